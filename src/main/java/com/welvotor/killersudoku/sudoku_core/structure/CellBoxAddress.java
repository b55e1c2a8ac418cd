package com.welvotor.killersudoku.sudoku_core.structure;

import com.welvotor.killersudoku.sudoku_core.SudokuMatrix;

/**
 * Works out the half-open row and column ranges of the box that holds cell (r,c); End is
 * exclusive.
 */
public class CellBoxAddress{
    private int getBoxRowStart;
    private int getBoxRowEnd;
    private int getBoxColStart;
    private int getBoxColEnd;
    public CellBoxAddress(){}
    public CellBoxAddress getBoxRCAddress(int totalRowCol,int cellBoxLength,int r,int c){
        CellBoxAddress cellBoxAddress=new CellBoxAddress();
        // On a 6x6 grid, boxes are cellBoxLength rows by 6/cellBoxLength columns. With length 2,
        // cell (3,4) gives rows 2 to 4 and columns 3 to 6.
        if(totalRowCol==SudokuMatrix._6_BOXES){
            int boxR=r/cellBoxLength;
            int boxC=c/(totalRowCol/cellBoxLength);
            cellBoxAddress.setGetBoxRowStart(boxR*cellBoxLength);
            cellBoxAddress.setGetBoxRowEnd(cellBoxAddress.getGetBoxRowStart()+cellBoxLength);
            cellBoxAddress.setGetBoxColStart(boxC*(totalRowCol/cellBoxLength));
            cellBoxAddress.setGetBoxColEnd(cellBoxAddress.getGetBoxColStart()+(totalRowCol/cellBoxLength));
        }else{
            //square sudoku
            int boxR=r/cellBoxLength;
            // Square grid example: size 9, length 3, cell (4,7) gives rows 3 to 6 and columns 6 to
            // 9.
            int boxC=c/cellBoxLength;
            cellBoxAddress.setGetBoxRowStart(boxR*cellBoxLength);
            cellBoxAddress.setGetBoxRowEnd(cellBoxAddress.getGetBoxRowStart()+cellBoxLength);
            cellBoxAddress.setGetBoxColStart(boxC*cellBoxLength);
            cellBoxAddress.setGetBoxColEnd(cellBoxAddress.getGetBoxColStart()+cellBoxLength);
        }
        return cellBoxAddress;
    }

    public void setGetBoxColEnd(int getBoxColEnd) {
        this.getBoxColEnd = getBoxColEnd;
    }

    public void setGetBoxColStart(int getBoxColStart) {
        this.getBoxColStart = getBoxColStart;
    }

    public void setGetBoxRowEnd(int getBoxRowEnd) {
        this.getBoxRowEnd = getBoxRowEnd;
    }

    public void setGetBoxRowStart(int getBoxRowStart) {
        this.getBoxRowStart = getBoxRowStart;
    }

    public int getGetBoxColEnd() {
        return getBoxColEnd;
    }

    public int getGetBoxColStart() {
        return getBoxColStart;
    }

    public int getGetBoxRowEnd() {
        return getBoxRowEnd;
    }

    public int getGetBoxRowStart() {
        return getBoxRowStart;
    }

}
