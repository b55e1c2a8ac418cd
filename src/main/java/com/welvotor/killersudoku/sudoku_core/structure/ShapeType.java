package com.welvotor.killersudoku.sudoku_core.structure;

/**
 * Cage shapes as {row, col} offsets from the anchor cell {0, 0}, which is always the top-left cell
 * of the cage. SudokuMatrix places them at any cell without looking at the digits, so every shape
 * is a straight line: all its cells share one row or one column, and a cage can never repeat a
 * digit. The single cell comes last so it is only the fallback when nothing larger fits.
 */
public class ShapeType {
    private static final int[][][] SHAPES = new int[][][]{
            {{0, 0}, {0, 1}},
            {{0, 0}, {1, 0}},
            {{0, 0}, {0, 1}, {0, 2}},
            {{0, 0}, {1, 0}, {2, 0}},
            {{0, 0}, {0, 1}, {0, 2}, {0, 3}},
            {{0, 0}, {1, 0}, {2, 0}, {3, 0}},
            {{0, 0}}
    };

    /**
     * With the shapes listed above this is 7, and the single cell is id 7.
     */
    public static int totalShapes() {
        return SHAPES.length;
    }

    /**
     * Shape ids run from 1 to totalShapes().
     */
    public static int[][] getShape(int shapeId) {
        // An id outside 1..totalShapes() is outside the array and throws.
        return SHAPES[shapeId - 1];
    }
}
