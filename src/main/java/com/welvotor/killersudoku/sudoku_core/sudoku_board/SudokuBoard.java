/*
 * Renders a Killer Sudoku grid held in a SudokuMatrix as a square custom View and turns player
 * input into changes on that matrix. Touches set the matrix's 1-based selected row and column. The
 * public play methods (single and fast pencils, hint, erase, undo) edit the selected cell, log
 * steps in a SudokuActionHistory and report to the play-control, solved and achievement listeners.
 * While drawing is enabled, onDraw hands its canvas to drawBoard, which paints highlights, grid
 * lines, cage outlines, borders and numbers in a fixed order and then invalidates itself, so the
 * view redraws every frame and shows matrix changes without further calls. The draw helpers share
 * a few Paint objects, so the draw code sets a paint's style and color right before using it.
 * setSudokuMatrix must be called before touches are handled or drawing is enabled, and
 * setGameScore before a correct entry is made.
 */
package com.welvotor.killersudoku.sudoku_core.sudoku_board;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.welvotor.easythingslib.utils.CommonSharedData;
import com.welvotor.killersudoku.R;
import com.welvotor.killersudoku.app_color.AppColor;
import com.welvotor.killersudoku.game_db.achievements.AchievementId;
import com.welvotor.killersudoku.listeners.OnBoardBeginAnimationListener;
import com.welvotor.killersudoku.sudoku_core.FirstAchievement;
import com.welvotor.killersudoku.sudoku_core.SudokuMatrix;
import com.welvotor.killersudoku.sudoku_core.ToolTip;
import com.welvotor.killersudoku.sudoku_core.listeners.SudokuAchievementListener;
import com.welvotor.killersudoku.sudoku_core.listeners.SudokuPlayControlActionListener;
import com.welvotor.killersudoku.sudoku_core.listeners.SudokuSolvedListener;
import com.welvotor.killersudoku.sudoku_core.structure.Cell;
import com.welvotor.killersudoku.sudoku_core.structure.CellAddress;
import com.welvotor.killersudoku.sudoku_core.structure.CellBoxAddress;
import com.welvotor.killersudoku.utils.MakeLog;
import com.welvotor.killersudoku.utils.SharedData;

import java.util.ArrayList;

/**
 * State falls into three groups: shared Paint objects reconfigured for each draw step, theme
 * colors loaded by refreshViewColors, and flags that public methods flip to gate touch, numbers,
 * the begin animation and drawing itself.
 */
public class SudokuBoard extends View {

    private static final String TAG = "SudokuBoard";
    /**
     * Board data the view draws and edits; its selected row and column are 1-based, so the methods
     * here subtract 1 before indexing getRawCellBoard().
     */
    private SudokuMatrix sudokuMatrix;
    /**
     * Shared stroke paint for every line and border; drawThinLine, drawThickLine,
     * designCageBorder, drawOutermostBorder and the tooltip helpers each reset its width and color
     * before it is used.
     */
    private final Paint boardColorPaint =  new Paint();
    /**
     * Shared fill paint for cell backgrounds; each design...Fill helper changes its color in
     * place, so it is set again before each fill.
     */
    private final Paint cellFillColorPaint =  new Paint();
    private final Paint cellsHighlightColorPaint = new Paint();
    private final Paint letterPaint = new Paint();
    private final Rect letterPaintBounds = new Rect();
    /**
     * Paint for the tooltip dimming layer and for the background of tooltip and conflicting-pencil
     * cells.
     */
    private final Paint areaFocusPaint = new Paint();
    /**
     * Closed rectangle along the view edges, built on first use in drawBoard and reused after
     * that.
     */
    private final Path outerBorderPath = new Path();
    /**
     * Canvas the draw helpers paint into; onDraw replaces it with the frame's canvas before
     * drawBoard runs.
     */
    private Canvas canvas = new Canvas();
    private int xCoord = 0, yCoord = 0;
    /**
     * Stroke width in pixels of the outer board border and of the outlines around tooltip and
     * conflicting-pencil cells.
     */
    private final int BOARD_OUTERMOST_STROKE_WIDTH = 6;
    /**
     * The constructor sets both inner line widths from the theme, and the thin width also serves
     * as the stop threshold of the begin animation in drawBoard.
     */
    private float BOARD_THIN_LINE_WIDTH = 0.3f;
    private float BOARD_THICK_LINE_WIDTH = 1;
    private final int BOARD_STANDARD_PADDING = 16;
    /**
     * Stroke width of cage outlines; each cage segment is lengthened by half of it at both ends so
     * the outlines meet at corners.
     */
    private final float KILLER_LINE_WIDTH = 5f;
    /**
     * Side of one cell in pixels, set in onMeasure; it stays 0 until the first measure pass.
     */
    private int cellSize = 0;
    /**
     * When true, drawBoard dims the board and highlights the selected cell for the tooltip.
     */
    private boolean isToolTipVisible = false;
    private ToolTip tooltip;
    /**
     * How long a conflicting cell found by applySinglePencil stays highlighted.
     */
    private final int UNNECESSARY_PENCIL_CELL_HIGHLIGHT_DELAY_MILLISECS = 1000;
    /**
     * Cells whose value blocks a pencil just tried with applySinglePencil; drawBoard highlights
     * each listed cell until a delayed task removes it.
     */
    private ArrayList<CellAddress> unnecessaryPencilCellArrayList;
    /**
     * Checked first in onTouchEvent; while false, touches leave the selection unchanged.
     */
    private boolean isBoardTouchAllowed = true;
    /**
     * When false, drawBoard skips drawNumbers, so values, cage sums and normal pencils are hidden;
     * pencils drawn by the same-value highlight still appear.
     */
    private boolean shouldDrawBoardNumbers = false;
    /**
     * While true, drawBoard draws inner lines with the animation width and skips cages and the
     * outer border.
     */
    private boolean shouldRunBoardStartAnimation = false;
    /**
     * Amount the animated line width shrinks by on each frame.
     */
    private static final float boardStartAnimationSlab = 1.5f;
    /**
     * Current stroke width of the begin animation lines; it is static, so all board instances
     * share it.
     */
    private static float boardStartAnimationCounter = 80;
    /**
     * Gates onDraw; while false nothing is painted and the self-invalidating redraw loop in
     * drawBoard stops.
     */
    private boolean shouldDrawBoard = false;
    private GameScore gameScore;
    /**
     * Undo log that recorded play actions go into; reset replaces it.
     */
    private SudokuActionHistory sudokuActionHistory;
    private int boardColor, cellFillColor, cellsHighlightColor, preFilledCellTextColor, thinLineColor, thickLineColor;
    private int wrongCellColor, wrongLetterColor, activeCellColor, matchedCellColor, pencilLetterColor, validInputLetterColor;
    private int missionCompleteCellBgColor, missionCompleteCellLetterColor;
    private int toolTipCellBGColor, toolTipCellBorderColor, matchedPencilCellBg, matchedPencilLetterText;
    private int gameBeginAnimColor, activeCageBorder, cageBorder;
    private int testPurposeUserfilledTextColor;
    private Typeface cellMainTextTypeface, cellPencilTextHighlightedTypeface;
    /**
     * Color resource ids, one appended per shape by setShapeColorArrayList.
     */
    private ArrayList<Integer> shapeColorArrayList;
    private OnBoardBeginAnimationListener onBoardBeginAnimationListener;
    private SudokuSolvedListener sudokuSolvedListener;
    private SudokuAchievementListener sudokuAchievementListener;
    private SudokuPlayControlActionListener sudokuPlayControlActionListener;

    /**
     * Loads the two cell text typefaces from assets and the theme colors, then picks line widths:
     * theme 10 gets a thin width of 0.3, any other theme 0.6, and both get a thick width of 3.
     */
    public SudokuBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        cellMainTextTypeface = Typeface.createFromAsset(context.getAssets(),"fonts/roboto_regular_slim.ttf");
        cellPencilTextHighlightedTypeface = Typeface.createFromAsset(context.getAssets(),"fonts/roboto_medium.ttf");
        refreshViewColors();
        sudokuActionHistory = new SudokuActionHistory();
        unnecessaryPencilCellArrayList = new ArrayList<>();
        shapeColorArrayList = new ArrayList<>();
        SharedData sharedData = new SharedData(context);
        if (sharedData.getAppCurrentTheme() == 10) {
            BOARD_THIN_LINE_WIDTH = 0.3f;
            BOARD_THICK_LINE_WIDTH = 3;
        }else {
            BOARD_THIN_LINE_WIDTH = 0.6f;
            BOARD_THICK_LINE_WIDTH = 3;
        }
    }

    /*
    * Overriding on Measure event to obtain quantifiable shape measurements
    * We measure the least of measuredWidth and measuredHeight as the size of our custom view
    * */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        // The view is squared to its smaller side; for example 1080 by 1500 gives d = 1080.
        int d = Math.min(measuredWidth, measuredHeight);
        // Before a matrix is set, SudokuMatrix._9_BOXES is used as the cell count so a cell size
        // can still be computed.
        int line = sudokuMatrix == null ? SudokuMatrix._9_BOXES : sudokuMatrix.getCellsInLine();
        // Integer division can leave a few pixels unused: with d = 1000 and 9 cells in a line,
        // cellSize is 111 and the grid covers 999 pixels.
        this.cellSize = (d / line);
        setMeasuredDimension(d , d);
    }

    /**
     * Draws only after enableBoardDrawing; the canvas is kept in a field because every draw helper
     * paints into this.canvas instead of taking it as a parameter.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (shouldDrawBoard) {
            this.canvas = canvas;
            drawBoard();
        }
    }

    /*
    * Overriding Mobile Device Finger Touch Event Listener
    * x, y contains horizontal and vertical location of that event
    *
    * Here, the event is measured within the boundary of the whole layout
    * We're trying to find out the rows and columns of our 2D array depending on these coordinates
    * 1. Fetching Screen X,Y location dynamically
    * 2. Detecting Touch Event on that Screen (onTouchEvent)
    * 3. If Touch Event Action is Measured as either Touched or Hold Touch
    * 4. Then, generate row and col values of the touched block with respect to Cell Size
    * 5. Finally, apply calculated values to selected row and col of SudokuMatrix
    * */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        float xScreen = event.getX();
        float yScreen = event.getY();

        boolean returnValue;

        // Only DOWN and MOVE are consumed, so dragging moves the selection; UP and CANCEL return
        // false. While board touch is disabled nothing is consumed.
        if (!isBoardTouchAllowed) return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                returnValue = true;
                xCoord = (int) xScreen;
                yCoord = (int) yScreen;
                // Math.ceil turns the pixel position into a 1-based index: with cellSize 100, y =
                // 250 gives row 3, y = 100 gives row 1, and a touch on the top edge (y = 0) gives
                // row 0. Dragging past the view can produce values outside 1..n as well.
                sudokuMatrix.setSelectedRow((int) Math.ceil(yScreen / cellSize));
                sudokuMatrix.setSelectedCol((int) Math.ceil(xScreen / cellSize));
                break;
            default:
                returnValue = false;
        }
        return returnValue;
    }

    // set better right,top,left,bottom border path
    private void setOuterBorderPath() {
        // Traces the view's full bounds as a closed path; half of the stroke falls outside the
        // view, so the visible border is narrower than the paint width.
        outerBorderPath.reset();
        outerBorderPath.moveTo(0f, 0f);
        outerBorderPath.lineTo(getWidth(), 0f);
        outerBorderPath.lineTo(getWidth(), getHeight());
        outerBorderPath.lineTo(0f, getHeight());
        outerBorderPath.close();
    }

    /*
    *
    *
    * Public CallBack Functions
    *
    *
    * */
    public void enableBoardDrawing() {
        // invalidate starts the redraw loop, since each drawBoard call invalidates again.
        shouldDrawBoard = true;
        invalidate();
    }
    public void disableBoardDrawing() {
        // Painting stops at the next onDraw, which then skips drawBoard and so no longer
        // invalidates.
        shouldDrawBoard = false;
    }
    // initialize tooltip
    public void initToolTip(ViewGroup activityRoot) {
        // Must run before any method that shows or positions the tooltip, such as showMessage,
        // eraseCell or erasePencilTextsFromCell.
        tooltip = new ToolTip(activityRoot, this);
    }
    // enable board touch
    public void enableBoardTouch() {
        isBoardTouchAllowed = true;
    }
    // disable board touch
    public void disableBoardTouch() {
        isBoardTouchAllowed = false;
    }
    // enable number drawing on board
    public void enableNumberDrawing() {
        shouldDrawBoardNumbers = true;
    }
    // disable number drawing on board
    public void disableNumberDrawing() {
        shouldDrawBoardNumbers = false;
    }
    // setup OnBoardBeginAnimationListener for board start animation
    public void setOnBoardBeginAnimationListener(OnBoardBeginAnimationListener onBoardBeginAnimationListener) {
        this.onBoardBeginAnimationListener = onBoardBeginAnimationListener;
    }
    // refresh view colors from to respective theme's colors
    public void refreshViewColors() {

        // Resolves each themed color resource to an ARGB int once, so drawing uses plain ints;
        // calling it again after a theme change picks up the new colors, and invalidate repaints
        // with them. Line widths chosen in the constructor are not updated here.
        AppColor appColor = new AppColor();
        CommonSharedData appSharedData = new CommonSharedData(getContext(), "Killer_SUDOKU_GUJMCQ_PREF");
        appColor.setThemeId(appSharedData.getAppCurrentTheme());

        boardColor = getContext().getColor(appColor.getBoardColor());
        cellFillColor = getContext().getColor(appColor.getCellFillColor());
        cellsHighlightColor = getContext().getColor(appColor.getCellsHighlightColor());
        preFilledCellTextColor = getContext().getColor(appColor.getPreFilledCellTextColor());
        thinLineColor = getContext().getColor(appColor.getThinLineColor());
        thickLineColor = getContext().getColor(appColor.getThickLineColor());
        wrongCellColor = getContext().getColor(appColor.getWrongCellColor());
        wrongLetterColor = getContext().getColor(appColor.getWrongLetterColor());
        activeCellColor = getContext().getColor(appColor.getActiveCellColor());
        matchedCellColor = getContext().getColor(appColor.getMatchedCellColor());
        pencilLetterColor = getContext().getColor(appColor.getPencilLetterColor());
        validInputLetterColor = getContext().getColor(appColor.getValidInputLetterColor());
        missionCompleteCellBgColor  = getContext().getColor(appColor.getMissionCompleteCellBgColor());
        missionCompleteCellLetterColor = getContext().getColor(appColor.getMissionCompleteCellLetterColor());
        toolTipCellBGColor = getContext().getColor(appColor.getTooltipCellBgColor());
        toolTipCellBorderColor = getContext().getColor(appColor.getTooltipCellBorderColor());
        matchedPencilCellBg = getContext().getColor(appColor.getMatchedPencilCellBgColor());
        matchedPencilLetterText = getContext().getColor(appColor.getMatchedPencilCellLetterColor());
        gameBeginAnimColor = getContext().getColor(appColor.getGameBeginBoardAnimationColor());
        testPurposeUserfilledTextColor = getContext().getColor(appColor.getTestPurposeUserfilledTextColor());
        cageBorder = getContext().getColor(appColor.getCageBorderColor());
        activeCageBorder = getContext().getColor(appColor.getActiveCageBorderColor());
        invalidate();
    }
    /**
     * Assigns a color resource to each entry of getShapesIndex() in order, cycling through the 18
     * colors; it appends to shapeColorArrayList without clearing it and requires a matrix to be
     * set.
     */
    public void setShapeColorArrayList() {
        int i=0;
        int[] colorArray = {
                R.color.shape_1, R.color.shape_2, R.color.shape_3, R.color.shape_4,
                R.color.shape_5, R.color.shape_6, R.color.shape_7, R.color.shape_8,
                R.color.shape_9, R.color.shape_10, R.color.shape_11, R.color.shape_12,
                R.color.shape_13, R.color.shape_14, R.color.shape_15, R.color.shape_16,
                R.color.shape_17, R.color.shape_18, };
        for (int shapeIndex : sudokuMatrix.getShapesIndex()) {
            // Indexing past the array's end throws; the catch then uses the first color and
            // restarts the counter. Trace: shapes 1 to 18 get colors 1 to 18, shape 19 gets color
            // 1 with i reset to 0, the i++ below makes it 1, so shape 20 gets color 2.
            try {
                shapeColorArrayList.add(colorArray[i]);
            } catch (Exception ignored) {
                shapeColorArrayList.add(colorArray[0]);
                i=0;
            }
            i++;
        }
    }
    /**
     * True when a 0-based row or column lies outside 0..getCellsInLine()-1; callers subtract 1
     * from the matrix's 1-based selection before calling.
     */
    private boolean isInValidCellAddress(int cellRow, int cellCol) {
        return (cellRow < 0 || cellCol < 0 || cellRow >= sudokuMatrix.getCellsInLine() || cellCol >= sudokuMatrix.getCellsInLine());
    }
    public void setGameScore(GameScore gameScore) {
        this.gameScore = gameScore;
    }
    // reset game canvas and some control variables
    public void reset() {
        // A fresh Canvas not tied to the screen; onDraw swaps in the real canvas before the next
        // board paint.
        canvas = new Canvas();
        // A new puzzle starts with no undo history.
        sudokuActionHistory = new SudokuActionHistory();
    }
    public void setSudokuSolvedListener(SudokuSolvedListener sudokuSolvedListener) {
        this.sudokuSolvedListener = sudokuSolvedListener;
    }
    public void setSudokuAchievementListener(SudokuAchievementListener achievementListener) {
        this.sudokuAchievementListener = achievementListener;
    }
    public void setSudokuPlayControlActionListener(SudokuPlayControlActionListener playControlActionListener) {
        this.sudokuPlayControlActionListener = playControlActionListener;
    }
    public GameScore getGameScore() {
        return gameScore;
    }
    /**
     * cellRow and cellCol are 0-based. Validity 5 counts as a correct entry; only then is the move
     * score recorded (0 for a hint, which scores nothing) and achievements checked.
     */
    public void setCellDataValue(int cellRow, int cellCol, int value, int validity) {
        if (sudokuMatrix != null) {
            if (sudokuMatrix.getRawCellBoard() != null) {

                // Return the input score
                int scoreRecord = 0;
                // gameScore must have been set through setGameScore before any VALID entry, since
                // its move score is read here.
                if (validity == Cell.Validity.VALID) scoreRecord = gameScore.getMoveScore();

                // The entry is recorded before the pencil lists are cleared below, so it is handed
                // the cell's pencils as they were before this move, together with
                // getLastOrigValue() and the score.
                RecordBoardAction.record(sudokuActionHistory, SudokuActionHistory.ACTION_INSERT_ERASED_PENCIL_ARRAY,
                        cellRow, cellCol, sudokuMatrix.getLastOrigValue(),scoreRecord,
                        sudokuMatrix.getRawCellBoard()[cellRow][cellCol].getManualPencilArrayList(),
                        sudokuMatrix.getRawCellBoard()[cellRow][cellCol].getFastPencilArrayList());

                // remove fast pencil and manual pencils
                sudokuMatrix.getRawCellBoard()[cellRow][cellCol].clearFastPencilArrayList();
                sudokuMatrix.getRawCellBoard()[cellRow][cellCol].clearManualPencilArrayList();
                // Value and validity are written after the pencils are cleared, so a filled cell
                // keeps no pencil marks.
                sudokuMatrix.getRawCellBoard()[cellRow][cellCol].setValue(value);
                sudokuMatrix.getRawCellBoard()[cellRow][cellCol].setValidity(validity);

                // Achievements are checked only for correct entries and only when a listener is
                // attached; each check below runs only while its FirstAchievement flag is 0.
                if (validity == Cell.Validity.VALID && sudokuAchievementListener != null) {
                    if (FirstAchievement.NUMBER == 0) sudokuAchievementListener.onAchieved(AchievementId.FIRST_NUMBER);
                    // isRowSolved, isColSolved and isBoxSolved look at the selected cell, not at
                    // cellRow and cellCol, so their results describe this move when the filled
                    // cell is the selected one, as in hintAction.
                    if (FirstAchievement.ROW == 0) {
                        if (isRowSolved()) sudokuAchievementListener.onAchieved(AchievementId.FIRST_ROW);
                    }
                    if (FirstAchievement.COL == 0) {
                        if (isColSolved()) sudokuAchievementListener.onAchieved(AchievementId.FIRST_COL);
                    }
                    if (FirstAchievement.BOX == 0) {
                        if (isBoxSolved()) sudokuAchievementListener.onAchieved(AchievementId.FIRST_BOX);
                    }
                }
            } else MakeLog.error(TAG, "SudokuMatrix cellRawBoard is NULL. Function: setCellDataValue");
        } else MakeLog.error(TAG, "SudokuMatrix is NULL. Function: setCellDataValue");
    }
    public void setSudokuMatrix(SudokuMatrix sudokuMatrix) {
        this.sudokuMatrix = sudokuMatrix;
    }
    /**
     * Asks the matrix whether it is solved; the FIRST_SUDOKU achievement is sent only when a
     * solved listener is attached as well as an achievement listener. Nothing happens when the
     * matrix is null or unsolved.
     */
    public void checkSolvedStatus() {
        if (sudokuMatrix != null) {

            // check if sudoku solved
            if (sudokuMatrix.isMatrixSolved()) {

                if (sudokuSolvedListener != null) {
                    sudokuSolvedListener.onSolved(true);
                    if (sudokuAchievementListener != null) sudokuAchievementListener.onAchieved(AchievementId.FIRST_SUDOKU);
                }
            }
        }
    }
    public boolean isUndoActionPossible() {
        return sudokuActionHistory.hasRecord();
    }
    /**
     * Undo works on the shared history; the result of UndoBoardAction.undo is passed as the second
     * argument with action code 10.
     */
    public void undoBoardAction() {
        int undoReturn = UndoBoardAction.undo(sudokuMatrix,sudokuActionHistory);
        // the return value is passed on to the play control listener
        if (sudokuPlayControlActionListener != null) sudokuPlayControlActionListener.onAction(10,undoReturn);
    }
    /**
     * Centers the tooltip on the selected cell: selected column 3 with cellSize 100 gives xOffset
     * 2 * 100 + 50 = 250. Needs initToolTip to have run and a matrix to be set.
     */
    public void showMessage(String message) {
        int xTip = sudokuMatrix.getSelectedCol() - 1;
        int xOffset = xTip * cellSize + cellSize/2;
        int yTip = sudokuMatrix.getSelectedRow() - 1;
        int yOffset = yTip * cellSize + cellSize/2;
        tooltip.setOffsets(xOffset,yOffset,cellSize);
        tooltip.show(message);
    }
    /**
     * Positions the tooltip over the selected cell and lets EraseCell.execute clear the cell and
     * log the step; a result of -1 returns false, any other result sends action code 11 and
     * returns true.
     */
    public boolean eraseCell() {

        // This check accepts 0 as well, so a selection from a touch on the top or left edge (index
        // -1) still reaches EraseCell.execute.
        if (sudokuMatrix.getSelectedRow() >= 0 && sudokuMatrix.getSelectedCol() >= 0) {
            int xTip = sudokuMatrix.getSelectedCol() - 1;
            int xOffset = xTip * cellSize + cellSize/2;
            int yTip = sudokuMatrix.getSelectedRow() - 1;
            int yOffset = yTip * cellSize + cellSize/2;
            tooltip.setOffsets(xOffset,yOffset,cellSize);
            int cellPlayResult = EraseCell.execute(this.sudokuMatrix,sudokuActionHistory, tooltip);
            if (cellPlayResult != -1) {
                if (sudokuPlayControlActionListener != null) sudokuPlayControlActionListener.onAction(11, 0);
                return true;
            } else return false;
        } else MakeLog.error(TAG, "Can't erase cell because of invalid cell address");

        return false;
    }
    /**
     * Public entry to the shared history for callers outside this view; this form passes no pencil
     * lists.
     */
    public void recordBoardAction(int action, int rowCell, int colCell, int value, int scoreRecord) {
        RecordBoardAction.record(sudokuActionHistory,action,rowCell,colCell,value,scoreRecord);
    }
    /**
     * Fills the selected empty cell with its correct value through setCellDataValue, so the hint
     * is logged in history, counts as a VALID entry for achievements and clears the cell's
     * pencils; it then sends action code 12, calls the matrix's removeCellValueFromPencils and
     * checks for a solved board. Filled cells and selections of 0 are ignored.
     */
    public void hintAction() {

        if (sudokuMatrix.getSelectedRow() > 0 && sudokuMatrix.getSelectedCol() > 0) {

            int cellRow = sudokuMatrix.getSelectedRow() - 1;
            int cellCol = sudokuMatrix.getSelectedCol() - 1;
            if (!sudokuMatrix.isValidRC(cellRow,cellCol)) return;

            // we are allowing hint only on empty cell
            if (sudokuMatrix.getRawCellBoard()[cellRow][cellCol].getValue() == 0) {

                sudokuMatrix.setNumberPos(sudokuMatrix.getRawCellBoard()[cellRow][cellCol].getCorrectValue());

                // we will use setCellDataValue to fill that cell
                setCellDataValue(cellRow,cellCol,sudokuMatrix.getRawCellBoard()[cellRow][cellCol].getCorrectValue(),Cell.Validity.VALID);

                if (sudokuPlayControlActionListener != null) sudokuPlayControlActionListener.onAction(12,0);
                // finally remove value from pencils and check status of solved
                removePencilTextFromCell(cellRow,cellCol);
                sudokuMatrix.removeCellValueFromPencils();
                checkSolvedStatus();
            }
        }
    }
    /**
     * Clears both pencil lists of the selected cell; this erase is not written to the action
     * history. If both lists were already empty, a tooltip explains why nothing happened, which
     * needs initToolTip to have run.
     */
    public void erasePencilTextsFromCell() {
        int cellRow = sudokuMatrix.getSelectedRow() - 1;
        int cellCol = sudokuMatrix.getSelectedCol() - 1;
        if (isInValidCellAddress(cellRow,cellCol)) {
            MakeLog.error(TAG, "Can't erase pencil text bcz invalid cell address");
            return;
        }
        // Set when either list had entries, so one notification covers erasing fast and manual
        // pencils together.
        boolean pencilErased = false;

        if (sudokuMatrix.getRawCellBoard()[cellRow][cellCol].getManualPencilArrayList().size() > 0) {
            sudokuMatrix.getRawCellBoard()[cellRow][cellCol].clearManualPencilArrayList();
            pencilErased = true;
        }
        if (sudokuMatrix.getRawCellBoard()[cellRow][cellCol].getFastPencilArrayList().size() > 0) {
            sudokuMatrix.getRawCellBoard()[cellRow][cellCol].clearFastPencilArrayList();
            pencilErased = true;
        }

        if (pencilErased) {
            if (sudokuPlayControlActionListener != null) sudokuPlayControlActionListener.onAction(11,0);
        } else {
            int xTip = sudokuMatrix.getSelectedCol() - 1;
            int xOffset = xTip * cellSize + cellSize/2;
            int yTip = sudokuMatrix.getSelectedRow() - 1;
            int yOffset = yTip * cellSize + cellSize/2;
            tooltip.setOffsets(xOffset,yOffset,cellSize);
            tooltip.show("Can't erase. No pencil found.");
        }
    }
    /**
     * Clears both pencil lists of a 0-based cell with no logging and no bounds check.
     */
    private void removePencilTextFromCell(int cellRow, int cellCol) {
        sudokuMatrix.getRawCellBoard()[cellRow][cellCol].clearManualPencilArrayList();
        sudokuMatrix.getRawCellBoard()[cellRow][cellCol].clearFastPencilArrayList();
    }
    // use pencil over current selected cell
    public void applySinglePencil(int value) {

        MakeLog.info("SudokuBoard Single Pencil", "Applied");
        // doNotAdd becomes true as soon as the value already stands in the cell's row, column or
        // box; each blocking cell is then flagged for a short highlight and no pencil is added.
        // For example, pencilling 5 into an empty cell whose row already holds a 5 flags that one
        // cell.
        boolean doNotAdd = false;
        int cellRow = sudokuMatrix.getSelectedRow() - 1;
        int cellCol = sudokuMatrix.getSelectedCol() - 1;
        if (isInValidCellAddress(cellRow,cellCol)) {
            MakeLog.error(TAG, "Invalid Cell Address");
            return;
        }
        boolean containsPencil = false;

        // check current cell value
        if (sudokuMatrix.getRawCellBoard()[cellRow][cellCol].getValue() == 0) {

            // check cellCol
            for (int r = 0; r < sudokuMatrix.getCellsInLine(); r++) {
                // The selected cell is empty, so only other cells can match here.
                if (sudokuMatrix.getRawCellBoard()[r][cellCol].getValue() == value) {
                    MakeLog.info("SudokuBoard Single Pencil","Column Match");
                    doNotAdd = true;
                    addUnnecessaryPencilCellAddress(r,cellCol);
                }
            }
            // check rowRow
            for (int col = 0; col < sudokuMatrix.getCellsInLine(); col++) {
                if (sudokuMatrix.getRawCellBoard()[cellRow][col].getValue() == value) {
                    MakeLog.info("SudokuBoard Single Pencil","Row Match");
                    doNotAdd = true;;
                    addUnnecessaryPencilCellAddress(cellRow,col);
                }
            }
            // check box
            CellBoxAddress box = sudokuMatrix.getBoxRCAddress(cellRow,cellCol);
            if (box != null) {
                int rowStart = box.getBoxRowStart();
                int rowEnd = box.getBoxRowEnd();
                int colStart = box.getBoxColStart();
                int colEnd = box.getBoxColEnd();
                // Box bounds are half-open: rows rowStart to rowEnd-1 and columns colStart to
                // colEnd-1. A cell sharing both the row or column and the box with the target is
                // flagged a second time here.
                for (int row = rowStart; row < rowEnd; row++) {
                    for (int col = colStart; col < colEnd; col++) {
                        if (sudokuMatrix.getRawCellBoard()[row][col].getValue() == value) {
                            MakeLog.info("SudokuBoard Single Pencil","Box Match");
                            doNotAdd = true;
                            addUnnecessaryPencilCellAddress(row,col);
                        }
                    }
                }
            }
            // if this applied pencil does not match with any number in row, column and/or box
            if (!doNotAdd) {
                ArrayList<Integer> pencilList = sudokuMatrix.getRawCellBoard()[cellRow][cellCol].getManualPencilArrayList();
                // check pencil
                for (int num : pencilList) {
                    // Duplicate check, so entering the same pencil value twice leaves one entry
                    // and writes no second history record.
                    if (num == value) {
                        containsPencil = true;
                        break;
                    }
                }
                if (!containsPencil) {
                    sudokuMatrix.getRawCellBoard()[cellRow][cellCol].addManualPencilValue(value);
                    // Only a pencil that was really added is logged; value and score are 0 for
                    // pencil entries.
                    recordBoardAction(SudokuActionHistory.ACTION_INSERT_CELL_PENCIL_TEXT,cellRow,cellCol,0,0);
                    MakeLog.info("SudokuBoard Single Pencil","Saving to Pencil Array.");
                    MakeLog.info("SudokuBoard Single Pencil","Array Size: "+sudokuMatrix.getRawCellBoard()[cellRow][cellCol].getManualPencilArrayList().size());
                } else {
                    MakeLog.info("SudokuBoard Single Pencil","Pencil is already in Array.");
                }
            }
        } else {
            MakeLog.info("SudokuBoard Single Pencil","Corresponding Cell value is non-zero");
        }
    }
    // Generate fast pencil
    public void applyFastPencil() {
        // Fills each empty cell's fast pencil list with the candidates left after removing values
        // seen in its row, column and box. Example with 9 cells in a line: a row holding 1 and 5,
        // a column holding 5 and 7 and a box holding 2 leave 3, 4, 6, 8 and 9. Existing fast
        // pencils are not cleared first.
        for (int r = 0; r < sudokuMatrix.getCellsInLine(); r++) {
            for (int col = 0; col < sudokuMatrix.getCellsInLine(); col++) {
                Cell cell = sudokuMatrix.getRawCellBoard()[r][col];
                int cellVal = cell.getValue();

                if (cellVal == 0) {
                    MakeLog.info("SudokuBoard Applied Pencil","Row: "+r+" Col: "+col);
                    // posValue starts as 1..n and each value found is zeroed out, so the nonzero
                    // entries left are the candidates.
                    int[] posValue = new int[sudokuMatrix.getCellsInLine()];
                    for (int i = 0; i < sudokuMatrix.getCellsInLine(); i++) {
                        posValue[i] = i + 1;
                    }
                    ArrayList<Integer> pencilValues = new ArrayList<>();

                    // check row and column
                    for (int i = 0; i < sudokuMatrix.getCellsInLine(); i++) {
                        // One pass over i checks cell i of the row and cell i of the column
                        // together.
                        if (sudokuMatrix.getRawCellBoard()[r][i].getValue() != 0) {
                            for (int g = 0; g < posValue.length; g++) {
                                if (posValue[g] == sudokuMatrix.getRawCellBoard()[r][i].getValue()) {
                                    posValue[g] = 0;
                                }
                            }
                        }
                        if (sudokuMatrix.getRawCellBoard()[i][col].getValue() != 0) {
                            for (int g = 0; g < posValue.length; g++) {
                                if (posValue[g] == sudokuMatrix.getRawCellBoard()[i][col].getValue()) {
                                    posValue[g] = 0;
                                }
                            }
                        }
                    }
                    // check box
                    CellBoxAddress box = sudokuMatrix.getBoxRCAddress(r,col);
                    // If the matrix gives no box for the cell, only the row and column limit the
                    // candidates.
                    if (box != null) {
                        int rowStart = box.getBoxRowStart();
                        int rowEnd = box.getBoxRowEnd();
                        int colStart = box.getBoxColStart();
                        int colEnd = box.getBoxColEnd();
                        for (int i = rowStart; i < rowEnd; i++) {
                            for (int g = colStart; g < colEnd; g++) {
                                if (sudokuMatrix.getRawCellBoard()[i][g].getValue() != 0) {
                                    for (int h = 0; h < posValue.length; h++) {
                                        if (posValue[h] == sudokuMatrix.getRawCellBoard()[i][g].getValue())
                                            posValue[h] = 0;
                                    }
                                }
                            }
                        }
                    }
                    for (int val : posValue) {
                        if (val != 0) {
                            MakeLog.info("SudokuBoard PencilCell Value","Row: "+r+" Col: "+col+" Value: "+val);
                            pencilValues.add(val);
                        }
                    }
                    if (pencilValues.size() > 0) {
                        for (int pencil : pencilValues) {
                            cell.addFastPencilValue(pencil);
                        }
                    }
                    sudokuMatrix.getRawCellBoard()[r][col] = cell;
                }
            }
        }

        // Action code 13 is sent and the history record is written only inside this check, so
        // without a play-control listener the fast pencils are set but not logged.
        if (sudokuPlayControlActionListener != null) {
            sudokuPlayControlActionListener.onAction(13, 0);
            recordBoardAction(SudokuActionHistory.ACTION_INSERT_FAST_PENCIL,0,0,0,0);
        }
    }
    // Add unnecessary pencil cell in ArrayList and enable the cell for a particular amount of time
    private void addUnnecessaryPencilCellAddress(int row, int col) {
        if (unnecessaryPencilCellArrayList != null) {
            // Each call posts its own removal task, even when the same address is already listed.
            unnecessaryPencilCellArrayList.add(new CellAddress(row,col));
            enableUnnecessaryPencilCellHighlight(row,col);
        }
    }
    // enable the cell for a particular amount of time for Smart Pencil
    private void enableUnnecessaryPencilCellHighlight(final int cellRow, final int cellCol) {
        (new Handler()).postDelayed(new Runnable() {
            // After the delay the task removes entries at this row and column, and the continuous
            // redraw in drawBoard then stops highlighting them without an explicit invalidate. The
            // no-argument Handler posts to the looper of the calling thread.
            @Override
            public void run() {
                if (unnecessaryPencilCellArrayList != null) {
                    for (int i=0; i<unnecessaryPencilCellArrayList.size(); i++) {
                        if (unnecessaryPencilCellArrayList.get(i).getCellRow() == cellRow && unnecessaryPencilCellArrayList.get(i).getCellCol() == cellCol) {
                            try {
                                unnecessaryPencilCellArrayList.remove(i);
                            } catch (Exception e) {
                                MakeLog.exception(e);
                            }
                        }
                    }
                }
            }
        }, UNNECESSARY_PENCIL_CELL_HIGHLIGHT_DELAY_MILLISECS);
    }
    // Is Row Solved
    private boolean isRowSolved() {

        // Reports whether the selected cell's row has no empty cell; it does not compare values
        // with the solution, so a row holding a wrong entry also counts.
        boolean solved = true;

        int cellRow = sudokuMatrix.getSelectedRow() - 1;
        int cellCol = sudokuMatrix.getSelectedCol() - 1;

        // A selection of 0 or past the edge gives false, so no achievement is sent.
        if (isInValidCellAddress(cellRow, cellCol)) return false;

        for (int i=0; i<sudokuMatrix.getCellsInLine(); i++) {
            if (sudokuMatrix.getRawCellBoard()[cellRow][i].getValue() == 0) {
                solved = false;
                break;
            }
        }

        return solved;
    }
    // Is Col Solved
    private boolean isColSolved() {

        // Same check as isRowSolved, down the selected cell's column.
        boolean solved = true;

        int cellRow = sudokuMatrix.getSelectedRow() - 1;
        int cellCol = sudokuMatrix.getSelectedCol() - 1;

        if (isInValidCellAddress(cellRow, cellCol)) return false;

        for (int i=0; i<sudokuMatrix.getCellsInLine(); i++) {
            if (sudokuMatrix.getRawCellBoard()[i][cellCol].getValue() == 0) {
                solved = false;
                break;
            }
        }
        return solved;
    }
    // Is Box Solved
    private boolean isBoxSolved() {
        // Returns false on the first empty cell in the selected cell's box, using the same
        // half-open bounds as the other box loops.
        int cellRow = sudokuMatrix.getSelectedRow() - 1;
        int cellCol = sudokuMatrix.getSelectedCol() - 1;

        if (isInValidCellAddress(cellRow, cellCol)) return false;

        CellBoxAddress box = sudokuMatrix.getBoxRCAddress(cellRow,cellCol);
        int rowStart = box.getBoxRowStart();
        int rowEnd = box.getBoxRowEnd();
        int colStart = box.getBoxColStart();
        int colEnd = box.getBoxColEnd();
        for (int i=rowStart; i<rowEnd; i++) {
            for (int j=colStart; j<colEnd; j++) {
                if (sudokuMatrix.getRawCellBoard()[i][j].getValue() == 0) return false;
            }
        }
        return true;
    }
    // dim the entire board, then highlight the selected cell
    private void highlightCellForTooltip() {

        // Under theme 11 the dimming layer is skipped and only the selected cell is highlighted.
        if (new SharedData(getContext()).getAppCurrentTheme() != 11) {
            RectF highlightCell = new RectF();

            // Alpha 150 of 255 leaves the board visible under a gray veil.
            areaFocusPaint.setARGB(150, 75, 75, 75);

            int boardWidth = getWidth();
            int boardHeight = getHeight();
            highlightCell.set(0, 0, boardWidth, boardHeight);
            canvas.drawRect(highlightCell, areaFocusPaint);
        }

        highlightCorrespondingCellForToolTip();

    }
    // we will highlight only the given cell
    private void drawHighlightCellForPencilCell(int printRow, int printCol) {
        // Paints one 0-based cell with the tooltip fill and a border of width
        // BOARD_OUTERMOST_STROKE_WIDTH; drawBoard uses it for the cells listed in
        // unnecessaryPencilCellArrayList.
        RectF bound = new RectF();

        areaFocusPaint.setColor(toolTipCellBGColor);
        if (isInValidCellAddress(printRow, printCol)) {
            MakeLog.error(TAG, "Invalid cell address to paint cell.");
            return;
        }
        // Example: row 2, column 3 with cellSize 100 gives the rectangle left 300, top 200, right
        // 400, bottom 300.
        bound.set(printCol * cellSize, printRow * cellSize, ((printCol + 1) * cellSize), ((printRow + 1) * cellSize));
        canvas.drawRect(bound, areaFocusPaint);

        // The border reuses the shared stroke paint, so the line helpers that run later set their
        // own width and color again.
        boardColorPaint.setStyle(Paint.Style.STROKE);
        boardColorPaint.setStrokeWidth(BOARD_OUTERMOST_STROKE_WIDTH);
        boardColorPaint.setColor(toolTipCellBorderColor);
        boardColorPaint.setAntiAlias(true);
        canvas.drawRect(bound, boardColorPaint);
    }
    // we will highlight only selected cell
    private void highlightCorrespondingCellForToolTip() {
        // Same drawing as drawHighlightCellForPencilCell, but for the selected cell after
        // converting its 1-based position.
        RectF bound = new RectF();

        // setColor replaces the whole color including the alpha set for the dimming layer, so the
        // cell fill uses the tooltip color's own alpha.
        areaFocusPaint.setColor(toolTipCellBGColor);
        int printRow = sudokuMatrix.getSelectedRow() - 1;
        int printCol = sudokuMatrix.getSelectedCol() - 1;
        if (isInValidCellAddress(printRow, printCol)) {
            MakeLog.error(TAG, "Invalid cell address to paint cell.");
            return;
        }
        bound.set(printCol * cellSize, printRow * cellSize, ((printCol + 1) * cellSize), ((printRow + 1) * cellSize));
        canvas.drawRect(bound, areaFocusPaint);

        boardColorPaint.setStyle(Paint.Style.STROKE);
        boardColorPaint.setStrokeWidth(BOARD_OUTERMOST_STROKE_WIDTH);
        boardColorPaint.setColor(toolTipCellBorderColor);
        boardColorPaint.setAntiAlias(true);
        canvas.drawRect(bound, boardColorPaint);
    }
    /**
     * Restarts the begin animation at a line width of 50; drawBoard shrinks it by 1.5 each frame.
     * With the 0.6 thin width the stop test is first met on the 33rd frame (50 - 33 * 1.5 = 0.5).
     */
    public void enableBoardBeginAnimation() {
        boardStartAnimationCounter = 50;
        shouldRunBoardStartAnimation = true;
    }
    public void disableBoardBeginAnimation() {
        boardStartAnimationCounter = boardStartAnimationSlab;
        shouldRunBoardStartAnimation = false;
    }

    /*
    * Board painting functions
    * Priority
    *   1. Styles and Fill
    *   2. Border painting
    *   3. Numbers
    * */
    private void drawBoard() {

        // First Highlight Column/Row/Box and Cell
        drawHighlightCellRowAndBox();
        // Paint order matters: the row, column and box highlight is drawn first, the active cell
        // over it, then the same-value cells, so each later fill covers the earlier one.
        drawActiveCell();
        drawHighlightMatchedValuesOfCurrentSelectedCell();

        for (int i = 1; i < sudokuMatrix.getCellsInLine(); i++) {
            if (shouldRunBoardStartAnimation) {
                drawBoardBeginAnimationLine();
            } else if (i % sudokuMatrix.getTotalBoxesInLine() == 0) {
                drawThickLine();
            } else {
                drawThinLine();
            }
            // The helpers above only configure boardColorPaint; this call draws the horizontal
            // line at y = i * cellSize with it.
            canvas.drawLine(0, i * (cellSize), getWidth(), i * (cellSize), boardColorPaint);
        }

        for (int j = 1; j < sudokuMatrix.getCellsInLine(); j++) {
            if (shouldRunBoardStartAnimation) {
                drawBoardBeginAnimationLine();
            } else if (j % sudokuMatrix.getTotalBoxesInLine() == 0) {
                drawThickLine();
            } else {
                drawThinLine();
            }
            canvas.drawLine(j * (cellSize), 0, j * (cellSize), getHeight(), boardColorPaint);
        }

        // Cages and the outer border wait until the animation ends.
        if (!shouldRunBoardStartAnimation) drawShapes();

        if (!shouldRunBoardStartAnimation) {
            drawOutermostBorder();
            // The path is built once from the current size and reused; it is drawn over the inset
            // rectangle with the same border paint.
            if (outerBorderPath.isEmpty()) setOuterBorderPath();
            canvas.drawPath(outerBorderPath, boardColorPaint);
        }

        // First tooltip pass; its dimming layer sits under the numbers drawn below.
        if (isToolTipVisible) highlightCellForTooltip();

        // Cells flagged by applySinglePencil are painted until their delayed removal runs.
        if (unnecessaryPencilCellArrayList != null && unnecessaryPencilCellArrayList.size() > 0) {
            for (CellAddress cAdd : unnecessaryPencilCellArrayList) {
                drawHighlightCellForPencilCell(cAdd.getCellRow(), cAdd.getCellCol());
            }
        }

        if (shouldDrawBoardNumbers) {
            drawNumbers();
        }

        // highlight again so the tooltip cell stays over the numbers
        if (isToolTipVisible) highlightCellForTooltip();

        // The counter is lowered after the frame is drawn, so the next frame uses the thinner
        // width; once it drops to the thin line width the animation is turned off and the listener
        // is told.
        if (shouldRunBoardStartAnimation) {
            boardStartAnimationCounter -= boardStartAnimationSlab;
            if (boardStartAnimationCounter <= BOARD_THIN_LINE_WIDTH) {
                disableBoardBeginAnimation();
                if (onBoardBeginAnimationListener != null) onBoardBeginAnimationListener.onFinish();
            }
        }
        // Schedules the next frame at once, so this view redraws continuously while drawing is
        // enabled.
        invalidate();
    }

    /**
     * Draws cage outlines: for each cell in a cage it draws an edge only where the neighbor
     * belongs to another shape, so edges inside a cage stay open. Cells with Cell.DEFAULT draw no
     * outline themselves, but a caged neighbor still draws the edge between them.
     */
    private void drawShapes() {

        for (int rowNum=0; rowNum < sudokuMatrix.getCellsInLine(); rowNum++) {
            for (int colNum=0; colNum < sudokuMatrix.getCellsInLine(); colNum++) {
                Cell cell = sudokuMatrix.getRawCellBoard()[rowNum][colNum];

                if (cell.getCellShapeId() != Cell.DEFAULT) {
                    // Fills the cell when it shares the selected cell's cage; this runs after the
                    // row and column highlight, so cage cells show the cage fill on top.
                    designActiveCageBackground(cell.getCellShapeId(),rowNum,colNum);

                    // isValidCell turns out-of-range neighbors into false, so no cage line is
                    // drawn along the board edge, where the outer border sits.
                    if (isValidCell(rowNum - 1, colNum) && sudokuMatrix.getRawCellBoard()[rowNum-1][colNum].getCellShapeId() != cell.getCellShapeId() && rowNum > 0) {
                        //Top line
                        designCageBorder();
                        // The segment runs from half a line width before the cell's left edge to
                        // half after its right edge; with cellSize 100 at column 2 that is x from
                        // 197.5 to 302.5.
                        canvas.drawLine(colNum*cellSize-(KILLER_LINE_WIDTH/2),rowNum * cellSize,colNum*cellSize+cellSize+(KILLER_LINE_WIDTH/2),rowNum*cellSize, boardColorPaint);
                    }

                    // An edge between two different cages is drawn from both sides, once for each
                    // cell.
                    if (isValidCell(rowNum + 1, colNum) && sudokuMatrix.getRawCellBoard()[rowNum+1][colNum].getCellShapeId() != cell.getCellShapeId() && rowNum < sudokuMatrix.getCellsInLine()) {
                        //Bottom line
                        designCageBorder();
                        canvas.drawLine(colNum*cellSize-(KILLER_LINE_WIDTH/2),rowNum*cellSize+cellSize,colNum*cellSize+cellSize+(KILLER_LINE_WIDTH/2),rowNum*cellSize+cellSize, boardColorPaint);
                    }

                    if (isValidCell(rowNum, colNum - 1) && sudokuMatrix.getRawCellBoard()[rowNum][colNum-1].getCellShapeId() != cell.getCellShapeId()) {
                        //Left line
                        designCageBorder();
                        canvas.drawLine(colNum*cellSize,rowNum*cellSize-(KILLER_LINE_WIDTH/2),colNum*cellSize,rowNum*cellSize+cellSize+(KILLER_LINE_WIDTH/2), boardColorPaint);
                    }

                    if (isValidCell(rowNum, colNum + 1) && sudokuMatrix.getRawCellBoard()[rowNum][colNum+1].getCellShapeId() != cell.getCellShapeId()) {
                        //Right line
                        designCageBorder();
                        canvas.drawLine(colNum*cellSize+cellSize,rowNum*cellSize-(KILLER_LINE_WIDTH/2),colNum*cellSize+cellSize,rowNum*cellSize+cellSize+(KILLER_LINE_WIDTH/2), boardColorPaint);
                    }
                }
            }
        }

    }

    /**
     * Fills a cell with the activeCageBorder color when it is in the same cage as the selected
     * cell but is not the selected cell, which keeps its active fill. The paint is then reset to
     * the cage border style for the lines drawShapes draws next.
     */
    private void designActiveCageBackground(int cellShapeId, int rowNum, int colNum) {
        int selectedRow = sudokuMatrix.getSelectedRow() - 1;
        int selectedCol = sudokuMatrix.getSelectedCol() - 1;
        if (isValidCell(selectedRow,selectedCol)) {
            boolean isActiveCell = (selectedRow == rowNum && selectedCol == colNum);
            if (cellShapeId == sudokuMatrix.getRawCellBoard()[selectedRow][selectedCol].getCellShapeId() && cellShapeId != Cell.DEFAULT && !isActiveCell) {
                // fill Active Cage Background
                cellFillColorPaint.setStyle(Paint.Style.FILL);
                cellFillColorPaint.setColor(activeCageBorder);
                BoardColorFill.fillCellOnly(canvas,cellFillColorPaint,rowNum,colNum,cellSize);
            }
        }

        designCageBorder();
    }

    private void designActiveCageBorder() {
        boardColorPaint.setStyle(Paint.Style.STROKE);
        boardColorPaint.setStrokeWidth(KILLER_LINE_WIDTH);
        boardColorPaint.setColor(activeCageBorder);
        boardColorPaint.setAntiAlias(true);
    }
    private void designCageBorder() {
        boardColorPaint.setStyle(Paint.Style.STROKE);
        boardColorPaint.setStrokeWidth(KILLER_LINE_WIDTH);
        boardColorPaint.setColor(cageBorder);
        boardColorPaint.setAntiAlias(true);
    }

    /**
     * Probes the raw board and treats any exception, such as an index out of range, as an invalid
     * cell; negative or past-the-end indices give false.
     */
    private boolean isValidCell(int row,int col) {
        try{
            Cell cell = sudokuMatrix.getRawCellBoard()[row][col];
        }catch (Exception e){
            return false;
        }
        return true;
    }

    // draw main numbers, cage sums and pencil numbers throughout the board
    private void drawNumbers() {
        // Sets the base text size to one cell's height in pixels before any text helper runs.
        letterPaint.setTextSize(cellSize);
        for (int row = 0; row < sudokuMatrix.getCellsInLine(); row++) {
            for (int col = 0; col < sudokuMatrix.getCellsInLine(); col++) {

                Cell c = sudokuMatrix.getRawCellBoard()[row][col];

                // draw the cage sum value on the cage's main cell
                if (c.getCellShapeKillerPropertyType() == 1) {
                    designLetter();
                    DrawMainText.drawCageSumNumber(canvas, letterPaint,letterPaintBounds, cellMainTextTypeface, row, col, cellSize, c.getCageSumValue());
                }


                // Only user-input and prefilled cells draw a value; a user cell whose validity is
                // neither VALID nor INVALID shows nothing.
                if (c.getPropertyType() == Cell.Property.PROPERTY_USER_INPUT) {
                    if (c.getValue() != 0) {

                        if (c.getValidity() == Cell.Validity.VALID) {
                            designValidInputLetter();
                            DrawMainText.drawCellValue(canvas, letterPaint,letterPaintBounds, cellMainTextTypeface, c.getRowLocation(), c.getColLocation(), cellSize, sudokuMatrix.getCellsInLine(), c.getValue());
                        } else if (c.getValidity() == Cell.Validity.INVALID) {
                            designWrongLetter();
                            DrawMainText.drawCellValue(canvas, letterPaint,letterPaintBounds, cellMainTextTypeface, c.getRowLocation(), c.getColLocation(), cellSize, sudokuMatrix.getCellsInLine(), c.getValue());
                        }

                    } else {
                        // Pencils of empty cells are drawn here only when the selected cell is
                        // empty or no valid cell is selected; when the selected cell holds a
                        // value, drawHighlightMatchedValuesOfCurrentSelectedCell has already drawn
                        // every pencil with matching ones highlighted, and this avoids drawing
                        // them a second time.
                        int selectedRow = sudokuMatrix.getSelectedRow() - 1;
                        int selectedCol = sudokuMatrix.getSelectedCol() - 1;
                        //if there is no value in the active cell
                        if (!isInValidCellAddress(selectedRow, selectedCol)) {
                            if (sudokuMatrix.getRawCellBoard()[selectedRow][selectedCol].getValue() == 0) {
                                drawPencilText(c);
                            }
                        } else {
                            //if the active cell is unselected then and then
                            drawPencilText(c);
                        }
                    }
                } else if (c.getPropertyType() == Cell.Property.PROPERTY_PREFILLED) {
                    designLetter();
                    DrawMainText.drawCellValue(canvas, letterPaint,letterPaintBounds, cellMainTextTypeface, c.getRowLocation(), c.getColLocation(), cellSize, sudokuMatrix.getCellsInLine(), c.getValue());
                }
            }
        }
    }
    /**
     * The pencil color is set once for both lists; any exception while drawing a list is
     * swallowed, so the rest of the frame still paints.
     */
    private void drawPencilText(Cell c) {
        designPencilLetter();
        try {
            if (c.getFastPencilArrayList().size() > 0) {
                for (int pfast : c.getFastPencilArrayList()) {
                    DrawMainText.drawPencilNumbers(canvas, letterPaint, letterPaintBounds, cellMainTextTypeface, c.getCellShapeKillerPropertyType(),c.getRowLocation(), c.getColLocation(), cellSize, pfast, sudokuMatrix.getCellsInLine(), sudokuMatrix.getTotalBoxesInLine());
                }
            }
        } catch (Exception ignored) {}
        try {
            // Manual/Professional pencil will be draw over fast pencil
            if (c.getManualPencilArrayList().size() > 0) {
                for (int pman : c.getManualPencilArrayList()) {
                    DrawMainText.drawPencilNumbers(canvas, letterPaint, letterPaintBounds, cellMainTextTypeface, c.getCellShapeKillerPropertyType(),c.getRowLocation(), c.getColLocation(), cellSize, pman, sudokuMatrix.getCellsInLine(),sudokuMatrix.getTotalBoxesInLine());
                }
            }
        } catch (Exception ignored) {}
    }
    /**
     * When the selected cell holds a value, colors every cell holding that value and redraws all
     * pencils, marking those equal to it. The selection is checked to lie in 1..n before the board
     * is indexed.
     */
    private void drawHighlightMatchedValuesOfCurrentSelectedCell() {
        if (sudokuMatrix.getSelectedRow() > 0 && sudokuMatrix.getSelectedCol() > 0) {
            if ((sudokuMatrix.getSelectedRow() <= sudokuMatrix.getCellsInLine()) && (sudokuMatrix.getSelectedCol() <= sudokuMatrix.getCellsInLine())) {

                int selectedRow = sudokuMatrix.getSelectedRow() - 1;
                int selectedCol = sudokuMatrix.getSelectedCol() - 1;

                // value of the active cell
                int activeCellNum = sudokuMatrix.getRawCellBoard()[selectedRow][selectedCol].getValue();

                if (activeCellNum != 0) {
                    // Painting Matched Cells Start
                    for (int row = 0; row < sudokuMatrix.getCellsInLine(); row++) {
                        for (int col = 0; col < sudokuMatrix.getCellsInLine(); col++) {
                            // Three tests decide the fill, and later ones overwrite the paint
                            // color: a match in another row and column gets matchedCellColor, a
                            // match sharing the selected row or column gets wrongCellColor, and
                            // the selected cell passes the second test first and then gets
                            // activeCellColor. A match in the same box but another row and column
                            // is shown as matched, not wrong.
                            boolean fill_cell = false;
                            Cell c = sudokuMatrix.getRawCellBoard()[row][col];

                            // if matched in a cell and row & col not matched
                            if (activeCellNum == c.getValue() && row != selectedRow && col != selectedCol) {
                                designMatchedCellFill();
                                fill_cell = true;
                            }

                            // if matched in a cell and row or col is matched
                            if (activeCellNum == c.getValue() && (row == selectedRow || col == selectedCol)) {
                                designWrongCellFill();
                                fill_cell = true;
                            }

                            // paint matched cell not allowed to overlap pressed active cell
                            if (activeCellNum == c.getValue() && row == selectedRow && col == selectedCol) {
                                designActiveCellFill();
                                fill_cell = true;
                            }

                            if (fill_cell) {
                                BoardColorFill.fillCellOnly(canvas,cellFillColorPaint,row,col,cellSize);
                            }

                            // draw pencil texts, highlighting the ones matching the active cell value
                            try {
                                // Each fast pencil equal to the selected value gets a filled
                                // pencil square and the medium typeface; other pencils use the
                                // normal pencil color and typeface.
                                for (int pfast : c.getFastPencilArrayList()) {
                                    //drawing with square cell background
                                    if (pfast == activeCellNum) {
                                        designHighlightMatchedPencilCell();
                                        BoardColorFill.fillPencilCellOnly(canvas, cellFillColorPaint, c.getCellShapeKillerPropertyType(),row,col, cellSize,sudokuMatrix.getCellsInLine(),sudokuMatrix.getTotalBoxesInLine(),pfast);
                                        designHighlightMatchedPencilLetterText();
                                        DrawMainText.drawPencilNumbers(canvas, letterPaint, letterPaintBounds, cellPencilTextHighlightedTypeface,c.getCellShapeKillerPropertyType(), row, col, cellSize, pfast, sudokuMatrix.getCellsInLine(),sudokuMatrix.getTotalBoxesInLine());
                                    } else {
                                        designPencilLetter();
                                        DrawMainText.drawPencilNumbers(canvas, letterPaint, letterPaintBounds, cellMainTextTypeface,c.getCellShapeKillerPropertyType(), row, col, cellSize, pfast, sudokuMatrix.getCellsInLine(),sudokuMatrix.getTotalBoxesInLine());
                                    }
                                }
                            } catch (Exception ignored) {}

                            try {
                                // Manual pencils follow the same rule and are drawn after the fast
                                // ones.
                                for (int pman : c.getManualPencilArrayList()) {
                                    if (pman == activeCellNum) {
                                        designHighlightMatchedPencilCell();
                                        BoardColorFill.fillPencilCellOnly(canvas,cellFillColorPaint,c.getCellShapeKillerPropertyType(),row,col,cellSize,sudokuMatrix.getCellsInLine(),sudokuMatrix.getTotalBoxesInLine(),pman);
                                        designHighlightMatchedPencilLetterText();
                                        DrawMainText.drawPencilNumbers(canvas, letterPaint, letterPaintBounds, cellPencilTextHighlightedTypeface,c.getCellShapeKillerPropertyType(), row, col, cellSize, pman,sudokuMatrix.getCellsInLine(),sudokuMatrix.getTotalBoxesInLine());
                                    } else {
                                        designPencilLetter();
                                        DrawMainText.drawPencilNumbers(canvas, letterPaint, letterPaintBounds, cellMainTextTypeface,c.getCellShapeKillerPropertyType(), row, col, cellSize, pman,sudokuMatrix.getCellsInLine(),sudokuMatrix.getTotalBoxesInLine());
                                    }
                                }
                            } catch (Exception ignored) {}
                        }
                    }
                }
            }
        }
    }
    // print column row box (only colored)
    private void drawHighlightCellRowAndBox() {

        // Only a selection of -1 is excluded here; colorBox applies its own range check, while the
        // row and column fills receive the 0-based index as is.
        if (!(sudokuMatrix.getSelectedRow() == -1) && !(sudokuMatrix.getSelectedCol() == -1)) {

            int cellRow = sudokuMatrix.getSelectedRow() - 1;
            int cellCol = sudokuMatrix.getSelectedCol() - 1;

            // The fill paint is set once for the column and row fills; colorBox sets it again for
            // each box cell.
            designHighlightedCellsFill();

            //paint the cell related to selected cell
            colorBox();
            //fill column of selected cell
            BoardColorFill.fillColumnOnly(canvas, cellFillColorPaint, cellCol, cellSize, sudokuMatrix.getCellsInLine());
            //fill row of selected cell
            BoardColorFill.fillRowOnly(canvas, cellFillColorPaint, cellRow, cellSize, sudokuMatrix.getCellsInLine());
        }
    }
    // paint the color of active cell
    private void drawActiveCell() {
        // Unlike the row and box highlight, this fill is skipped unless the 0-based cell is on the
        // board.
        if (!(sudokuMatrix.getSelectedRow() == -1) && !(sudokuMatrix.getSelectedCol() == -1)) {
            int cellRow = sudokuMatrix.getSelectedRow() - 1;
            int cellCol = sudokuMatrix.getSelectedCol() - 1;

            if (isInValidCellAddress(cellRow, cellCol)) return;

            designActiveCellFill();
            BoardColorFill.fillCellOnly(canvas,cellFillColorPaint,cellRow,cellCol,cellSize);
        }
    }
    // draw outermost border to decorate game board
    private void drawOutermostBorder() {
        // Besides the border stroke, this resets the two fill paints to the plain cell and
        // highlight colors.
        boardColorPaint.setStyle(Paint.Style.STROKE);
        boardColorPaint.setStrokeWidth(BOARD_OUTERMOST_STROKE_WIDTH);
        boardColorPaint.setColor(boardColor);
        boardColorPaint.setAntiAlias(true);

        cellFillColorPaint.setStyle(Paint.Style.FILL);
        cellFillColorPaint.setColor(cellFillColor);

        cellsHighlightColorPaint.setStyle(Paint.Style.FILL);
        cellsHighlightColorPaint.setColor(cellsHighlightColor);

        // The rectangle is inset by one pixel; the full-size path drawn next in drawBoard uses the
        // same paint.
        canvas.drawRect(1, 1, getWidth()-1, getHeight()-1, boardColorPaint);
    }

    private void drawTestPurposeLetter() {
        letterPaint.setStyle(Paint.Style.FILL);
        letterPaint.setAntiAlias(true);
        letterPaint.setColor(testPurposeUserfilledTextColor);
    }

    // Normal Cell Background Fill Color
    private void designNormalCellFill() {
        cellFillColorPaint.setStyle(Paint.Style.FILL);
        cellFillColorPaint.setColor(cellFillColor);
    }

    // User pressed Cell Background Fill Color
    private void designActiveCellFill() {
        cellFillColorPaint.setStyle(Paint.Style.FILL);
        cellFillColorPaint.setColor(activeCellColor);
    }

    // User pressed column Background Fill Color
    private void designHighlightedCellsFill() {
        cellFillColorPaint.setStyle(Paint.Style.FILL);
        cellFillColorPaint.setColor(cellsHighlightColor);
    }

    // Matched pencil Background Fill Color
    private void designHighlightMatchedPencilCell() {
        cellFillColorPaint.setStyle(Paint.Style.FILL);
        cellFillColorPaint.setColor(matchedPencilCellBg);
    }

    // Matched pencil Text Color
    private void designHighlightMatchedPencilLetterText() {
        letterPaint.setStyle(Paint.Style.FILL);
        letterPaint.setAntiAlias(true);
        letterPaint.setColor(matchedPencilLetterText);
    }

    // Matched Cell Background Fill Color
    private void designMatchedCellFill() {
        cellFillColorPaint.setStyle(Paint.Style.FILL);
        cellFillColorPaint.setColor(matchedCellColor);
    }

    // User pressed or user inputted Cell Pencil Text Color
    private void designPencilLetter() {
        letterPaint.setStyle(Paint.Style.FILL);
        letterPaint.setAntiAlias(true);
        letterPaint.setColor(pencilLetterColor);
    }

    // Wrong Cell Background Fill Color
    private void designWrongCellFill() {
        cellFillColorPaint.setStyle(Paint.Style.FILL);
        cellFillColorPaint.setColor(wrongCellColor);
    }

    // Complete Cell Background Fill Color
    private void missionCompleteCellFill() {
        cellFillColorPaint.setStyle(Paint.Style.FILL);
        cellFillColorPaint.setColor(missionCompleteCellBgColor);
    }

    // Complete Cell Text Color
    private void designMissionCompleteCellLetter() {
        letterPaint.setStyle(Paint.Style.FILL);
        letterPaint.setAntiAlias(true);
        letterPaint.setColor(missionCompleteCellLetterColor);
    }

    // User input valid cell letter color
    private void designValidInputLetter() {
        letterPaint.setStyle(Paint.Style.FILL);
        letterPaint.setAntiAlias(true);
        letterPaint.setColor(validInputLetterColor);
    }

    // pre filled on tile text color and already filled button text color
    private void designLetter() {
        letterPaint.setStyle(Paint.Style.FILL);
        letterPaint.setAntiAlias(true);
        letterPaint.setColor(preFilledCellTextColor);
    }

    // Wrong input Text Color
    private void designWrongLetter() {
        letterPaint.setStyle(Paint.Style.FILL);
        letterPaint.setAntiAlias(true);
        letterPaint.setColor(wrongLetterColor);
    }

    // Line style for the board begin animation
    private void drawBoardBeginAnimationLine() {
        // The stroke width is the shrinking counter, so inner lines start thick and thin out over
        // the frames.
        boardColorPaint.setStyle(Paint.Style.STROKE);
        boardColorPaint.setStrokeWidth(boardStartAnimationCounter);
        boardColorPaint.setColor(gameBeginAnimColor);
        boardColorPaint.setAntiAlias(true);
    }

    // Helps to paint the thick lines between boxes
    private void drawThickLine() {
        boardColorPaint.setStyle(Paint.Style.STROKE);
        boardColorPaint.setStrokeWidth(BOARD_THICK_LINE_WIDTH);
        boardColorPaint.setColor(thickLineColor);
        boardColorPaint.setAntiAlias(true);
    }

    // Helps to paint a thin box for each cell
    private void drawThinLine() {
        boardColorPaint.setStyle(Paint.Style.STROKE);
        boardColorPaint.setStrokeWidth(BOARD_THIN_LINE_WIDTH);
        boardColorPaint.setColor(thinLineColor);
        boardColorPaint.setAntiAlias(true);
    }

    // paint box
    private void colorBox(){

        // Returns unless the 1-based selection lies in 1..n, then fills each cell of the selected
        // cell's box with the highlight color.
        if (!(sudokuMatrix.getSelectedRow() > 0) || !(sudokuMatrix.getSelectedCol() > 0)) return;

        if ((sudokuMatrix.getSelectedRow() > sudokuMatrix.getCellsInLine()) || (sudokuMatrix.getSelectedCol() > sudokuMatrix.getCellsInLine())) return;

        int selectedRow = sudokuMatrix.getSelectedRow() - 1;
        int selectedCol = sudokuMatrix.getSelectedCol() - 1;

        // A null box address leaves the box unhighlighted.
        CellBoxAddress cellBoxAddress = sudokuMatrix.getBoxRCAddress(selectedRow, selectedCol);

        if (cellBoxAddress != null) {
            int rowStart = cellBoxAddress.getBoxRowStart();
            int rowEnd = cellBoxAddress.getBoxRowEnd();
            int colStart = cellBoxAddress.getBoxColStart();
            int colEnd = cellBoxAddress.getBoxColEnd();

            // Half-open bounds: the cells at rowEnd and colEnd are not painted.
            for (int i=rowStart; i<rowEnd; i++) {
                for (int j=colStart; j<colEnd; j++) {
                    // paint box shape
                    designHighlightedCellsFill();
                    BoardColorFill.fillCellOnly(canvas,cellFillColorPaint,i,j, cellSize);

                }
            }

        }

    }

}
