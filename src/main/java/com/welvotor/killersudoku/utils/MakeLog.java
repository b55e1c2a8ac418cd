package com.welvotor.killersudoku.utils;

/**
 * The app logs through the library's MakeLog; this keeps the app's own import.
 */
public class MakeLog extends com.welvotor.easythingslib.utils.MakeLog {
}
