package com.welvotor.killersudoku.utils;

// The app's name for the library's OpenExternalUrl; all logic is in the library class.
public class OpenExternalUrl extends com.welvotor.easythingslib.utils.OpenExternalUrl {
}
