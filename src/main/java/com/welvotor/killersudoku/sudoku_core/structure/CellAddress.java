/*
 * Holds a changeable row and column pair, row first in the constructor, with no range check on
 * either value.
 */
package com.welvotor.killersudoku.sudoku_core.structure;

public class CellAddress {
    private int cellRow;
    private int cellCol;

    public CellAddress(int cellRow,int cellCol){
        this.cellRow=cellRow;
        this.cellCol=cellCol;
    }

    public void setCellCol(int cellCol) {
        this.cellCol = cellCol;
    }

    public void setCellRow(int cellRow) {
        this.cellRow = cellRow;
    }

    public int getCellRow() {
        return cellRow;
    }

    public int getCellCol() {
        return cellCol;
    }
}
