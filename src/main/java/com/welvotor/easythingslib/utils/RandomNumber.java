package com.welvotor.easythingslib.utils;

import java.util.Random;

public class RandomNumber {
    private static final Random RANDOM = new Random();

    /**
     * Returns a random value from min to max, both ends included, e.g. get(1, 9) gives 1..9.
     */
    public static int get(int min, int max) {
        // Needs min <= max, else nextInt gets a non-positive bound and throws.
        return min + RANDOM.nextInt(max - min + 1);
    }
}
