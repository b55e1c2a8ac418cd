/*
 * Holds six fixed 9x9 solutions that can replace a randomly generated one, and hands them out in
 * turn. The owner restores the last id with setLastSetId, calls getSet for the next grid, and
 * reads getSetId back to store it for the following game, so setId is the only state shared
 * between calls. getDirectSet reads a set by its 1-based id without moving on, and testShape
 * checks any given grid and only logs the outcome.
 */
package com.welvotor.killersudoku.sudoku_core.structure;

import com.welvotor.killersudoku.utils.MakeLog;

/**
 * Complete 9x9 solutions, used when random generation takes too long. Set ids are 1-based; each
 * game takes the set after the one used last time and wraps back to 1 after the last set.
 */
public class BackupSet {
    private static final String TAG = "BackupSet";
    /**
     * Id of the set handed out last; 0 until getSet runs or a stored id is restored.
     */
    private int setId = 0;

    private static final int[][][] SETS = new int[][][]{
            {
                    {4, 7, 5, 1, 8, 3, 9, 2, 6},
                    {2, 8, 6, 9, 4, 5, 3, 1, 7},
                    {1, 9, 3, 2, 7, 6, 4, 8, 5},
                    {9, 1, 2, 7, 6, 8, 5, 4, 3},
                    {3, 4, 7, 5, 2, 9, 1, 6, 8},
                    {5, 6, 8, 3, 1, 4, 7, 9, 2},
                    {8, 5, 1, 4, 3, 2, 6, 7, 9},
                    {6, 3, 4, 8, 9, 7, 2, 5, 1},
                    {7, 2, 9, 6, 5, 1, 8, 3, 4}
            },
            {
                    {9, 1, 6, 4, 7, 3, 5, 8, 2},
                    {3, 8, 2, 6, 5, 1, 4, 9, 7},
                    {5, 4, 7, 2, 9, 8, 6, 1, 3},
                    {7, 2, 8, 3, 6, 9, 1, 5, 4},
                    {1, 9, 3, 7, 4, 5, 8, 2, 6},
                    {6, 5, 4, 8, 1, 2, 7, 3, 9},
                    {2, 6, 5, 1, 3, 4, 9, 7, 8},
                    {8, 7, 1, 9, 2, 6, 3, 4, 5},
                    {4, 3, 9, 5, 8, 7, 2, 6, 1}
            },
            {
                    {9, 1, 7, 5, 3, 8, 6, 2, 4},
                    {4, 6, 2, 9, 1, 7, 5, 8, 3},
                    {3, 5, 8, 6, 4, 2, 7, 1, 9},
                    {6, 9, 1, 7, 5, 4, 2, 3, 8},
                    {5, 8, 3, 2, 6, 9, 1, 4, 7},
                    {2, 7, 4, 3, 8, 1, 9, 6, 5},
                    {8, 3, 6, 1, 9, 5, 4, 7, 2},
                    {7, 4, 9, 8, 2, 6, 3, 5, 1},
                    {1, 2, 5, 4, 7, 3, 8, 9, 6}
            },
            {
                    {4, 5, 6, 9, 8, 2, 3, 7, 1},
                    {8, 1, 9, 5, 7, 3, 6, 2, 4},
                    {2, 3, 7, 6, 1, 4, 8, 9, 5},
                    {3, 2, 4, 7, 5, 1, 9, 6, 8},
                    {7, 9, 5, 8, 4, 6, 1, 3, 2},
                    {1, 6, 8, 3, 2, 9, 4, 5, 7},
                    {9, 4, 2, 1, 6, 5, 7, 8, 3},
                    {6, 8, 1, 2, 3, 7, 5, 4, 9},
                    {5, 7, 3, 4, 9, 8, 2, 1, 6}
            },
            {
                    {9, 7, 2, 4, 5, 1, 6, 8, 3},
                    {4, 1, 3, 7, 6, 8, 9, 2, 5},
                    {6, 5, 8, 3, 2, 9, 7, 1, 4},
                    {2, 9, 7, 5, 3, 6, 8, 4, 1},
                    {1, 8, 6, 2, 9, 4, 5, 3, 7},
                    {3, 4, 5, 8, 1, 7, 2, 9, 6},
                    {8, 6, 4, 9, 7, 3, 1, 5, 2},
                    {7, 2, 9, 1, 4, 5, 3, 6, 8},
                    {5, 3, 1, 6, 8, 2, 4, 7, 9}
            },
            {
                    {2, 3, 8, 1, 4, 9, 7, 6, 5},
                    {9, 7, 5, 6, 2, 3, 1, 8, 4},
                    {1, 4, 6, 7, 5, 8, 9, 2, 3},
                    {3, 9, 1, 2, 6, 4, 8, 5, 7},
                    {7, 5, 2, 3, 8, 1, 4, 9, 6},
                    {8, 6, 4, 5, 9, 7, 3, 1, 2},
                    {6, 8, 7, 9, 3, 2, 5, 4, 1},
                    {4, 2, 3, 8, 1, 5, 6, 7, 9},
                    {5, 1, 9, 4, 7, 6, 2, 3, 8}
            }
    };

    /**
     * Expects an id from 0 to getTotalSets(); larger ids still wrap in getSet, e.g. 8 gives (8 %
     * 6) + 1 = 3.
     */
    public void setLastSetId(int lastSetId) {
        this.setId = lastSetId;
    }

    /**
     * Moves on to the set after the last one used, e.g. 6 goes back to 1, and 0 (none yet) gives 1.
     */
    public int[][] getSet() {
        // The new id is written back before the read, so getSetId reports the set just returned,
        // e.g. after 3 this returns set 4 and getSetId gives 4.
        setId = (setId % getTotalSets()) + 1;
        return getDirectSet(setId);
    }

    public int getSetId() {
        return setId;
    }

    public int getTotalSets() {
        return SETS.length;
    }

    /**
     * The id is shifted to a 0-based index, so ids outside 1..getTotalSets() throw
     * ArrayIndexOutOfBoundsException.
     */
    public int[][] getDirectSet(int setSLNo) {
        return SETS[setSLNo - 1];
    }

    /**
     * Checks that every row, column and 3x3 box holds 1..9 once each, and logs each line or box
     * that does not.
     */
    public void testShape(int setSLNo, int[][] set) {
        // Each pass i checks row i, column i and box i together; box i starts at row (i / 3) * 3
        // and column (i % 3) * 3, so i = 5 covers rows 3..5 and columns 6..8.
        boolean valid = true;
        for (int i = 0; i < 9; i++) {
            // Size 10 lets a digit index its own slot directly; slot 0 stays unused.
            boolean[] inRow = new boolean[10], inCol = new boolean[10], inBox = new boolean[10];
            boolean rowOk = true, colOk = true, boxOk = true;
            for (int j = 0; j < 9; j++) {
                // markDigit is called before the &&, so later cells are still marked after a
                // failure and one bad cell does not hide the results of the others.
                rowOk = markDigit(inRow, set[i][j]) && rowOk;
                colOk = markDigit(inCol, set[j][i]) && colOk;
                boxOk = markDigit(inBox, set[(i / 3) * 3 + j / 3][(i % 3) * 3 + j % 3]) && boxOk;
            }
            if (!rowOk) MakeLog.error(TAG, "Set " + setSLNo + ": row " + (i + 1) + " is wrong.");
            if (!colOk) MakeLog.error(TAG, "Set " + setSLNo + ": column " + (i + 1) + " is wrong.");
            if (!boxOk) MakeLog.error(TAG, "Set " + setSLNo + ": box " + (i + 1) + " is wrong.");
            // The whole grid passes only when all 27 rows, columns and boxes pass.
            valid = valid && rowOk && colOk && boxOk;
        }
        if (valid) MakeLog.info(TAG, "Set " + setSLNo + " is a valid solution.");
        else MakeLog.error(TAG, "Set " + setSLNo + " is not a valid solution.");
    }

    // False when the digit is outside 1..9 or already seen in this line or box.
    private boolean markDigit(boolean[] seen, int digit) {
        // The range test comes first, so a digit like -1 or 12 is rejected before it could index
        // outside the array.
        if (digit < 1 || digit > 9 || seen[digit]) {
            return false;
        }
        seen[digit] = true;
        return true;
    }
}
