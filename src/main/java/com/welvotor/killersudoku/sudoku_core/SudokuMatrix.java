/*
 * Holds the state of one killer sudoku game: the solved grid, the per-cell play board, the current
 * selection and the cage layout. A puzzle is built by configureSudokuMatrix sizing the boards,
 * then either solveMatrix or solveMatrixUsingBackupSets. solveMatrix seeds some boxes with random
 * values and completes them by backtracking; solveMatrixUsingBackupSets starts from a supplied
 * full grid. Either path then blanks cells with makeCellEmptyV4, covers the board with cages in
 * applyShapesToBoard and tells the ready listener. During play, the selection setters feed
 * setNumberPos, checkInputValidity and removeCellValueFromPencils, which all read the 1-based
 * selectedRow and selectedCol and act on rawCellBoard.
 */
package com.welvotor.killersudoku.sudoku_core;

import com.welvotor.killersudoku.sudoku_core.listeners.OnSaveLastShapeIdListener;
import com.welvotor.killersudoku.sudoku_core.listeners.SudokuMatrixReadyListener;
import com.welvotor.killersudoku.sudoku_core.structure.Cell;
import com.welvotor.killersudoku.sudoku_core.structure.CellBoxAddress;
import com.welvotor.killersudoku.sudoku_core.structure.ShapeType;
import com.welvotor.killersudoku.utils.MakeLog;

import java.util.ArrayList;

/**
 * The grid side length is fixed by configureSudokuMatrix. Every later loop runs to
 * getCellsInLine(), so the boards must be sized to match before any other method reads them.
 */
public class SudokuMatrix {

    /**
     * Despite the names, these three constants are the accepted grid side lengths (cells per row),
     * not box counts.
     */
    public static final int _9_BOXES = 9;
    public static final int _16_BOXES = 16;
    public static final int _6_BOXES = 6;
    private static final String TAG = "SudokuMatrix";
    private SudokuMatrixReadyListener sudokuMatrixReadyListener;
    /**
     * Side length of the grid; stays 9 until configureSudokuMatrix accepts another size.
     */
    private int totalCellsInLine = _9_BOXES;
    /**
     * One entry per box, indexed [rowBox][colBox]; solveMatrix seeds a box only where the entry is
     * 1, and uses this pattern only when the outer array has length 2.
     */
    private int[][] boxPattern;
    /**
     * Set to true when a generated board is published, and by enableNumberDrawing; reset() clears
     * it.
     */
    private boolean isNumberDrawingAllowed = false;
    /**
     * Both are 1-based: 0 means nothing is selected, and each reader subtracts 1 before indexing
     * the boards.
     */
    private int selectedCol, selectedRow;
    private int sudokuScore = 0;
    private OnSaveLastShapeIdListener onSaveLastShapeIdListener;
    private boolean isSudokuConfigured = false;
    private int difficultyLevel, difficultyLevelValue;
    /**
     * Set by setNumberPos to the cell value it replaced. Since that method only writes into cells
     * holding 0, the stored value is 0.
     */
    private int lastOrigValue = 0;
    private int lastShapeId = 0;
    /**
     * solveMatrix publishes its board only when this is 10, and solveMatrixUsingBackupSets only
     * when it is 11.
     */
    private int generationType;
    /**
     * Solved grid of plain ints used by the older emptying and seeding helpers; the two generators
     * build their own local grids instead.
     */
    private int[][] rawBoard;
    /**
     * The board the game plays on: each Cell holds its current value, correct value, pencil notes
     * and cage data.
     */
    private Cell[][] rawCellBoard;
    /**
     * Shape type of each cage in the order applyShapesToBoard placed it; created empty by
     * configureSudokuMatrix.
     */
    private ArrayList<Integer> shapesIndex;

    public void setOnSaveLastShapeIdListener(OnSaveLastShapeIdListener onSaveLastShapeIdListener) {
        this.onSaveLastShapeIdListener = onSaveLastShapeIdListener;
    }

    public void setGenerationType(int generationType) {
        this.generationType = generationType;
    }

    public void setLastShapeId(int lastShapeId) {
        this.lastShapeId = lastShapeId;
    }

    public void setDifficultyLevel(int difficultyLevel) {
        this.difficultyLevel = difficultyLevel;
    }

    /**
     * Unsupported sizes return without changing anything, so isSudokuConfigured stays false and
     * setNumberPos and checkInputValidity keep refusing input. On success both boards are
     * reallocated at the new size, with every cell zero and a fresh Cell carrying its own
     * coordinates. The shape list is replaced, so cages from an earlier game are forgotten.
     */
    public void configureSudokuMatrix(int boxesInLine, int difficultyLevel, int difficultyLevelValue) {
        if (boxesInLine != _9_BOXES && boxesInLine != _16_BOXES && boxesInLine != _6_BOXES) {
            return;
        }
        setCellsInLine(boxesInLine);
        setDifficultyLevel(difficultyLevel);
        setDifficultyLevelValue(difficultyLevelValue);
        rawBoard = new int[boxesInLine][boxesInLine];
        rawCellBoard = new Cell[boxesInLine][boxesInLine];
        for (int i = 0; i < boxesInLine; i++) {
            for (int j = 0; j < boxesInLine; j++) {
                rawBoard[i][j] = 0;
                rawCellBoard[i][j] = new Cell(i, j, 0);
            }
        }
        shapesIndex = new ArrayList<>();
        isSudokuConfigured = true;
    }

    /**
     * Fills caller-supplied work arrays instead of the fields. This lets a generator build a board
     * without touching the one in play, and the arrays must already be getCellsInLine() square.
     */
    private void reset(int[][] newBoard, Cell[][] newCellBoard) {
        for (int i = 0; i < getCellsInLine(); i++) {
            for (int j = 0; j < getCellsInLine(); j++) {
                newBoard[i][j] = 0;
                newCellBoard[i][j] = new Cell(i, j, 0);
            }
        }
    }

    /**
     * Each board is null-checked separately, so this can run before configureSudokuMatrix without
     * failing. Selection is set back to 0, which makes setNumberPos and checkInputValidity report
     * an invalid cell until a new cell is selected.
     */
    public void reset() {
        for (int i = 0; i < getCellsInLine(); i++) {
            for (int j = 0; j < getCellsInLine(); j++) {
                if (rawBoard != null) {
                    rawBoard[i][j] = 0;
                }
                if (rawCellBoard != null)
                    rawCellBoard[i][j] = new Cell(i, j, 0);
            }
        }
        isNumberDrawingAllowed = false;
        lastOrigValue = 0;
        sudokuScore = 0;
        selectedRow = 0;
        selectedCol = 0;
    }

    public int getLastOrigValue() {
        return lastOrigValue;
    }


    public boolean isSudokuConfigured() {
        return isSudokuConfigured;
    }

    private void setDifficultyLevelValue(int difficultyLevelValue) {
        this.difficultyLevelValue = difficultyLevelValue;
    }

    public int getCellsInLine() {
        return totalCellsInLine;
    }

    private void setCellsInLine(int boxesInLine) {
        this.totalCellsInLine = boxesInLine;
    }

    /**
     * Compares each cell's entered value with its correct value in row-major order. It logs and
     * returns false at the first mismatch, so an unfilled cell (value 0) also counts as unsolved.
     * rawCellBoard must already be allocated.
     */
    public boolean isMatrixSolved() {
        for (int i = 0; i < getCellsInLine(); i++) {
            for (int j = 0; j < getCellsInLine(); j++) {
                if (rawCellBoard[i][j].getValue() != rawCellBoard[i][j].getCorrectValue()) {
                    MakeLog.info(TAG, "Unsolved. Reason at Cell: " + i + ", " + j);
                    return false;
                }
            }
        }
        MakeLog.info(TAG, "Solved.");
        return true;
    }

    public int getSudokuScore() {
        return sudokuScore;
    }

    /**
     * True when either index falls outside 0..getCellsInLine()-1; callers pass 0-based indices.
     */
    private boolean isInValidCellAddress(int row, int col) {
        return row < 0 || col < 0 || row >= getCellsInLine() || col >= getCellsInLine();
    }

    /**
     * Writes only into an empty cell (value 0) and returns false for a filled one. The caller can
     * therefore tell whether the entry was accepted before it checks validity or clears notes.
     */
    public boolean setNumberPos(int number) {
        if (!isSudokuConfigured) {
            MakeLog.error(TAG, "Invalid configuration");
            return false;
        }
        // Convert the 1-based selection to array indices. With no selection (0) this gives -1,
        // which the bounds check below rejects.
        int selectedRow = this.selectedRow - 1;
        int selectedCol = this.selectedCol - 1;

        if (isInValidCellAddress(selectedRow, selectedCol)) {
            MakeLog.error(TAG, "Invalid Cell Address");
            return false;
        }
        if (this.selectedRow > 0 && this.selectedCol > 0 && rawCellBoard[selectedRow][selectedCol].getValue() == 0) {
            lastOrigValue = rawCellBoard[selectedRow][selectedCol].getValue();
            rawCellBoard[selectedRow][selectedCol].setValue(number);
            return true;
        }
        return false;
    }

    /**
     * Uses the selected cell's correct value, not what the player typed. It strikes that number
     * from the fast and manual pencil lists of every cell in the same row, column and box. No
     * configuration or bounds check is made, so a valid selection (both at least 1) is required.
     */
    public void removeCellValueFromPencils() {
        int sRow = selectedRow - 1;
        int sCol = selectedCol - 1;
        // The selected cell's own notes are also cleared, because it lies in its own row, column
        // and box.
        int number = rawCellBoard[sRow][sCol].getCorrectValue();

        // removing pencil notes from Row
        for (int i = 0; i < totalCellsInLine; i++) {
            Cell cell = rawCellBoard[sRow][i];
            if (cell.getFastPencilArrayList() != null) {
                if (cell.getFastPencilArrayList().size() > 0) {
                    int count = 0;
                    for (Integer fastNum : cell.getFastPencilArrayList()) {
                        if (fastNum == number) {
                            // remove(count) picks the int overload of List.remove, so it deletes
                            // by position; count tracks the position of fastNum. Breaking straight
                            // after the removal means the for-each loop never advances over the
                            // changed list, and at most one copy of the number is removed per
                            // list.
                            rawCellBoard[sRow][i].getFastPencilArrayList().remove(count);
                            break;
                        }
                        count++;
                    }
                }
            }
            if (cell.getManualPencilArrayList() != null) {
                if (cell.getManualPencilArrayList().size() > 0) {
                    int count = 0;
                    for (Integer maNum : cell.getManualPencilArrayList()) {
                        if (maNum == number) {
                            rawCellBoard[sRow][i].getManualPencilArrayList().remove(count);
                            break;
                        }
                        count++;
                    }
                }
            }
        }

        // removing pencil notes from Column
        for (int i = 0; i < totalCellsInLine; i++) {
            Cell cell = rawCellBoard[i][sCol];
            if (cell.getFastPencilArrayList() != null) {
                if (cell.getFastPencilArrayList().size() > 0) {
                    int count = 0;
                    for (Integer fastNum : cell.getFastPencilArrayList()) {
                        if (fastNum == number) {
                            rawCellBoard[i][sCol].getFastPencilArrayList().remove(count);
                            break;
                        }
                        count++;
                    }
                }
            }

            if (cell.getManualPencilArrayList() != null) {
                if (cell.getManualPencilArrayList().size() > 0) {
                    int count = 0;
                    for (Integer maNum : cell.getManualPencilArrayList()) {
                        if (maNum == number) {
                            rawCellBoard[i][sCol].getManualPencilArrayList().remove(count);
                            break;
                        }
                        count++;
                    }
                }
            }
        }

        // removing pencil notes from Box
        CellBoxAddress address = new CellBoxAddress().getBoxRCAddress(totalCellsInLine, getTotalBoxesInLine(), sRow, sCol);
        int rowStart = address.getBoxRowStart();
        int rowEnd = address.getBoxRowEnd();
        int colStart = address.getBoxColStart();
        int colEnd = address.getBoxColEnd();

        for (int i = rowStart; i < rowEnd; i++) {
            for (int j = colStart; j < colEnd; j++) {
                Cell cell = rawCellBoard[i][j];
                if (cell.getFastPencilArrayList() != null) {
                    if (cell.getFastPencilArrayList().size() > 0) {
                        int count = 0;
                        for (Integer fastNum : cell.getFastPencilArrayList()) {
                            if (fastNum == number) {
                                rawCellBoard[i][j].getFastPencilArrayList().remove(count);
                                break;
                            }
                            count++;
                        }
                    }
                }

                if (cell.getManualPencilArrayList() != null) {
                    if (cell.getManualPencilArrayList().size() > 0) {
                        int count = 0;
                        for (Integer maNum : cell.getManualPencilArrayList()) {
                            if (maNum == number) {
                                rawCellBoard[i][j].getManualPencilArrayList().remove(count);
                                break;
                            }
                            count++;
                        }
                    }
                }
            }
        }
    }

    /**
     * Tells whether the selected cell now holds its correct value. An empty selected cell returns
     * false unless its correct value is also 0.
     */
    public boolean checkInputValidity() {
        if (!isSudokuConfigured) {
            MakeLog.error(TAG, "Invalid configuration");
            return false;
        }

        int selectedRow = this.selectedRow - 1;
        int selectedCol = this.selectedCol - 1;

        if (isInValidCellAddress(selectedRow, selectedCol)) {
            MakeLog.error(TAG, "Invalid Cell Address");
            return false;
        }

        // This is a direct comparison against the stored solution, so row, column and cage rules
        // are not checked here.
        return rawCellBoard[selectedRow][selectedCol].getValue() == rawCellBoard[selectedRow][selectedCol].getCorrectValue();
    }

    /**
     * Returns the live array, so callers that change cells change the game state directly.
     */
    public Cell[][] getRawCellBoard() {
        return rawCellBoard;
    }

    /**
     * Boxes are getTotalBoxesInLine() rows tall. On a 6 grid they are 6/2 = 3 columns wide;
     * otherwise they are square. For example, 6 grid at (3,4): rowBox 1 gives rows 2..4 (end
     * exclusive), colBox 4/3 = 1 gives columns 3..6. 9 grid at (4,7): rows 3..6, columns 6..9.
     * Returns null for an out-of-range cell.
     */
    public CellBoxAddress getBoxRCAddress(int row, int col) {
        CellBoxAddress address;

        if (isInValidCellAddress(row, col)) {
            MakeLog.error(TAG, "Invalid Cell Address");
            return null;
        }

        address = new CellBoxAddress();
        if (getCellsInLine() == _6_BOXES) {
            int rowBox = row / getTotalBoxesInLine();
            int colBox = col / (getCellsInLine() / getTotalBoxesInLine());
            address.setBoxRowStart(getTotalBoxesInLine() * rowBox);
            address.setBoxRowEnd((rowBox * getTotalBoxesInLine()) + getTotalBoxesInLine());
            address.setBoxColStart((getCellsInLine() / getTotalBoxesInLine()) * colBox);
            address.setBoxColEnd((colBox * (getCellsInLine() / getTotalBoxesInLine())) + (getCellsInLine() / getTotalBoxesInLine()));
        } else {
            int rowBox = row / getTotalBoxesInLine();
            int colBox = col / getTotalBoxesInLine();
            address.setBoxRowStart(getTotalBoxesInLine() * rowBox);
            address.setBoxRowEnd((rowBox * getTotalBoxesInLine()) + getTotalBoxesInLine());
            address.setBoxColStart(getTotalBoxesInLine() * colBox);
            address.setBoxColEnd((colBox * getTotalBoxesInLine()) + getTotalBoxesInLine());
        }
        return address;
    }

    public void enableNumberDrawing() {
        isNumberDrawingAllowed = true;
    }

    /**
     * Returns the flag set when a generator publishes its board or enableNumberDrawing is called.
     */
    public boolean isNumberDrawingAllowed() {
        return isNumberDrawingAllowed;
    }

    public int getSelectedCol() {
        return selectedCol;
    }

    public int getSelectedRow() {
        return selectedRow;
    }

    public void setSelectedCol(int selectedCol) {
        this.selectedCol = selectedCol;
    }

    public void setSelectedRow(int selectedRow) {
        this.selectedRow = selectedRow;
    }

    public void setSudokuMatrixReadyListener(SudokuMatrixReadyListener sudokuMatrixReadyListener) {
        this.sudokuMatrixReadyListener = sudokuMatrixReadyListener;
    }

    /**
     * Indexing the array does the bounds check: any out-of-range or negative index throws and
     * gives false. A board that has not been allocated also throws here, so it gives false too.
     */
    public boolean isValidRC(int row, int col) {
        try {
            Cell cell = rawCellBoard[row][col];
        } catch (Exception ex) {
            return false;
        }
        return true;
    }

    public void setBoxPattern(int[][] boxPattern) {
        this.boxPattern = boxPattern;
    }

    /**
     * Uses cellShapeId as a temporary mark (100) for cells chosen to be blanked. So every cell
     * must enter with Cell.DEFAULT as its shape id, which is the case for the fresh Cells built by
     * reset(int[][], Cell[][]). It works column by column. For each draw, it marks the first
     * unmarked cell in column y whose solved value equals the drawn number. Marked cells become
     * empty user-input cells and the rest become prefilled givens. Every cell gets its solved
     * value as correct value.
     */
    private void makeCellEmptyV4(int[][] pRawBoard, Cell[][] pCellRawBoard, int limit) {
        EmptyCell emptyCell;
        emptyCell = new EmptyCell();
        MakeLog.info(TAG, "Limit For Empty Cell: " + limit);
        emptyCell.setEmptyLimit(limit);
        emptyCell.setCellsInLine(getCellsInLine());
        // The EmptyCell setup (limit, side length, allocation) is done before the column loop,
        // which then only refreshes its generator once per column.
        emptyCell.allocateSpaceForEmptyCells();
        for (int y = 0; y < getCellsInLine(); y++) {
            emptyCell.refreshGenerator();
            int numPerBox = emptyCell.emptyCellsPerBox();
            int eCount = 0;
            // Each draw makes at most one cell empty. A repeated number, or one whose cell is
            // already marked, wastes that draw, so a column may get fewer blanks than numPerBox;
            // the log below shows both counts.
            for (int i = 0; i < numPerBox; i++) {
                int newVal = emptyCell.getNewVal();

                if (!(eCount < numPerBox)) {
                    break;
                }

                for (int x = 0; x < getCellsInLine(); x++) {
                    if (pCellRawBoard[x][y].getCellShapeId() == Cell.DEFAULT) {
                        if (newVal == pRawBoard[x][y]) {
                            pCellRawBoard[x][y].setCellShapeId(100);
                            eCount++;
                            break;
                        }
                    }
                }
            }
            MakeLog.info(TAG, "Per Col: Given empty: " + numPerBox + ", Made empty: " + eCount);
        }
        for (int i = 0; i < getCellsInLine(); i++) {
            for (int j = 0; j < getCellsInLine(); j++) {
                if (pCellRawBoard[i][j].getCellShapeId() != Cell.DEFAULT) {
                    pCellRawBoard[i][j].setValue(0);
                    pCellRawBoard[i][j].setPropertyType(Cell.Property.PROPERTY_USER_INPUT);
                    pCellRawBoard[i][j].setValidity(Cell.Validity.UNDECIDED);
                } else {
                    pCellRawBoard[i][j].setPropertyType(Cell.Property.PROPERTY_PREFILLED);
                    pCellRawBoard[i][j].setValue(pRawBoard[i][j]);
                    pCellRawBoard[i][j].setValidity(Cell.Validity.NOT_APPLICABLE);
                }
                pCellRawBoard[i][j].setCorrectValue(pRawBoard[i][j]);
            }
        }
        // resetting every cell's shapeID to -1
        for (int i = 0; i < getCellsInLine(); i++) {
            for (int j = 0; j < getCellsInLine(); j++) {
                pCellRawBoard[i][j].setCellShapeId(Cell.DEFAULT);
            }
        }
    }

    /**
     * Takes a complete solved grid from the caller instead of generating one. The input is copied
     * into fresh local boards, so the array passed in is not changed. The result replaces
     * rawCellBoard only when a ready listener is set and generationType is 11; otherwise the work
     * is logged and dropped.
     */
    public void solveMatrixUsingBackupSets(int[][] backUpRawBoard) {
        int[][] pRawBoard = new int[totalCellsInLine][totalCellsInLine];
        Cell[][] pCellRawBoard = new Cell[totalCellsInLine][totalCellsInLine];
        reset(pRawBoard, pCellRawBoard);
        for (int i = 0; i < getCellsInLine(); i++) {
            for (int j = 0; j < getCellsInLine(); j++) {
                pCellRawBoard[i][j].setValue(backUpRawBoard[i][j]);
                pCellRawBoard[i][j].setPropertyType(Cell.Property.PROPERTY_PREFILLED);
                pRawBoard[i][j] = backUpRawBoard[i][j];
            }
        }
        // The number of cells passed on as the blanking limit. For example, a 9 grid with
        // difficultyLevelValue 30 gives 81-30 = 51. Any result of at least 81-9 = 72, such as 81-3
        // = 78, is replaced by 76.
        int limit = ((totalCellsInLine * totalCellsInLine) - difficultyLevelValue);
        if (limit >= ((totalCellsInLine * totalCellsInLine) - totalCellsInLine))
            limit = 76;
        MakeLog.info(TAG, "Difficulty Level: " + difficultyLevelValue);
        MakeLog.info(TAG, "Limit: " + limit);

        // supplyRawBoardTo_CellRawBoard sets property and validity from the solved grid;
        // makeCellEmptyV4 then overwrites them for the cells it blanks.
        supplyRawBoardTo_CellRawBoard(pRawBoard, pCellRawBoard);
        makeCellEmptyV4(pRawBoard, pCellRawBoard, limit);

        if (sudokuMatrixReadyListener != null) {
            if (generationType == 11) {
                this.isNumberDrawingAllowed = true;
                // Cages are placed after the board is installed because applyShapesToBoard works
                // on rawCellBoard and sums each cell's correct value.
                this.rawCellBoard = pCellRawBoard;
                applyShapesToBoard();
                sudokuMatrixReadyListener.onReady();
            }
            MakeLog.info(TAG, "OnReady from Backup set.");
        }
    }

    /**
     * Random seeding plus backtracking: some boxes are filled with distinct random values, then
     * solve() completes the grid under row, column and box rules. If solve fails, nothing is
     * published and the current board stays as it was.
     */
    public void solveMatrix() {
        int i = 0, j = 0;
        int[][] pRawBoard = new int[totalCellsInLine][totalCellsInLine];
        Cell[][] pCellRawBoard = new Cell[totalCellsInLine][totalCellsInLine];
        reset(pRawBoard, pCellRawBoard);

        reset(pRawBoard, pCellRawBoard);
        // With a two-row boxPattern, only boxes marked 1 are seeded. Otherwise the diagonal boxes
        // are seeded, whose row and column ranges are the same, e.g. on a 9 grid rows and columns
        // 0..3, 3..6 and 6..9.
        if (boxPattern != null && boxPattern.length == 2) {
            for (int rowBox = 0; rowBox < getTotalBoxesInLine(); rowBox++) {
                for (int colBox = 0; colBox < getTotalBoxesInLine(); colBox++) {
                    int rowStart = rowBox * getTotalBoxesInLine();
                    int rowEnd = rowStart + getTotalBoxesInLine();
                    int colStart = colBox * getTotalBoxesInLine();
                    int colEnd = colStart + getTotalBoxesInLine();

                    if (boxPattern[rowBox][colBox] == 1) {
                        ArrayList<Integer> pNumList = new ArrayList<>();
                        for (i = rowStart; i < rowEnd; i++) {
                            for (j = colStart; j < colEnd; j++) {
                                // The first candidate is drawn from 1 to 6. pNumList records the
                                // values already placed in this box, and any repeat is swapped for
                                // an unused value from 1 to getCellsInLine(), so each seeded box
                                // holds distinct values.
                                int newVal = RandomNumber.get(1, 6);
                                pCellRawBoard[i][j].setPropertyType(Cell.Property.PROPERTY_PREFILLED);
                                boolean found = false;
                                for (Integer num : pNumList) {
                                    if (num == newVal) {
                                        found = true;
                                        break;
                                    }
                                }
                                if (found) {
                                    newVal = getUniqueRandomValue(pNumList);
                                }
                                pCellRawBoard[i][j].setValue(newVal);
                                pNumList.add(newVal);
                            }
                        }
                    }
                }
            }
        } else {
            for (int boxNo = 0; boxNo < getTotalBoxesInLine(); boxNo++) {
                int boxStart = boxNo * getTotalBoxesInLine();
                int boxEnd = (boxNo * getTotalBoxesInLine()) + getTotalBoxesInLine();
                ArrayList<Integer> pNumList = new ArrayList<>();
                for (i = boxStart; i < boxEnd; i++) {
                    for (j = boxStart; j < boxEnd; j++) {
                        int newVal = RandomNumber.get(1, 6);
                        pCellRawBoard[i][j].setPropertyType(Cell.Property.PROPERTY_PREFILLED);
                        boolean found = false;
                        for (Integer num : pNumList) {
                            if (num == newVal) {
                                found = true;
                                break;
                            }
                        }
                        if (found) {
                            newVal = getUniqueRandomValue(pNumList);
                        }
                        pCellRawBoard[i][j].setValue(newVal);
                        pNumList.add(newVal);
                    }
                }
            }
        }

        // Copies the seeded Cell values into the int grid that solve() works on; unseeded cells
        // are still 0 there and are the cells to be filled.
        for (i = 0; i < getCellsInLine(); i++) {
            for (j = 0; j < getCellsInLine(); j++) {
                pCellRawBoard[i][j].setPropertyType(Cell.Property.PROPERTY_PREFILLED);
                pRawBoard[i][j] = pCellRawBoard[i][j].getValue();
            }
        }
        if (solve(pRawBoard)) {
            // Same blanking limit as in solveMatrixUsingBackupSets: N*N minus the difficulty
            // value, replaced by 76 once it reaches N*N-N.
            int limit = ((totalCellsInLine * totalCellsInLine) - difficultyLevelValue);
            if (limit >= ((totalCellsInLine * totalCellsInLine) - totalCellsInLine))
                limit = 76;
            MakeLog.info(TAG, "Difficulty Level: " + difficultyLevelValue);
            MakeLog.info(TAG, "Limit: " + limit);

            supplyRawBoardTo_CellRawBoard(pRawBoard, pCellRawBoard);
            makeCellEmptyV4(pRawBoard, pCellRawBoard, limit);

            if (sudokuMatrixReadyListener != null) {
                // This path publishes only when generationType is 10; with any other value the
                // generated board is logged and dropped.
                if (generationType == 10) {
                    this.isNumberDrawingAllowed = true;
                    this.rawCellBoard = pCellRawBoard;
                    applyShapesToBoard();
                    sudokuMatrixReadyListener.onReady();
                }
                MakeLog.info(TAG, "OnReady from Random Generated set.");
            }
        }
    }

    /**
     * Returns the full value set 1..getCellsInLine(), e.g. [1..9] on a 9 grid.
     */
    private ArrayList<Integer> getRefArrList() {
        ArrayList<Integer> arr = new ArrayList<>();
        for (int i = 0; i < getCellsInLine(); i++) {
            arr.add(i + 1);
        }
        return arr;
    }

    /**
     * Returns a random value from 1..N that is absent from eventualList, or 0 when every value is
     * taken. For example, on a 9 grid with {2,5} used, it picks from {1,3,4,6,7,8,9}.
     */
    private int getUniqueRandomValue(ArrayList<Integer> eventualList) {
        ArrayList<Integer> refList = getRefArrList();
        for (int num : eventualList) {
            for (int i = 0; i < refList.size(); i++) {
                if (num == refList.get(i)) {
                    refList.remove(i);
                }
            }
        }
        return refList.size() > 0 ? refList.get(RandomNumber.get(0, refList.size() - 1)) : 0;
    }

    /**
     * Blanks rawBoard box by box. Cells in a box are numbered 1.. in row-major order, and those
     * whose number appears in getExecutableCellsList(perBoxReq, box) are set to 0. The remainder
     * adjustReq is taken while it is non-zero at box entry: one non-zero cell is cleared per box
     * row, each counting down adjustReq. For example, count 40 on a 9 grid gives perBoxReq 40/3 =
     * 13 and adjustReq 1.
     */
    private void generateEmptyCellsV2(int count) {
        int perBoxReq = count / getTotalBoxesInLine(),
                adjustReq = count % getTotalBoxesInLine();
        int cellTarget = RandomNumber.get(1, getCellsInLine());

        int listSize = getCellsInLine();
        int[] perBoxCells = new int[listSize];
        int no = 0;
        if (cellTarget == listSize) {
            perBoxCells[no] = cellTarget;
            no++;
        } else {
            for (int i = cellTarget; i < getCellsInLine(); i++) {
                perBoxCells[no] = i;
                no++;
            }
        }
        cellTarget--;
        for (int i = cellTarget; i >= 0; i--) {
            perBoxCells[no] = i;
            no++;
        }

        int box = 0;
        for (int rowBox = 0; rowBox < getTotalBoxesInLine(); rowBox++) {
            for (int colBox = 0; colBox < getTotalBoxesInLine(); colBox++) {
                int rowStart = rowBox * getTotalBoxesInLine(),
                        rowEnd = (rowBox * getTotalBoxesInLine()) + getTotalBoxesInLine(),
                        colStart = colBox * getTotalBoxesInLine(),
                        colEnd = (colBox * getTotalBoxesInLine()) + getTotalBoxesInLine();
                int cell = 1;
                for (int i = rowStart; i < rowEnd; i++) {
                    for (int j = colStart; j < colEnd; j++) {
                        int[] cells = getExecutableCellsList(perBoxReq, box);
                        for (int k : cells) {
                            if (cell == k) {
                                rawBoard[i][j] = 0;
                                break;
                            }
                        }
                        cell++;
                    }
                }
                if (adjustReq != 0) {
                    for (int i = rowStart; i < rowEnd; i++) {
                        for (int j = colStart; j < colEnd; j++) {
                            if (rawBoard[i][j] != 0) {
                                rawBoard[i][j] = 0;
                                adjustReq--;
                                break;
                            }
                        }
                    }
                }
            }
            // box advances once per band of boxes, not per box, so every box in the same band gets
            // the same cell numbers.
            box++;
        }
    }

    /**
     * Gives count numbers counting up from box. After emitting getCellsInLine() it restarts at 0.
     * For example, on a 9 grid, count 4 from box 7 gives [7,8,9,0].
     */
    public int[] getExecutableCellsList(int count, int box) {
        int[] arr = new int[count];
        for (int i = 0; i < count; i++) {
            if (box == getCellsInLine()) {
                arr[i] = box;
                box = 0;
            } else {
                arr[i] = box;
                box++;
            }
        }
        return arr;
    }

    /**
     * Blanks up to count cells of rawBoard in three passes. The first pass clears cells where
     * row+col is odd; on a 9 grid that pattern alone holds 40 cells. The second pass uses box-line
     * positions and every fifth column. The last pass clears any remaining non-zero cells in
     * row-major order. eCount only counts cells cleared by these passes.
     */
    private void generateEmptyCells(int count) {
        // The starting cell is derived from count. For example, count 40 on a 9 grid gives x =
        // 40/9-1 = 3 and y = 40%9-1 = 3; each value is clamped to at least 0.
        int x = ((count / totalCellsInLine) - 1);
        int y = ((count % totalCellsInLine) - 1);
        if (y < 0) {
            y = 0;
        }
        if (x < 0) {
            x = 0;
        }
        rawBoard[x][y] = 0;
        int eCount = 0;
        for (int i = 0; i < totalCellsInLine; i++) {
            for (int j = 0; j < totalCellsInLine; j++) {
                if (eCount < count) {
                    if (i % 2 == 0) {
                        if (j % 2 == 0) {

                        } else {
                            rawBoard[i][j] = 0;
                            eCount++;
                        }
                    } else {
                        if (j % 2 == 0) {
                            rawBoard[i][j] = 0;
                            eCount++;
                        }
                    }
                }
            }
        }
        if (eCount < count) {
            for (int i = 0; i < totalCellsInLine; i++) {
                for (int j = 0; j < totalCellsInLine; j++) {
                    if (eCount < count) {
                        if (i % getTotalBoxesInLine() == 0) {
                            if (j % getTotalBoxesInLine() == 0) {

                            } else if (rawBoard[i][j] != 0) {
                                rawBoard[i][j] = 0;
                                eCount++;
                            }
                        } else {
                            if (j % 5 == 0) {
                                if (rawBoard[i][j] != 0) {
                                    rawBoard[i][j] = 0;
                                    eCount++;
                                }
                            }
                        }
                    }
                }
            }
        }

        if (eCount < count) {
            for (int i = 0; i < totalCellsInLine; i++) {
                for (int j = 0; j < totalCellsInLine; j++) {
                    if (eCount < count) {
                        if (rawBoard[i][j] != 0) {
                            rawBoard[i][j] = 0;
                            eCount++;
                        }
                    }
                }
            }
        }
        MakeLog.info(TAG, "Total Removed Cells: " + eCount);
    }

    /**
     * Covers the board with cages in two passes. Cage ids start at 100 and count up per placed
     * cage. Each shape is a list of (row, col) offsets from the anchor cell. The cell at offset
     * (0,0) gets killer property 1 and the other cells get 2. The anchor stores the sum of the
     * cage's correct values, so correct values must be set before this runs. Ids only advance
     * while shapesIndex is non-null.
     */
    private void applyShapesToBoard() {
        if (rawCellBoard != null) {
            int group = 100;
            int currentShapeId = -1;
            // First pass: try one random shape at each free cell
            for (int row = 0; row < getCellsInLine(); row++) {
                for (int col = 0; col < getCellsInLine(); col++) {
                    if (rawCellBoard[row][col].getCellShapeId() != Cell.DEFAULT) {
                        continue;
                    }
                    // Drawing the same type as the last placed cage bumps it by one, and anything
                    // past the last type wraps to 1. For example, with 5 types, drawing 5 right
                    // after a 5 gives 6, which becomes 1.
                    int shapeType = RandomNumber.get(1, ShapeType.totalShapes());
                    if (shapeType == currentShapeId) {
                        shapeType++;
                    }
                    if (shapeType > ShapeType.totalShapes() || shapeType < 1) {
                        shapeType = 1;
                    }
                    int[][] shape = ShapeType.getShape(shapeType);
                    boolean fit = true;
                    // A shape fits only if every offset lands on the board and on a cell that has
                    // no cage id and no killer property yet; the first failing offset stops the
                    // check.
                    for (int[] sh : shape) {
                        fit = isValidCell(row + sh[0], col + sh[1]) &&
                                rawCellBoard[row + sh[0]][col + sh[1]].getCellShapeId() == Cell.DEFAULT &&
                                rawCellBoard[row + sh[0]][col + sh[1]].getCellShapeKillerPropertyType() == Cell.DEFAULT;
                        if (!fit) {
                            break;
                        }
                    }
                    if (fit) {
                        int sumValue = 0;
                        for (int[] sh : shape) {
                            int x = row + sh[0];
                            int y = col + sh[1];
                            rawCellBoard[x][y].setCellShapeId(group);
                            rawCellBoard[x][y].setCellShapeType(shapeType);
                            sumValue += rawCellBoard[x][y].getCorrectValue();
                            if (sh[0] == 0 && sh[1] == 0) {
                                rawCellBoard[x][y].setCellShapeKillerPropertyType(1);
                                continue;
                            }
                            rawCellBoard[x][y].setCellShapeKillerPropertyType(2);
                        }
                        // The sum goes on the scan cell (row, col), which is the cell covered by a
                        // shape's (0,0) offset.
                        rawCellBoard[row][col].setCageSumValue(sumValue);
                        if (shapesIndex != null) {
                            shapesIndex.add(shapeType);
                            group++;
                            currentShapeId = shapeType;
                        }
                    }
                }
            }

            // Second pass: try every shape in order at each cell still uncovered
            for (int row = 0; row < getCellsInLine(); row++) {
                for (int col = 0; col < getCellsInLine(); col++) {
                    if (rawCellBoard[row][col].getCellShapeId() == Cell.DEFAULT &&
                            rawCellBoard[row][col].getCellShapeKillerPropertyType() == Cell.DEFAULT) {
                        for (int shapeType = 1; shapeType <= ShapeType.totalShapes(); shapeType++) {
                            int[][] shape = ShapeType.getShape(shapeType);
                            boolean fit = true;
                            for (int[] sh : shape) {
                                fit = isValidCell(row + sh[0], col + sh[1]) &&
                                        rawCellBoard[row + sh[0]][col + sh[1]].getCellShapeId() == Cell.DEFAULT &&
                                        rawCellBoard[row + sh[0]][col + sh[1]].getCellShapeKillerPropertyType() == Cell.DEFAULT;
                                if (!fit) {
                                    break;
                                }
                            }
                            if (fit) {
                                int sumValue = 0;
                                for (int[] sh : shape) {
                                    int x = row + sh[0];
                                    int y = col + sh[1];
                                    rawCellBoard[x][y].setCellShapeId(group);
                                    rawCellBoard[x][y].setCellShapeType(shapeType);
                                    sumValue += rawCellBoard[x][y].getCorrectValue();
                                    if (sh[0] == 0 && sh[1] == 0) {
                                        rawCellBoard[x][y].setCellShapeKillerPropertyType(1);
                                        continue;
                                    }
                                    rawCellBoard[x][y].setCellShapeKillerPropertyType(2);
                                }
                                rawCellBoard[row][col].setCageSumValue(sumValue);
                                if (shapesIndex != null) {
                                    shapesIndex.add(shapeType);
                                    group++;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the live list, in placement order; its size is the number of cages placed.
     */
    public ArrayList<Integer> getShapesIndex() {
        return shapesIndex;
    }

    /**
     * Same exception-based bounds test as isValidRC. Here it guards the shape offsets, which can
     * point past any edge of the board.
     */
    private boolean isValidCell(int x, int y) {
        try {
            Cell cell = rawCellBoard[x][y];
        } catch (Exception ex) {
            return false;
        }
        return true;
    }

    /**
     * Copies solved values into the Cells. A 0 marks a user-input cell with undecided validity,
     * and any other value marks a prefilled cell whose validity is not applicable. Nothing is done
     * if either array is null.
     */
    private void supplyRawBoardTo_CellRawBoard(int[][] predefinedRawBoard,
                                               Cell[][] predefinedCellRawBoard) {
        if (predefinedCellRawBoard != null && predefinedRawBoard != null) {
            for (int i = 0; i < getCellsInLine(); i++) {
                for (int j = 0; j < getCellsInLine(); j++) {
                    if (predefinedRawBoard[i][j] == 0) {
                        predefinedCellRawBoard[i][j].setPropertyType(Cell.Property.PROPERTY_USER_INPUT);
                        predefinedCellRawBoard[i][j].setValue(predefinedRawBoard[i][j]);
                        predefinedCellRawBoard[i][j].setValidity(Cell.Validity.UNDECIDED);
                    } else {
                        predefinedCellRawBoard[i][j].setPropertyType(Cell.Property.PROPERTY_PREFILLED);
                        predefinedCellRawBoard[i][j].setValue(predefinedRawBoard[i][j]);
                        predefinedCellRawBoard[i][j].setValidity(Cell.Validity.NOT_APPLICABLE);
                    }
                }
            }
        }
    }

    /**
     * Returns the height of one box, not a count: 9 gives 3, 6 gives 2, and any other size (16)
     * gives 4. getBoxRCAddress and the generators use it as the box row span and step.
     */
    public int getTotalBoxesInLine() {
        if (totalCellsInLine == _9_BOXES) {
            return (totalCellsInLine / 3);
        } else if (totalCellsInLine == _6_BOXES) {
            return (totalCellsInLine / 3);
        } else {
            return (totalCellsInLine / 4);
        }
    }

    private int[][] getRawBoard() {
        return rawBoard;
    }

    /**
     * Places one random value at each of a few fixed (row, col) seeds on rawBoard, which is
     * cleared first. Each value is drawn from 1 to the side length. setRandomNumbersInBoard drops
     * any seed that falls outside the grid.
     */
    private void fillInitialRandomly() {
        resetRawBoard();
        int[] c = new int[totalCellsInLine];
        for (int i = 0; i < totalCellsInLine; i++) {
            if (c[i] == 0) {
                if (getCellsInLine() == _6_BOXES) {
                    c[i] = RandomNumber.get(1, _6_BOXES);
                } else if (getCellsInLine() == _9_BOXES) {
                    c[i] = RandomNumber.get(1, _9_BOXES);
                } else {
                    c[i] = RandomNumber.get(1, _16_BOXES);
                }
            }
        }
        // The 6 grid uses only the first four random values; the 9 and 16 grids share the same
        // nine seed positions.
        if (totalCellsInLine == _6_BOXES) {
            setRandomNumbersInBoard(0, 0, c[0]);
            setRandomNumbersInBoard(3, 1, c[1]);
            setRandomNumbersInBoard(5, 2, c[2]);
            setRandomNumbersInBoard(1, 4, c[3]);
        } else if (totalCellsInLine == _9_BOXES) {
            setRandomNumbersInBoard(0, 0, c[0]);
            setRandomNumbersInBoard(3, 1, c[1]);
            setRandomNumbersInBoard(7, 2, c[2]);
            setRandomNumbersInBoard(1, 4, c[3]);
            setRandomNumbersInBoard(4, 5, c[4]);
            setRandomNumbersInBoard(8, 3, c[5]);
            setRandomNumbersInBoard(2, 7, c[6]);
            setRandomNumbersInBoard(5, 6, c[7]);
            setRandomNumbersInBoard(6, 8, c[8]);
        } else {
            setRandomNumbersInBoard(0, 0, c[0]);
            setRandomNumbersInBoard(3, 1, c[1]);
            setRandomNumbersInBoard(7, 2, c[2]);
            setRandomNumbersInBoard(1, 4, c[3]);
            setRandomNumbersInBoard(4, 5, c[4]);
            setRandomNumbersInBoard(8, 3, c[5]);
            setRandomNumbersInBoard(2, 7, c[6]);
            setRandomNumbersInBoard(5, 6, c[7]);
            setRandomNumbersInBoard(6, 8, c[8]);
        }
    }

    /**
     * Writes only when both indices are below the side length; callers pass non-negative indices.
     */
    private void setRandomNumbersInBoard(int i, int j, int value) {
        if (i < totalCellsInLine && j < totalCellsInLine) {
            rawBoard[i][j] = value;
        }
    }

    public void resetRawBoard() {
        for (int i = 0; i < totalCellsInLine; i++) {
            for (int j = 0; j < totalCellsInLine; j++) {
                rawBoard[i][j] = 0;
            }
        }
    }

    /**
     * Recursive backtracking that fills board in place. When it returns true the board is a full
     * grid that passes every check; on false, each cell it tried is set back to 0. An already full
     * board returns true at once.
     */
    private boolean solve(int[][] board) {
        int emptyRow = -1, emptyCol = -1;
        // The break leaves only the inner loop, so the scan ends on the first empty cell of the
        // lowest row that has one.
        for (int i = 0; i < totalCellsInLine; i++) {
            for (int j = 0; j < totalCellsInLine; j++) {
                if (board[i][j] == 0) {
                    emptyRow = i;
                    emptyCol = j;
                    break;
                }
            }
        }
        if (emptyRow != -1 && emptyCol != -1) {
            // Values 1..N are tried in order. A value stays only if check() accepts it and the
            // rest of the board can then be solved; otherwise the cell is reset to 0 before the
            // next value.
            for (int num = 1; num < (totalCellsInLine + 1); num++) {
                board[emptyRow][emptyCol] = num;
                if (check(board, emptyRow, emptyCol) && solve(board)) {
                    return true;
                }
                board[emptyRow][emptyCol] = 0;
            }
            return false;
        }
        return true;
    }

    /**
     * Tests whether the value at (emptyRow, emptyCol) repeats in its row, column or box; an empty
     * cell (0) always passes. The box comes from getBoxRCAddress, so on a 6 grid it spans 2 rows
     * and 3 columns.
     */
    private boolean check(int[][] board, int emptyRow, int emptyCol) {
        if (board[emptyRow][emptyCol] > 0) {
            for (int i = 0; i < totalCellsInLine; i++) {
                if ((board[i][emptyCol] == board[emptyRow][emptyCol]) && (emptyRow != i)) {
                    return false;
                }
                if ((board[emptyRow][i] == board[emptyRow][emptyCol]) && (emptyCol != i)) {
                    return false;
                }
            }
            CellBoxAddress address = getBoxRCAddress(emptyRow, emptyCol);
            int rowStart = address.getBoxRowStart(),
                    rowEnd = address.getBoxRowEnd(),
                    colStart = address.getBoxColStart(),
                    colEnd = address.getBoxColEnd();

            for (int i = rowStart; i < rowEnd; i++) {
                for (int j = colStart; j < colEnd; j++) {
                    if (board[i][j] == board[emptyRow][emptyCol]) {
                        // Box matches in the same row or column are skipped here because the line
                        // scan above already rejects them; this leaves only the box cells outside
                        // the cell's own row and column, which the line scan does not reach.
                        if (emptyRow != i && emptyCol != j) {
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

}
