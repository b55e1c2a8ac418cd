package com.welvotor.killersudoku.sudoku_core;

/**
 * The board code draws its numbers through the library's RandomNumber.get(min, max).
 */
public class RandomNumber extends com.welvotor.easythingslib.utils.RandomNumber {
}
