package com.welvotor.killersudoku.sudoku_core;

@SuppressWarnings("ALL")
public class CellInputValue {

    private int cellRow; //x-coordinate
    private int cellCol; //y-coordinate
    private int cellValue; //cell value that will be displayed on the cell
    /**
     * Compared with cellValue to tell whether the entry is correct.
     */
    private int cellOrigValue; //cell value that will display correct hidden answer of the grid cell
    private boolean isInViolationRange; //if cell value is in row/col/box violation

    public CellInputValue(int cellRow, int cellCol, int cellValue, int cellOrigValue, boolean isInViolationRange) {
        this.cellRow = cellRow;
        this.cellCol = cellCol;
        this.cellValue = cellValue;
        this.cellOrigValue = cellOrigValue;
        this.isInViolationRange = isInViolationRange;
    }

    public int getCellOrigValue() {
        return cellOrigValue;
    }

    public int getCellValue() {
        return cellValue;
    }

    public int getCellCol() {
        return cellCol;
    }

    public int getCellRow() {
        return cellRow;
    }

    public boolean isInViolationRange() {
        return isInViolationRange;
    }
}
