package com.welvotor.killersudoku.sudoku_core;

import java.util.ArrayList;

/**
 * This class is used to generate and allocate space for
 * EmptyCells throughout the grid.
 */
@SuppressWarnings("ALL")
public class EmptyCell {

    private int boxIndex = -1;

    private int cellsInLine = -1;
    private int emptyLimit = -1;
    private int newVal = -1;
    private boolean shouldInc = true;
    private final ArrayList<Integer> cellSpaceArrList = new ArrayList<>();

    public void setCellsInLine(int cellsInLine) {
        this.cellsInLine = cellsInLine;
    }

    public void setEmptyLimit(int emptyLimit) {
        this.emptyLimit = emptyLimit;
    }

    public void refreshGenerator(){
        // newVal is seeded only on the first call and continues from its last value afterwards.
        if(newVal == -1)newVal = RandomNumber.get(1, cellsInLine);
        shouldInc = RandomNumber.get(1, 100) % 2 == 0; //random increase value
        // Starts at -1, so the first refresh points at box 0.
        boxIndex++;
    }

    public int emptyCellsPerBox() {

        try {
            // An index beyond the allocated list yields -1.
            return cellSpaceArrList.get(boxIndex);
        }catch (Exception e){
            return -1; //invalid
        }
    }

    //fill cellSpaceArrList with empty space allocation value
    public void allocateSpaceForEmptyCells() {

        // Example: emptyLimit 45 over cellsInLine 9 gives 5 per box with no remainder. With 47
        // there are 2 extra cells, each given to a box with a coin flip; once as many boxes are
        // left as extra cells, each of them takes one, so the total is 47.
        final int emptyCellsPerBox = emptyLimit/cellsInLine;
        int remainder = emptyLimit%cellsInLine;

        for(int i=0; i<cellsInLine; i++) {
            if(remainder != 0) {
                if (remainder >= cellsInLine - i || RandomNumber.get(1, 100) % 2 == 0) {
                    cellSpaceArrList.add(emptyCellsPerBox + 1);
                    remainder--;
                } else {
                    cellSpaceArrList.add(emptyCellsPerBox);
                }
            }else {
                cellSpaceArrList.add(emptyCellsPerBox);
            }
        }
    }


    public int getNewVal() {
        setIncDecOp();
        return this.newVal;
    }

    private void setIncDecOp() {
        if (shouldInc) {
            // Wraps within 1..cellsInLine: with cellsInLine 9, 9 goes to 1 going up and 1 goes to 9
            // going down.
            if (++newVal > cellsInLine) newVal = 1;
        } else {
            if (--newVal <= 0) newVal = cellsInLine;
        }
    }
}
