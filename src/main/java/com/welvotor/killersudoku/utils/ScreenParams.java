package com.welvotor.killersudoku.utils;

// The app's name for the library's ScreenParams; all logic is in the library class.
public class ScreenParams extends com.welvotor.easythingslib.utils.ScreenParams {
}
