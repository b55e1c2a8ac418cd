/*
 * Checks the killer-sudoku core under Robolectric: generated and stored puzzles must be valid
 * grids with consistent cages, board actions must undo in reverse order, the stored-grid checker
 * must log the faulty row, and the date and score helpers must return fixed numbers. Boards come
 * from configured, which wires a ready listener into the shared readyCalls counter and then sets
 * pattern, level and reset, or from backupBoard, which loads a stored grid on top of that.
 * assertPlayable is the common check. Tests that count ready calls zero the counter before each
 * build, because each build is expected to fire it exactly once.
 */
package com.welvotor.killersudoku.sudoku_core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import com.welvotor.killersudoku.custom_calender.DateValidation;
import com.welvotor.killersudoku.custom_calender.data_formats.DateData;
import com.welvotor.killersudoku.sudoku_core.listeners.SudokuMatrixReadyListener;
import com.welvotor.killersudoku.sudoku_core.listeners.SudokuPlayControlActionListener;
import com.welvotor.killersudoku.sudoku_core.structure.BackupSet;
import com.welvotor.killersudoku.sudoku_core.structure.BoxSelectionPattern;
import com.welvotor.killersudoku.sudoku_core.structure.Cell;
import com.welvotor.killersudoku.sudoku_core.structure.ShapeType;
import com.welvotor.killersudoku.sudoku_core.sudoku_board.GameScore;
import com.welvotor.killersudoku.sudoku_core.sudoku_board.SudokuBoard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class PuzzleCoreTest {

    /**
     * A one-element array, so that the anonymous listener in configured can increment it.
     */
    private final int[] readyCalls = new int[1];

    // The matrix as BoardActivity sets it up before its generation thread runs.
    private SudokuMatrix configured(int level, int levelValue) {
        SudokuMatrix matrix = new SudokuMatrix();
        matrix.setSudokuMatrixReadyListener(new SudokuMatrixReadyListener() {
            @Override
            public void onReady() {
                readyCalls[0]++;
            }
        });
        // The pattern and the level are set before reset, so the returned matrix is configured but
        // not yet solved; callers pick a generation type and solve, and the ready count checked
        // afterwards spans configuring and solving.
        BoxSelectionPattern pattern = new BoxSelectionPattern();
        pattern.setLastPatternId(level - 10);
        matrix.setBoxPattern(pattern.getPattern());
        matrix.configureSudokuMatrix(SudokuMatrix._9_BOXES, level, levelValue);
        matrix.reset();
        return matrix;
    }

    private SudokuMatrix backupBoard(int lastSetId, BackupSet set) {
        SudokuMatrix matrix = configured(SudokuDifficultyLevel.HARD, DifficultyLevelRange.getSudokuLevelValue(SudokuDifficultyLevel.HARD));
        matrix.setGenerationType(11);
        // The last set id decides which stored set getSet hands out; callers read getSetId
        // afterwards to chain the next call.
        set.setLastSetId(lastSetId);
        matrix.solveMatrixUsingBackupSets(set.getSet());
        return matrix;
    }

    /**
     * Checks the solution values, not the entered ones, and then checks the given cells and the
     * cages.
     */
    private static void assertPlayable(SudokuMatrix matrix, int levelValue) {
        Cell[][] b = matrix.getRawCellBoard();
        int givens = 0, covered = 0;
        for (int i = 0; i < 9; i++) {
            Set<Integer> row = new HashSet<>(), col = new HashSet<>(), box = new HashSet<>();
            for (int j = 0; j < 9; j++) {
                row.add(b[i][j].getCorrectValue());
                col.add(b[j][i].getCorrectValue());
                // Box i is read with j running over its nine cells, e.g. i = 4, j = 7 gives row 3
                // + 2 = 5 and column 3 + 1 = 4, inside the centre box of rows and columns 3 to 5.
                box.add(b[(i / 3) * 3 + j / 3][(i % 3) * 3 + j % 3].getCorrectValue());
                Cell cell = b[i][j];
                if (cell.getPropertyType() == Cell.Property.PROPERTY_PREFILLED) {
                    givens++;
                    assertEquals(cell.getCorrectValue(), cell.getValue());
                } else {
                    assertEquals(Cell.Property.PROPERTY_USER_INPUT, cell.getPropertyType());
                    assertEquals(0, cell.getValue());
                }
                // Each cage is walked from its anchor; every cell claimed must carry the cage id.
                if (cell.getCellShapeKillerPropertyType() == 1) {
                    int sum = 0;
                    Set<Integer> digits = new HashSet<>();
                    for (int[] o : ShapeType.getShape(cell.getCellShapeType())) {
                        // Shape offsets are relative to the anchor cell; a shape that ran off the
                        // board would fail here with an index exception.
                        Cell member = b[i + o[0]][j + o[1]];
                        assertEquals(cell.getCellShapeId(), member.getCellShapeId());
                        assertTrue("digit repeated in a cage", digits.add(member.getCorrectValue()));
                        sum += member.getCorrectValue();
                        covered++;
                    }
                    assertEquals(sum, cell.getCageSumValue());
                }
            }
            Set<Integer> all = new HashSet<>(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9));
            assertEquals(all, row);
            assertEquals(all, col);
            assertEquals(all, box);
        }
        // levelValue is only a lower bound on the number of prefilled cells.
        assertTrue(givens + " givens for level value " + levelValue, givens >= levelValue);
        // The member counts of all cages must add up to the board's 81 cells.
        assertEquals(81, covered);
    }

    @Test
    public void generatesKillerPuzzleAtEachLevel() {
        // The loop steps through the difficulty constants by one, so it relies on EASY to LEGEND
        // being consecutive ints.
        for (int level = SudokuDifficultyLevel.EASY; level <= SudokuDifficultyLevel.LEGEND; level++) {
            readyCalls[0] = 0;
            int levelValue = DifficultyLevelRange.getSudokuLevelValue(level);
            SudokuMatrix matrix = configured(level, levelValue);
            matrix.setGenerationType(10);
            // solveMatrix runs on the test thread, so the ready count can be checked as soon as it
            // returns.
            matrix.solveMatrix();
            assertEquals(1, readyCalls[0]);
            assertPlayable(matrix, levelValue);
        }
    }

    @Test
    public void backupSetsGivePlayableBoardsInTurn() {
        int lastId = 0;
        Set<Integer> ids = new HashSet<>();
        Set<String> grids = new HashSet<>();
        // The count comes from a fresh instance; each pass then builds its own set, chained by the
        // id the previous pass read.
        int total = new BackupSet().getTotalSets();
        for (int n = 0; n < total; n++) {
            readyCalls[0] = 0;
            BackupSet set = new BackupSet();
            SudokuMatrix matrix = backupBoard(lastId, set);
            assertEquals(1, readyCalls[0]);
            // Stored sets are checked against a fixed floor of 30 givens.
            assertPlayable(matrix, 30);
            lastId = set.getSetId();
            assertTrue(ids.add(lastId));
            // deepToString turns the 9x9 array into a string, so the set compares grids by content
            // rather than by array identity.
            assertTrue(grids.add(Arrays.deepToString(set.getDirectSet(lastId))));
        }
        // After the last set it starts over at the first.
        BackupSet next = new BackupSet();
        next.setLastSetId(lastId);
        next.getSet();
        assertEquals(1, next.getSetId());
    }

    @Test
    public void undoBringsBackEachRecordedAction() {
        Context app = RuntimeEnvironment.getApplication();
        SudokuMatrix matrix = backupBoard(0, new BackupSet());
        GameScore score = new GameScore();
        final int[] lastAction = new int[2];
        SudokuBoard board = new SudokuBoard(app, null);
        board.initToolTip(new FrameLayout(app));
        board.setSudokuMatrix(matrix);
        board.setGameScore(score);
        board.setSudokuPlayControlActionListener(new SudokuPlayControlActionListener() {
            @Override
            public void onAction(int actionId, int value) {
                lastAction[0] = actionId;
                lastAction[1] = value;
            }
        });
        int r = 0, c = 0;
        // Scans row-major for the first empty cell; a stored board with no empty cell would run
        // past the last row.
        while (matrix.getRawCellBoard()[r][c].getValue() != 0) {
            if (++c == 9) { c = 0; r++; }
        }
        Cell cell = matrix.getRawCellBoard()[r][c];
        // wrong always differs from right and stays in 1..9, e.g. right 9 gives 1, and right 4
        // gives 5.
        int right = cell.getCorrectValue(), wrong = right % 9 + 1;
        // Selection is 1-based, unlike the 0-based indices r and c.
        matrix.setSelectedRow(r + 1);
        matrix.setSelectedCol(c + 1);

        board.applyFastPencil();
        ArrayList<Integer> fast = new ArrayList<>(cell.getFastPencilArrayList());
        assertTrue(fast.contains(right));
        // Five actions follow (fast pencil, single pencil, wrong entry, erase, right entry), and
        // the undo calls below must reverse them in that reverse order.
        board.applySinglePencil(right);
        // A wrong entry, then erased, then the right one, as BoardActivity's number task does.
        matrix.setNumberPos(wrong);
        board.setCellDataValue(r, c, wrong, Cell.Validity.INVALID);
        // Entering a value clears that cell's manual pencil marks.
        assertTrue(cell.getManualPencilArrayList().isEmpty());
        assertTrue(board.eraseCell());
        assertEquals(0, cell.getValue());
        matrix.setNumberPos(right);
        // The score is computed before the right entry is placed, with time 0 at HARD, and it
        // comes to 30.
        score.calculateScore(matrix, 0, SudokuDifficultyLevel.HARD);
        board.setCellDataValue(r, c, right, Cell.Validity.VALID);
        assertEquals(30, score.getScore());

        board.undoBoardAction();
        assertEquals(0, cell.getValue());
        // Undoing the right entry reports action 10 to the listener, carrying the score of 30.
        assertEquals(Arrays.asList(10, 30), Arrays.asList(lastAction[0], lastAction[1]));
        board.undoBoardAction();
        assertEquals(wrong, cell.getValue());
        board.undoBoardAction();
        assertEquals(0, cell.getValue());
        // Undoing the wrong entry brings back the pencil mark that the entry cleared.
        assertEquals(Collections.singletonList(right), cell.getManualPencilArrayList());
        assertEquals(fast, cell.getFastPencilArrayList());
        board.undoBoardAction();
        assertTrue(cell.getManualPencilArrayList().isEmpty());
        assertEquals(fast, cell.getFastPencilArrayList());
        // Undoing the fast pencil empties the fast pencil lists of every cell, not just the
        // selected one.
        board.undoBoardAction();
        for (Cell[] line : matrix.getRawCellBoard()) {
            for (Cell each : line) assertTrue(each.getFastPencilArrayList().isEmpty());
        }
        assertFalse(board.isUndoActionPossible());
    }

    @Test
    public void backupSetCheckRejectsBrokenGrid() {
        BackupSet backupSet = new BackupSet();
        int[][] broken = new int[9][];
        // Rows are cloned, so the edit below changes only this copy and not the array getDirectSet
        // returns.
        for (int i = 0; i < 9; i++) broken[i] = backupSet.getDirectSet(1)[i].clone();
        // Copies a neighbour's digit into the middle cell, which repeats a digit in row index 4,
        // and the checker reports that row 1-based as row 5.
        broken[4][4] = broken[4][5];
        backupSet.testShape(7, broken);
        backupSet.testShape(1, backupSet.getDirectSet(1));
        Set<String> errors = new HashSet<>(), infos = new HashSet<>();
        // ShadowLog holds the messages that were written to android.util.Log; they are split by
        // level, with everything that is not ERROR counted as info.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("BackupSet")) {
            (item.type == Log.ERROR ? errors : infos).add(item.msg);
        }
        assertTrue(errors.contains("Set 7: row 5 is wrong."));
        assertTrue(errors.contains("Set 7 is not a valid solution."));
        // Row index 3 is left untouched, so it must not be reported.
        assertFalse(errors.contains("Set 7: row 4 is wrong."));
        assertTrue(infos.contains("Set 1 is a valid solution."));
    }

    @Test
    public void dateDifferenceCountsDaysAcrossMonthAndYearEnds() {
        // The difference is counted in days and ignores the order of the two arguments, as the
        // next line shows.
        assertEquals(1, DateValidation.getDateDifference(new DateData(2023, 12, 31), new DateData(2024, 1, 1)));
        assertEquals(1, DateValidation.getDateDifference(new DateData(2024, 1, 1), new DateData(2023, 12, 31)));
        // Across a leap February, the 28th to the 1st of March is two days; in a common year, as
        // on the next line, it is one.
        assertEquals(2, DateValidation.getDateDifference(new DateData(2024, 2, 28), new DateData(2024, 3, 1)));
        assertEquals(1, DateValidation.getDateDifference(new DateData(2023, 2, 28), new DateData(2023, 3, 1)));
        assertEquals(0, DateValidation.getDateDifference(new DateData(2024, 4, 30), new DateData(2024, 4, 30)));
    }

    @Test
    public void gameScoreFollowsLevelTimeAndUndo() {
        SudokuMatrix matrix = backupBoard(0, new BackupSet());
        GameScore score = new GameScore();
        ArrayList<Cell> blanks = new ArrayList<>();
        // Blanks are collected row-major from a stored board, so blank 0 is the first empty cell.
        for (Cell[] line : matrix.getRawCellBoard()) {
            for (Cell each : line) if (each.getValue() == 0) blanks.add(each);
        }
        // A wrong value does not count as a filled cell.
        blanks.get(0).setValue(blanks.get(0).getCorrectValue() % 9 + 1);
        blanks.get(1).setValue(blanks.get(1).getCorrectValue());
        // With one correct entry, 95 seconds at LEGEND gives a move score of 41.
        score.calculateScore(matrix, 95, SudokuDifficultyLevel.LEGEND);
        assertEquals(41, score.getMoveScore());
        blanks.get(2).setValue(blanks.get(2).getCorrectValue());
        // A second correct entry after 600 seconds at EASY gives a move score of 1.
        score.calculateScore(matrix, 600, SudokuDifficultyLevel.EASY);
        assertEquals(1, score.getMoveScore());
        // The total is the sum of the two move scores, 41 + 1.
        assertEquals(42, score.getScore());
        score.modifyScore(-1);
        // A negative argument leaves the total unchanged, while 50 brings it to 0.
        assertEquals(42, score.getScore());
        score.modifyScore(50);
        assertEquals(0, score.getScore());
    }
}
