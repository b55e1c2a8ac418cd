/*
 * Finds the box that holds a cell as half-open ranges: each start is included and each end is not.
 * getBoxRCAddress ignores the object it is called on and returns a new instance with all four
 * bounds filled in. cellBoxLength must not be zero, since both branches divide by it.
 */
package com.welvotor.killersudoku.sudoku_core.structure;

import com.welvotor.killersudoku.sudoku_core.SudokuMatrix;

public class CellBoxAddress{
    private int boxRowStart;
    private int boxRowEnd;
    private int boxColStart;
    private int boxColEnd;
    public CellBoxAddress(){}
    public CellBoxAddress getBoxRCAddress(int totalRowCol,int cellBoxLength,int r,int c){
        CellBoxAddress cellBoxAddress=new CellBoxAddress();
        // In this branch boxes are cellBoxLength rows tall and totalRowCol/cellBoxLength columns
        // wide. With totalRowCol 6 and cellBoxLength 2, cell (3,4) gets rows 2 to 4 and columns 3
        // to 6.
        if(totalRowCol==SudokuMatrix._6_BOXES){
            int boxR=r/cellBoxLength;
            int boxC=c/(totalRowCol/cellBoxLength);
            cellBoxAddress.setBoxRowStart(boxR*cellBoxLength);
            cellBoxAddress.setBoxRowEnd(cellBoxAddress.getBoxRowStart()+cellBoxLength);
            cellBoxAddress.setBoxColStart(boxC*(totalRowCol/cellBoxLength));
            cellBoxAddress.setBoxColEnd(cellBoxAddress.getBoxColStart()+(totalRowCol/cellBoxLength));
        }else{
            //square sudoku
            int boxR=r/cellBoxLength;
            // With cellBoxLength 3, cell (4,7) gets boxR 1 and boxC 2, which gives rows 3 to 6 and
            // columns 6 to 9.
            int boxC=c/cellBoxLength;
            cellBoxAddress.setBoxRowStart(boxR*cellBoxLength);
            cellBoxAddress.setBoxRowEnd(cellBoxAddress.getBoxRowStart()+cellBoxLength);
            cellBoxAddress.setBoxColStart(boxC*cellBoxLength);
            cellBoxAddress.setBoxColEnd(cellBoxAddress.getBoxColStart()+cellBoxLength);
        }
        return cellBoxAddress;
    }

    public void setBoxColEnd(int boxColEnd) {
        this.boxColEnd = boxColEnd;
    }

    public void setBoxColStart(int boxColStart) {
        this.boxColStart = boxColStart;
    }

    public void setBoxRowEnd(int boxRowEnd) {
        this.boxRowEnd = boxRowEnd;
    }

    public void setBoxRowStart(int boxRowStart) {
        this.boxRowStart = boxRowStart;
    }

    public int getBoxColEnd() {
        return boxColEnd;
    }

    public int getBoxColStart() {
        return boxColStart;
    }

    public int getBoxRowEnd() {
        return boxRowEnd;
    }

    public int getBoxRowStart() {
        return boxRowStart;
    }

}
