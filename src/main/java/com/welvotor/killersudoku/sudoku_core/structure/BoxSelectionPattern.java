/*
 * Holds six fixed grids of three rows by two columns, each with exactly two 1s in different rows
 * and columns, and a current id that selects one. setLastPatternId takes the id used last time and
 * moves to the next one, so repeated calls walk through the patterns in order.
 */
package com.welvotor.killersudoku.sudoku_core.structure;

public class BoxSelectionPattern {
    private int patternId;
    private static final int[][] PATTERN_1 = new int[][]{{1, 0}, {0, 1}, {0, 0}};
    private static final int[][] PATTERN_2 = new int[][]{{0, 0}, {1, 0}, {0, 1}};
    private static final int[][] PATTERN_3 = new int[][]{{0, 1}, {1, 0}, {0, 0}};
    private static final int[][] PATTERN_4 = new int[][]{{0, 0}, {0, 1}, {1, 0}};
    private static final int[][] PATTERN_5 = new int[][]{{0, 1}, {0, 0}, {1, 0}};
    private static final int[][] PATTERN_6 = new int[][]{{1, 0}, {0, 0}, {0, 1}};

    public void setLastPatternId(int lastPatternId){
        this.patternId=lastPatternId;
        consumePattern();
    }
    public int getPatternId(){
        return this.patternId;
    }

    /**
     * Moves on to the next id. From 6 it goes back to 1. Zero, negative or larger ids also reset
     * to 1.
     */
    private void consumePattern() {
        if(patternId>0 && patternId<totalPatterns())
            this.patternId++;
        else this.patternId=1;
    }

    /**
     * Returns the shared static array, so any change a caller makes to it shows up in every later
     * call.
     */
    public int[][] getPattern(){
        switch (patternId){
            case 1:return PATTERN_1;
            case 2:return PATTERN_2;
            case 3:return PATTERN_3;
            case 4:return PATTERN_4;
            case 5:return PATTERN_5;
            case 6:return PATTERN_6;
        }
        // Before the first setLastPatternId the id is 0, so this fallback returns PATTERN_1.
        return PATTERN_1;
    }

    public int totalPatterns(){
        return 6;
    }

}
