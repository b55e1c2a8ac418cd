package com.welvotor.killersudoku.sudoku_core.sudoku_board;

import com.welvotor.killersudoku.sudoku_core.SudokuDifficultyLevel;
import com.welvotor.killersudoku.sudoku_core.SudokuMatrix;
import com.welvotor.killersudoku.sudoku_core.structure.Cell;

/**
 * Score of one game. Each correct entry adds a move score: 10 points per difficulty step (Easy 10,
 * Medium 20, Hard 30, Expert 40, Legend 50), minus 1 point for every 10 seconds the player has
 * spent per correctly filled cell so far, but never less than 1. Undo takes the undone move's
 * points back. The score never goes below 0.
 */
public class GameScore {
    private int score = 0;
    private int moveScore = 0;

    public void calculateScore(SudokuMatrix sudokuMatrix, int seconds, int difficultyLevel) {
        // Cells the player has filled correctly, this entry included
        int filledCells = 0;
        for (Cell[] row : sudokuMatrix.getRawCellBoard()) {
            for (Cell cell : row) {
                if (cell.getPropertyType() == Cell.Property.PROPERTY_USER_INPUT && cell.getValue() != 0 && cell.getValue() == cell.getCorrectValue()) {
                    filledCells++;
                }
            }
        }
        // Integer division; Math.max keeps it from dividing by zero when no cell counts yet. E.g.
        // 250 seconds over 5 cells gives 50.
        int secondsPerCell = seconds / Math.max(filledCells, 1);
        // Difficulty values must be consecutive ints starting at EASY for the 10-point steps to
        // hold.
        int levelPoints = (difficultyLevel - SudokuDifficultyLevel.EASY + 1) * 10;
        // E.g. Medium with 50 seconds per cell: 20 - 50/10 = 15. A result under 1 becomes 1, so a
        // correct entry always scores.
        moveScore = Math.max(levelPoints - secondsPerCell / 10, 1);
        score += moveScore;
    }

    /**
     * Takes back the points of an undone move. Undo hands back -1 when there was no scored move,
     * which changes nothing.
     */
    public void modifyScore(int value) {
        if (value > 0) {
            // Clamped at 0, e.g. a score of 8 minus 15 gives 0, not -7.
            score = Math.max(score - value, 0);
        }
    }

    // Points of the latest correct entry, handed out once: SudokuBoard records them so undo can
    // return them, and a hint recorded after them gets 0, as a hint scores nothing.
    public int getMoveScore() {
        int points = moveScore;
        moveScore = 0;
        return points;
    }

    public int getScore() {
        return score;
    }

    // Restores the score of a saved game.
    public void setScore(int score) {
        // Only the total is restored; moveScore is left as it is.
        this.score = score;
    }

    public void reset() {
        score = 0;
        moveScore = 0;
    }
}
