/*
 * Runs one killer sudoku session: it loads or generates the board, handles play, mistakes and
 * winning, and saves progress. A stored SudokuBoardConfig is copied into the shared SudokuMatrix.
 * Otherwise gameStep1 resets the screen and gameStep2 generates the board on a worker thread under
 * a time limit; the matrix-ready listener then calls gameStep3 to show and animate the board, and
 * the animation's end calls gameStep4 to start the clock. Number presses run in BtnTapTask off the
 * UI thread and post view updates back. A solve updates achievements, stats and daily status, and
 * pauses and back presses save through SaveGameTask to SharedData or DailyGameDB.
 */
package com.welvotor.killersudoku;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.welvotor.easythingslib.listeners.OnAppRateListener;
import com.welvotor.easythingslib.listeners.OnDialogDismissListener;
import com.welvotor.easythingslib.listeners.OnDialogShowListener;
import com.welvotor.easythingslib.ui_popups.PopupRatings;
import com.welvotor.easythingslib.utils.AppDialog;
import com.welvotor.easythingslib.utils.CommonSharedData;
import com.welvotor.easythingslib.utils.ShareText;
import com.welvotor.killersudoku.app_color.AppColor;
import com.welvotor.killersudoku.custom_calender.DateValidation;
import com.welvotor.killersudoku.custom_calender.data_formats.DateData;
import com.welvotor.killersudoku.custom_calender.utils.CurrentCalendar;
import com.welvotor.killersudoku.daily_game_view.ChangeGameStatus;
import com.welvotor.killersudoku.firebase_analytics.TrackScreen;
import com.welvotor.killersudoku.game_db.DailyGameDB;
import com.welvotor.killersudoku.game_db.achievements.Achievement;
import com.welvotor.killersudoku.game_db.achievements.AchievementGameDB;
import com.welvotor.killersudoku.game_db.achievements.AchievementId;
import com.welvotor.killersudoku.game_db.stats.StatsDB;
import com.welvotor.killersudoku.listeners.OnBoardBeginAnimationListener;
import com.welvotor.killersudoku.listeners.OnGameBarActionListener;
import com.welvotor.killersudoku.listeners.OnMatrixPrepareTimeLimitListener;
import com.welvotor.killersudoku.listeners.OnNumberPressListener;
import com.welvotor.killersudoku.listeners.OnPencilUseToggleListener;
import com.welvotor.killersudoku.listeners.OnSessionBottomButtonActionListener;
import com.welvotor.killersudoku.listeners.OnSessionClockTickListener;
import com.welvotor.killersudoku.sudoku_core.DifficultyLevelRange;
import com.welvotor.killersudoku.sudoku_core.FirstAchievement;
import com.welvotor.killersudoku.sudoku_core.GameTypeTitle;
import com.welvotor.killersudoku.sudoku_core.MatrixPrepareMonitor;
import com.welvotor.killersudoku.sudoku_core.SessionClock;
import com.welvotor.killersudoku.sudoku_core.SudokuDifficultyLevel;
import com.welvotor.killersudoku.sudoku_core.SudokuMatrix;
import com.welvotor.killersudoku.sudoku_core.SudokuStorage;
import com.welvotor.killersudoku.sudoku_core.listeners.OnSaveLastShapeIdListener;
import com.welvotor.killersudoku.sudoku_core.listeners.SudokuAchievementListener;
import com.welvotor.killersudoku.sudoku_core.listeners.SudokuMatrixReadyListener;
import com.welvotor.killersudoku.sudoku_core.listeners.SudokuPlayControlActionListener;
import com.welvotor.killersudoku.sudoku_core.listeners.SudokuSolvedListener;
import com.welvotor.killersudoku.sudoku_core.structure.BackupSet;
import com.welvotor.killersudoku.sudoku_core.structure.BoxSelectionPattern;
import com.welvotor.killersudoku.sudoku_core.structure.Cell;
import com.welvotor.killersudoku.sudoku_core.structure.SudokuBoardConfig;
import com.welvotor.killersudoku.sudoku_core.sudoku_board.GameScore;
import com.welvotor.killersudoku.sudoku_core.sudoku_board.SudokuBoard;
import com.welvotor.killersudoku.ui_popups.PopupCloseGameSession;
import com.welvotor.killersudoku.ui_popups.PopupGamePause;
import com.welvotor.killersudoku.ui_popups.PopupGetSudoBox;
import com.welvotor.killersudoku.ui_popups.PopupUseSecondChance;
import com.welvotor.killersudoku.ui_popups.listeners.GamePauseListener;
import com.welvotor.killersudoku.ui_popups.listeners.PopupGameSessionListener;
import com.welvotor.killersudoku.ui_popups.listeners.PopupUseSecondChanceListener;
import com.welvotor.killersudoku.ui_popups.listeners.RewardItemListener;
import com.welvotor.killersudoku.ui_views.BoardAppBarView;
import com.welvotor.killersudoku.ui_views.NumPadView;
import com.welvotor.killersudoku.ui_views.PlayControlView;
import com.welvotor.killersudoku.ui_views.SessionBottomButtonView;
import com.welvotor.killersudoku.ui_views.ViewCelebration;
import com.welvotor.killersudoku.utils.FormattedData;
import com.welvotor.killersudoku.utils.LiveSharedData;
import com.welvotor.killersudoku.utils.MakeLog;
import com.welvotor.killersudoku.utils.ScreenConfiguration;
import com.welvotor.killersudoku.utils.SharedData;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;

import nl.dionsegijn.konfetti.KonfettiView;

/**
 * Every listener is a final field, so it already exists when onCreate registers it on the board,
 * matrix, clock and views, before any game step runs.
 */
public class BoardActivity extends AppCompatActivity {

    private static final String TAG = "BoardActivity";
    /**
     * Shown in the status bar and the pause popup. It comes from the launch extras, but is
     * replaced with SudokuDifficultyLevel.getTitle when a stored session is restored.
     */
    private String difficultyLevelTitle;


    //Extra Data
    private int difficultyLevel;
    /**
     * Chooses between the regular and the daily save path, which day-count achievement a win
     * advances, and whether ChangeGameStatus marks the daily puzzle completed.
     */
    private boolean isDailyGame;
    /**
     * Launch kind read from the extras, or -1 when absent. onCreate turns 14 into 11 after
     * loading, and GameTypeTitle.get maps the value to the app-bar title.
     */
    private int sessionType;
    /**
     * Date of the daily puzzle, -1 when absent. saveCurrentGameSession compares it with today to
     * choose between the current daily slot and the temp slot, and stores it in the DailyGameDB
     * row.
     */
    private int dailyGameDay;
    private int dailyGameMonth;
    private int dailyGameYear;
    /**
     * -1 means no DailyGameDB row exists yet. The first daily save adds one and writes its row id
     * here, so later saves update that same row.
     */
    private int dailyGameRecordId;
    /**
     * Passed unchanged to ChangeGameStatus.markCompleted when a daily game is won.
     */
    private int cellRank;
    /**
     * JSON of a SudokuBoardConfig, read only for session type 14; stays null when the extra is
     * absent.
     */
    private String lastGameSession;
    /**
     * Set when the board is solved. Saves then use status 11, which clears the stored regular
     * session or daily slot, and pauseGameWithoutDialog does nothing.
     */
    private boolean isGameCompleted;
    /**
     * True only after gameStep1(true) starts a board from scratch. Restored sessions keep it
     * false, so after the first count they neither advance the per-difficulty achievement nor
     * record a perfect win.
     */
    private boolean isNewGameSession;
    /**
     * Starts true on a fresh board and becomes false at the first invalid entry in BtnTapTask;
     * restored sessions start false.
     */
    private boolean isPerfectWin;

    private Context context;
    private ConstraintLayout parentCL;
    private LinearLayoutCompat appBarContainerLL;
    private TextView winnerTitleTV;
    private FrameLayout boardStatusContainerFL;
    private FrameLayout sudokuBoardContainerFL;
    private TextView gameMistakeTV;
    private TextView gameScoreTV;
    private MaterialCardView gameLevelCV;
    /**
     * Shown when generation passes the time limit and the board is rebuilt from a backup set. It
     * is hidden again when the matrix is ready, when gameStep1 runs, or when the session is
     * closed.
     */
    private TextView lateLoadInfoTV;
    private TextView gameLevelTV;
    /**
     * Visible from gameStep1 until gameStep3 shows the board.
     */
    private CircularProgressIndicator progressIndicator;
    private SudokuBoard sudokuBoard;
    private BoardAppBarView boardAppBarView;
    /**
     * Each AppDialog works as a live/dead flag: popups call setLive on show and setDead on
     * dismiss, and a new popup of that kind is built only while isDead is true, so only one of
     * each kind is open at a time.
     */
    private AppDialog closeDialog;
    private AppDialog secondChanceDialog;
    private AppDialog pauseDialog;
    private KonfettiView konfettiView;
    private LinearLayoutCompat bottomStuffContainerLL;
    private PlayControlView playControlView;
    private NumPadView numPadView;


    //Sound
    private AudioAttributes audioAttributes;
    /**
     * Sized for eight simultaneous streams, one for each clip loaded in setSoundProfile; released
     * in onDestroy.
     */
    private SoundPool soundPool;
    /**
     * Clip ids by index: 0 achievement, 1 erase, 2 win, 3 loss, 4 number tap, 5 play control, 6
     * start, 7 undo. The play methods below pick clips by these indexes.
     */
    private int[] soundId = new int[8];
    private Vibrator vibrator;


    /**
     * False from gameStep1 until gameStep4. While it is false, saving and pausing return at once,
     * so a board that is still loading or animating is neither saved nor paused.
     */
    private boolean isGameStarted;
    /**
     * Handed to sudokuBoard in onCreate, so the board and this activity share one score object.
     */
    private GameScore gameScore;
    /**
     * Mistakes made this session, kept between 0 and 10 by countGameMistakes. Reaching 10 blocks
     * number entry until a second chance or a reward resets the count to 0.
     */
    private int gameMistakes;
    /**
     * One instance for the activity's life, given to sudokuBoard. Restored cells are copied into
     * its cell array rather than replacing the object, so the board keeps pointing at the live
     * matrix.
     */
    private SudokuMatrix sudokuMatrix;
    private BoxSelectionPattern boxSelectionPattern;
    /**
     * Set by the time-limit listener. While it is true, GenerateSudokuThread builds the board from
     * a backup set and gameStep2 starts no new monitor; the thread clears it once the backup set
     * is applied.
     */
    private boolean isMatrixTimesUpMonitored = false;
    //Background Processing
    private GenerateBoardInBG generateBoardInBG;
    private GenerateSudokuThread generateSudokuThread;
    private boolean isActivityCloseSignalled;
    /**
     * Set by pauseGameWithoutDialog and cleared by resumeGame. onResume resumes only when it is
     * set and no pause popup is open.
     */
    private boolean isPausedWithoutDialog = false;

    /**
     * This method is called at the time of activity creation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        MakeLog.info(TAG, "onCreate");
        // The no-title feature must be requested before any content is set, so it comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        TrackScreen.now(this, TAG);

        ScreenConfiguration.set(this, this);
        setContentView(R.layout.activity_board);
        // Kept for listeners and worker threads, which build SharedData and database helpers from
        // it.
        context = this;

        //Constraint Layout
        parentCL = findViewById(R.id.root_layout);

        //View Container
        appBarContainerLL = findViewById(R.id.app_bar_container);
        winnerTitleTV = findViewById(R.id.winner_title_tv);
        boardStatusContainerFL = findViewById(R.id.game_status_container);
        sudokuBoardContainerFL = findViewById(R.id.sudoku_board_container);
        gameMistakeTV = findViewById(R.id.game_mistakes_status);
        gameScoreTV = findViewById(R.id.game_score_status);
        gameLevelTV = findViewById(R.id.game_difficulty_status);
        gameLevelCV = findViewById(R.id.game_level_cv);
        lateLoadInfoTV = findViewById(R.id.late_load_info_tv);
        progressIndicator = findViewById(R.id.progress_circular);
        // The app bar, play controls and number pad are built in code here and attached to their
        // containers in gameStep1, which clears the containers first.
        boardAppBarView = new BoardAppBarView(this);
        boardAppBarView.setOnGameBarActionListener(onGameBarActionListener);
        konfettiView = findViewById(R.id.viewKonfetti);

        //Bottom Stuff Container
        bottomStuffContainerLL = findViewById(R.id.dynamic_bottom_stuff_container);
        //Dialogs
        closeDialog = new AppDialog();
        secondChanceDialog = new AppDialog();
        pauseDialog = new AppDialog();


        //PlayControlView
        playControlView = new PlayControlView(this);
        playControlView.setOnPencilUseToggleListener(onPencilUseToggleListener);

        //NumPadView
        numPadView = new NumPadView(this);
        numPadView.setOnNumberPressListener(onNumberPressListener);


        // Loads all sound clips and gets the vibrator before any input can arrive.
        setSoundProfile();
        gameScore = new GameScore();
        sudokuMatrix = new SudokuMatrix();
        sudokuMatrix.setSudokuMatrixReadyListener(sudokuMatrixReadyListener);
        sudokuMatrix.setOnSaveLastShapeIdListener(onSaveLastShapeIdListener);
        sudokuMatrix.configureSudokuMatrix(
                   SudokuMatrix._9_BOXES,
                    difficultyLevel,
                    DifficultyLevelRange.getSudokuLevelValue(difficultyLevel)
        );

        // The board's listeners drive the rest of the flow: the end of the begin animation leads
        // to gameStep4, play-control use updates the limits, a solve runs sudokuSolvedListener,
        // and achievements are written to the database.
        sudokuBoard = findViewById(R.id.sudokuBoard);
        sudokuBoard.initToolTip(parentCL);
        sudokuBoard.setSudokuMatrix(sudokuMatrix);
        sudokuBoard.setGameScore(gameScore);
        sudokuBoard.setOnBoardBeginAnimationListener(onBoardBeginAnimationListener);
        sudokuBoard.setSudokuPlayControlActionListener(sudokuPlayControlActionListener);
        sudokuBoard.setSudokuSolvedListener(sudokuSolvedListener);
        sudokuBoard.setSudokuAchievementListener(sudokuAchievementListener);

        //Box Selection Pattern
        boxSelectionPattern = new BoxSelectionPattern();

        setViewsClickListener();

        //Extracting Data from the Intent
        Intent intent = getIntent();
        // Missing int extras fall back to -1 and the difficulty to EASY. With a null intent every
        // field keeps its Java default; sessionType then stays 0, which still leads to a fresh
        // game below.
        if (intent != null) {
            difficultyLevel = intent.getIntExtra("difficulty_level_id", SudokuDifficultyLevel.EASY);
            difficultyLevelTitle = intent.getStringExtra("difficulty_level_title");
            isDailyGame = intent.getBooleanExtra("is_daily_game", false);
            sessionType = intent.getIntExtra("launch_session_type", -1);
            dailyGameDay = intent.getIntExtra("daily_game_day", -1);
            dailyGameMonth = intent.getIntExtra("daily_game_month", -1);
            dailyGameYear = intent.getIntExtra("daily_game_year", -1);
            dailyGameRecordId = intent.getIntExtra("daily_game_record_id", -1);
            cellRank = intent.getIntExtra("cell_rank", -1);
            // Without this extra, lastGameSession stays null, so a type-14 launch gets a null
            // config and starts fresh.
            if (intent.hasExtra("last_game_session")) {
                lastGameSession = intent.getStringExtra("last_game_session");
            }
        } else {
            //When NULL Intent are used
            MakeLog.error(TAG, "NULL Intent");
        }


        // Setting the Session Clock.
        SessionClock.setOnSessionClockTickListener(onSessionClockTickListener);
        // SessionClock is static. The tick listener set just above routes this session's ticks to
        // the app bar, and init runs before a restore sets the clock's seconds.
        SessionClock.init();


        // Session types 12, 10 and -1 always start a fresh game
        boolean isFreshNewSession = false;

        if (sessionType == 12
                || sessionType == 10
                || sessionType == -1) {
            isFreshNewSession = true;
        }

        // Whatever the intent said, isDailyGame is recomputed here from the session type. Only
        // types 10, 11 and 14 count as daily games.
        isDailyGame = false;
        if (sessionType == 10
                || sessionType == 11
                || sessionType == 14) {
            isDailyGame = true;
        }

        SudokuBoardConfig sudokuBoardConfig = null;
        // Type 13 resumes the regular stored game and types 10 and 11 read the daily stored game.
        // Type 14 resumes the daily session handed on by the daily popup, as a daily game (11).
        // Every other type leaves the config null, which forces a fresh game below.
        if (sessionType == 13) {
            sudokuBoardConfig = SudokuStorage.getSudokuBoardConfig(this);
        } else if (sessionType == 11
                || sessionType == 10) {
            sudokuBoardConfig = SudokuStorage.getDailyGameSudokuBoardConfig(this);
        } else if (sessionType == 14) {
            // Gson returns null for a null string, so a type-14 launch without a stored session
            // falls through to a fresh game.
            sudokuBoardConfig = new Gson().fromJson(lastGameSession, SudokuBoardConfig.class);
            // From here on the session counts as a daily game of type 11 for titles and saves.
            sessionType = 11;
        }



        // Restores only when the type is not a fresh one and a config was found. For example, type
        // 13 with a stored config restores it, while type 10 reads the daily config but still
        // starts fresh.
        if (!isFreshNewSession && sudokuBoardConfig != null) {
            MakeLog.info(TAG, "Loading OLD SESSION.");
            // Load Old Game -> Not Fresh New Session
            int currentGameTime;
            int currentGameScore;
            int currentGameMistakes;
            int currentGameDifficultyLevel;

            // The saved values are taken from the config, then the board and matrix are reset
            // before the stored cells are copied in.
            currentGameTime = sudokuBoardConfig.getTime();
            currentGameScore = sudokuBoardConfig.getScore();
            currentGameMistakes = sudokuBoardConfig.getMistakes();
            currentGameDifficultyLevel = sudokuBoardConfig.getDifficultyLevel();

            sudokuBoard.reset();
            sudokuMatrix.reset();

            if (sudokuBoardConfig.getSudokuMatrix() != null) {
                // Running loaded old game
                SudokuMatrix sudokuMatrix = sudokuBoardConfig.getSudokuMatrix();
                // Cells are copied one by one into the existing matrix, bounded by the stored
                // matrix's line length. A write that throws, such as an index outside the live
                // array, is skipped by the empty catch and the copy goes on.
                for (int r = 0; r < sudokuMatrix.getCellsInLine(); r++) {
                    for (int c = 0; c < sudokuMatrix.getCellsInLine(); c++) {
                        Cell cell = sudokuMatrix.getRawCellBoard()[r][c];
                        try {
                            this.sudokuMatrix.getRawCellBoard()[r][c] = cell;
                        } catch (Exception ignored) {

                        }
                    }
                }

                // Setting other data like Score, Mistakes etc.
                difficultyLevel = currentGameDifficultyLevel;
                difficultyLevelTitle = SudokuDifficultyLevel.getTitle(currentGameDifficultyLevel);
                gameMistakes = currentGameMistakes;
                gameScore.setScore(currentGameScore);
                SessionClock.setSeconds(currentGameTime);
                // A restored game can no longer count as a perfect win. As a continued session, it
                // does not advance session-only records.
                isPerfectWin = false;
                isGameCompleted = false;
                isNewGameSession = false;

                // false skips generation: gameStep1 goes straight to gameStep3 with the copied
                // cells.
                gameStep1(false);
            } else {
                //Running a fresh game Session -> Old Session saved Matrix is NULL.
                MakeLog.info(TAG, "Loading FRESH SESSION because saved game's Matrix is NULL.");
                gameStep1(true);
            }
        } else {
            //Running a fresh game Session -> No other saved data found.
            MakeLog.info(TAG, "Loading FRESH SESSION.");
            gameStep1(true);
        }
    }

    /**
     * Saving runs on a worker thread with status 11 once the board is solved, else 12. The game is
     * then paused without a popup, so onResume can continue it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        SaveGameTask saveGameTask = new SaveGameTask();
        saveGameTask.execute(isGameCompleted? 11 : 12);
        pauseGameWithoutDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The settings screen stores its switches through SharedData; the live copies, the score
        // and the clock take them up when the board is in front again.
        LiveSharedData.updateLiveSharedData(this);
        boardAppBarView.refreshClockVisibility();
        updateBoardStatus();
        // While the pause dialog is open the game stays paused; closing the dialog resumes it.
        if (isPausedWithoutDialog && pauseDialog.isDead()) {
            resumeGame();
        }
    }

    /**
     * Stops background work tied to this session. The generation thread is interrupted if still
     * alive, the static MatrixPrepareMonitor is stopped so it no longer watches this session, and
     * the sound pool is released.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (generateSudokuThread != null && generateSudokuThread.getState() != Thread.State.TERMINATED) {
            try {
                generateSudokuThread.interrupt();
                MakeLog.info(TAG, "Interrupted Board generation task on onDestroy.");
            } catch (Exception ignored) {
            }
        }


        if (MatrixPrepareMonitor.isRunning()) {
            MatrixPrepareMonitor.stop();
            if (!MatrixPrepareMonitor.isTerminated()) {
                MatrixPrepareMonitor.terminate();
            }
        }

        if (soundPool != null) {
            soundPool.release();
        }
    }

    /**
     * Saves first, whatever the user then chooses. The close popup opens only when none is live; a
     * back press while it is live falls to the default behaviour, which finishes the activity.
     */
    @Override
    public void onBackPressed() {
        MakeLog.info(TAG, "onBackPressed");
        SaveGameTask saveGameTask = new SaveGameTask();
        saveGameTask.execute(isGameCompleted? 11 : 12);
        if (closeDialog != null) {
            if (closeDialog.isDead()) {
                new PopupCloseGameSession(getWeakContext())
                        .setOnDialogDismissListener(new OnDialogDismissListener() {
                            @Override
                            public void onDismiss() {
                                closeDialog.setDead();
                            }
                        })
                        .setPopupGameSessionListener(popupGameSessionListener)
                        .setOnDialogShowListener(new OnDialogShowListener() {
                            @Override
                            public void onShow() {
                                closeDialog.setLive();
                            }
                        }).show();
            } else {
                // The close dialog is already showing, so a new one is not shown.
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    //Listeners
    private final OnMatrixPrepareTimeLimitListener onMatrixPrepareTimeLimitListener = new OnMatrixPrepareTimeLimitListener() {
        // Called by MatrixPrepareMonitor when generation takes too long. It flags backup mode,
        // interrupts the running thread, shows the late-load note on the UI thread and calls
        // gameStep2 again; that call now builds from a backup set and starts no second monitor.
        @Override
        public void onTimeUp() {
            isMatrixTimesUpMonitored = true;
            try {
                if (generateSudokuThread != null && generateSudokuThread.getState() != Thread.State.TERMINATED) {
                    try {
                        generateSudokuThread.interrupt();
                        MakeLog.info(TAG, "Interrupted Board Generation task.");
                    } catch (Exception exception) {
                        MakeLog.exception(exception);
                    }
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (lateLoadInfoTV != null) {
                            if (lateLoadInfoTV.getVisibility() != View.VISIBLE) {
                                lateLoadInfoTV.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });

                gameStep2();
            } catch (Exception exception) {
                MakeLog.exception(exception);
            }
        }
    };

    /**
     * true resumes play. false stops the clock and finishes, and saving is left to onPause, which
     * runs as the activity finishes.
     */
    private final GamePauseListener gamePauseListener = new GamePauseListener() {
        @Override
        public void status(boolean isResume) {
            if (isResume) {
                resumeGame();
            } else {
                SessionClock.stop();
                isActivityCloseSignalled = true;
                finish();
            }
        }
    };

    /**
     * Only a true flag acts: it stops the clock, hides the late-load note and finishes. Any other
     * answer leaves the session running.
     */
    private final PopupGameSessionListener popupGameSessionListener = new PopupGameSessionListener() {
        @Override
        public void status(boolean isFinishFlagged) {
            if (isFinishFlagged) {
                stopAndTerminateClock();
                if (lateLoadInfoTV != null && lateLoadInfoTV.getVisibility() ==  View.VISIBLE) {
                    lateLoadInfoTV.setVisibility(View.GONE);
                }
                isActivityCloseSignalled = true;
                finish();
            }
        }
    };

    /**
     * Handles the four choices of the second-chance popup, which is shown at 10 mistakes.
     */
    private final PopupUseSecondChanceListener popupUseSecondChanceListener = new PopupUseSecondChanceListener() {
        @Override
        public void onProceedForSudoBoxPurchase() {
            showSudoBoxPopup();
        }

        @Override
        public void onUseAvailableSecondChance() {
            // Spends one second chance and clears the mistakes. Both are written through
            // SharedData before the live copies and the status bar are reloaded.
            LiveSharedData.SECOND_CHANCE--;
            new SharedData(context).setSecondChance(LiveSharedData.SECOND_CHANCE);
            gameMistakes = 0;
            new SharedData(context).setMistakes(gameMistakes);
            LiveSharedData.updateLiveSharedData(context);
            updateBoardStatus();
        }

        @Override
        public void onNewGameStart() {
            //Finish this Activity and get back to  the previous Fragment or Activity
            finish();
        }

        // Restarts in the same activity: second chances go back to 2 and mistakes to 0, the flags,
        // score and clock are reset, and gameStep1(true) builds a fresh board.
        @Override
        public void onNewSessionStart() {

            // Setting anything which could have been affected.
            SharedData sharedData = new SharedData(context);
            sharedData.setSecondChance(2);
            sharedData.setMistakes(0);
            LiveSharedData.updateLiveSharedData(context);

            //Starting a new Session
            gameMistakes = 0;
            isGameStarted = false;
            isGameCompleted = false;
            isPerfectWin = false;
            gameScore.reset();
            SessionClock.resetClock();

            updateScoreWithoutCalculating();
            updateActionLimits();
            updateBoardStatus();

            gameStep1(true);
        }
    };

    /**
     * Recolours the number pad to show whether digits go in as pencil marks or as values.
     */
    private final OnPencilUseToggleListener onPencilUseToggleListener = new OnPencilUseToggleListener() {
        @Override
        public void onUse() {
            if (numPadView != null) {
                numPadView.colorNumPadForPencilOnUse();
            }
        }

        @Override
        public void onDone() {
            if (numPadView != null) {
                numPadView.colorNumPadForPencilOffUse();
            }
        }
    };

    private final OnSessionClockTickListener onSessionClockTickListener = new OnSessionClockTickListener() {
        @Override
        public void onTick(int seconds) {
            //Displays time in the top bar view.
            boardAppBarView.setGameTime(FormattedData.getFormattedTime(seconds));
        }
    };

    /**
     * Stores 1 for the achieved id, then reloads that id's value into the matching static
     * FirstAchievement field, so the copy that gameStep1 filled stays in step with the database.
     */
    private final SudokuAchievementListener sudokuAchievementListener = new SudokuAchievementListener() {
        @Override
        public void onAchieved(int achievementId) {

            new AchievementGameDB(context).updateData(achievementId, 1);

            if (achievementId == AchievementId.FIRST_NUMBER) {
                FirstAchievement.NUMBER = new AchievementGameDB(context).getRecord(achievementId).getCurrentValue();
            }

            if (achievementId == AchievementId.FIRST_ROW) {
                FirstAchievement.ROW = new AchievementGameDB(context).getRecord(achievementId).getCurrentValue();
            }

            if (achievementId == AchievementId.FIRST_COL) {
                FirstAchievement.COL = new AchievementGameDB(context).getRecord(achievementId).getCurrentValue();
            }

            if (achievementId == AchievementId.FIRST_BOX) {
                FirstAchievement.BOX = new AchievementGameDB(context).getRecord(achievementId).getCurrentValue();
            }

            if (achievementId == AchievementId.FIRST_SUDOKU) {
                FirstAchievement.SUDOKU = new AchievementGameDB(context).getRecord(achievementId).getCurrentValue();
            }

        }
    };

    /**
     * May be called from BtnTapTask's worker thread, so wonGame and the win sound are posted to
     * the UI thread while the records are written here. Only a true status does anything.
     */
    private final SudokuSolvedListener sudokuSolvedListener = new SudokuSolvedListener() {
        @Override
        public void onSolved(boolean solvedStatus) {
            if (solvedStatus) {
                MakeLog.info(TAG, "Solved");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        wonGame();
                        playSoundGameWin();
                    }
                });
                // Set before updateStatsOnSave below so the stats record status 11, and before any
                // later save so that save clears the stored session.
                isGameCompleted = true;
                MakeLog.info(TAG + " AchievementDB", "Sudoku Solved");
                MakeLog.info(TAG + " AchievementDB", "Difficulty: " + difficultyLevel);
                AchievementGameDB achievementGameDB = new AchievementGameDB(context);
                // Per-difficulty win count. A first win always sets it to 1; later wins add one
                // only in sessions started from scratch and only while it is below 100. For
                // example, 3 becomes 4 in a new session and stays 3 in a restored one.
                Achievement achievement = achievementGameDB.getRecord(AchievementId.getIdPerDifficultyLevel(difficultyLevel));
                int value = achievement.getCurrentValue();
                if (value == 0) {
                    MakeLog.info(TAG + " AchievementDB", "Record Updated as value is 0. - First Update");
                    achievementGameDB.updateData(AchievementId.getIdPerDifficultyLevel(difficultyLevel), (value + 1));
                } else if (isNewGameSession) {
                    MakeLog.info(TAG + " AchievementDB", "is New Session - First Update");
                    if (value < 100) {
                        MakeLog.info(TAG + " AchievementDB", "Record Updated as value is less than 100. - First Update");
                        achievementGameDB.updateData(AchievementId.getIdPerDifficultyLevel(difficultyLevel), (value + 1));
                    }
                } else {
                    MakeLog.error(TAG + " AchievementDB", "Isn't New Session'. - First Update");
                }


                // Achievement 24 counts daily game days, 23 counts other game days
                Achievement achievement1 = achievementGameDB.getRecord(isDailyGame ? AchievementId.PLAY_DAILY_CHALLENGE_SUDOKU_FOR_DAYS : AchievementId.PLAY_GENERAL_SUDOKU_FOR_DAYS);

                // Day counter: 0 becomes 1. Otherwise it rises by one only when DateValidation
                // accepts the record's stored date and the value is under 365, so it stops at 365.
                value = achievement1.getCurrentValue();
                if (value == 0) {
                    MakeLog.info(TAG + " AchievementDB", "Record Updated as value is 0. - Number of Days");
                    achievementGameDB.updateData(isDailyGame ? AchievementId.PLAY_DAILY_CHALLENGE_SUDOKU_FOR_DAYS : AchievementId.PLAY_GENERAL_SUDOKU_FOR_DAYS, (value + 1));
                } else if (DateValidation.isDateValidForDBRecordUpdate(achievement1.getDate())) {
                    MakeLog.info(TAG + " AchievementDB", "Date is Valid for DB Record Update - Number of Days");
                    if (value < 365) {
                        MakeLog.info(TAG + " AchievementDB", "Record Updated as value is less than 100. - Number of Days");
                        achievementGameDB.updateData(isDailyGame ? AchievementId.PLAY_DAILY_CHALLENGE_SUDOKU_FOR_DAYS : AchievementId.PLAY_GENERAL_SUDOKU_FOR_DAYS, (value + 1));
                    }
                } else {
                    MakeLog.error(TAG + " AchievementDB", "Date is invalid for DB Update. - Number of Days");
                }


                //Updating Game Records
                updateStatsOnSave(isGameCompleted);

                //Updating Daily Game Status
                if (isDailyGame) new ChangeGameStatus().markCompleted(BoardActivity.this, CurrentCalendar.getCurrentDateData(), difficultyLevel, cellRank);

                // Perfect-win stats are written only for sessions started from scratch. Daily wins
                // are marked just above with today's date from CurrentCalendar, the level and
                // cellRank.
                if (isNewGameSession) new StatsDB(context).markPerfectWin(isPerfectWin);
            }
        }
    };

    private final SudokuPlayControlActionListener sudokuPlayControlActionListener = new SudokuPlayControlActionListener() {
        @Override
        public void onAction(int actionId, int value) {

            // 10: undo, 11: erase, 12: hint, 13: fast pen
            if (actionId == 10) {
                playSoundUndo();
                // Each use decrements the live count and writes it through SharedData at once, so
                // the remaining uses persist after leaving the board.
                LiveSharedData.UNDO_ACTIONS--;
                new SharedData(context).setUndoAction(LiveSharedData.UNDO_ACTIONS);

                //Update Score
                gameScore.modifyScore(value);
                // The undone move's score change arrives as value and is applied to the shared
                // score before the redraw.
                updateScoreWithoutCalculating();

            } else if (actionId == 11) {
                playSoundGameErase();
                LiveSharedData.ERASE_ACTIONS--;
                new SharedData(context).setEraseAction(LiveSharedData.ERASE_ACTIONS);

            } else if (actionId == 12) {
                playSoundPlayControl();
                LiveSharedData.HINT_ACTIONS--;
                new SharedData(context).setHintAction(LiveSharedData.HINT_ACTIONS);

                AchievementGameDB achievementGameDB = new AchievementGameDB(context);
                Achievement achievement = achievementGameDB.getRecord(AchievementId.TOTAL_HINTS_USED);
                // The hint total keeps rising until the stored value exceeds 100: 100 becomes 101,
                // and from 101 on it stays.
                if (achievement.getCurrentValue() <= 100) {
                    achievementGameDB.updateData(AchievementId.TOTAL_HINTS_USED, (achievement.getCurrentValue() + 1));
                }

                updateScoreWithoutCalculating();

            } else if (actionId == 13) {
                playSoundPlayControl();
                LiveSharedData.FAST_PENCIL_ACTIONS--;
                new SharedData(context).setFastPencilAction(LiveSharedData.FAST_PENCIL_ACTIONS);

                AchievementGameDB achievementGameDB = new AchievementGameDB(context);
                Achievement achievement = achievementGameDB.getRecord(AchievementId.TOTAL_FAST_PENCILS_USED);
                // Same cap as the hint total, applied to fast-pencil uses.
                if (achievement.getCurrentValue() <= 100) {
                    achievementGameDB.updateData(AchievementId.TOTAL_FAST_PENCILS_USED, (achievement.getCurrentValue() + 1));
                }
            }

            // Whichever action ran, the live copies are then reloaded from SharedData and the
            // buttons and status bar are redrawn.
            LiveSharedData.updateLiveSharedData(context);
            updateActionLimits();
            updateBoardStatus();
        }
    };

    /**
     * The matrix reports the box-shape id it used. gameStep1 reads it back as the last shape id
     * for the next fresh board, falling back to -1.
     */
    private final OnSaveLastShapeIdListener onSaveLastShapeIdListener = new OnSaveLastShapeIdListener() {
        @Override
        public void saveLastShapeId(int shapeId) {
            new SharedData(BoardActivity.this).saveBoxShapesRecord(String.valueOf(shapeId));
        }
    };

    /**
     * The end of the board's begin animation is what starts actual play.
     */
    private final OnBoardBeginAnimationListener onBoardBeginAnimationListener = new OnBoardBeginAnimationListener() {
        @Override
        public void onFinish() {
            gameStep4();
        }
    };

    /**
     * Generation has finished. The monitor is stopped first so its time-up cannot fire afterwards;
     * then, on the UI thread, the late-load note is hidden, a new stats row is opened and
     * gameStep3 shows the board.
     */
    private final SudokuMatrixReadyListener sudokuMatrixReadyListener = new SudokuMatrixReadyListener() {
        @Override
        public void onReady() {
            MatrixPrepareMonitor.stop();
            if (!MatrixPrepareMonitor.isTerminated()) {
                MatrixPrepareMonitor.terminate();
            }

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (lateLoadInfoTV != null) {
                        lateLoadInfoTV.setVisibility(View.GONE);
                    }
                    markNewStatsEntry();
                    gameStep3();
                }
            });
        }
    };

    private final OnNumberPressListener onNumberPressListener = new OnNumberPressListener() {
        @Override
        public void onPress(int number) {
            btnPressAction(number);
        }
    };

    /**
     * Buttons shown in place of the number pad after a win.
     */
    private final OnSessionBottomButtonActionListener onSessionBottomButtonActionListener = new OnSessionBottomButtonActionListener() {
        @Override
        public void onClose() {
            finish();
        }

        @Override
        public void onShare() {

            // Built from the clock time and score at the moment the user shares.
            String shareText = "#WinnerWinnnerBoardIsClear.\nSolved amazing Advanced Killer Sudoku within "
                    + FormattedData.getFormattedTime(SessionClock.getSeconds())
                    + " and made a score of " + gameScore.getScore() + ".\nGet the game on Google Play: https://play.google.com/store/apps/details?id=com.welvotor.killersudoku";

            ShareText.share(context, shareText);
        }

        @Override
        public void onNewSession() {
            // A new game starts with score 0 and no mistakes, as onNewSessionStart does.
            gameMistakes = 0;
            new SharedData(context).setMistakes(gameMistakes);
            gameScore.reset();
            updateScoreWithoutCalculating();
            gameStep1(true);
        }
    };

    /**
     * Actions from the app bar. Unlike onBackPressed, the back action here shows the close popup
     * without saving first.
     */
    private final OnGameBarActionListener onGameBarActionListener = new OnGameBarActionListener() {
        @Override
        public void onPause() {
            pauseGameWithDialog();
        }

        @Override
        public void onBack() {
            if (closeDialog.isDead()) {
                new PopupCloseGameSession(getWeakContext())
                        .setOnDialogDismissListener(new OnDialogDismissListener() {
                            @Override
                            public void onDismiss() {
                                closeDialog.setDead();
                            }
                        })
                        .setPopupGameSessionListener(popupGameSessionListener)
                        .setOnDialogShowListener(new OnDialogShowListener() {
                            @Override
                            public void onShow() {
                                closeDialog.setLive();
                            }
                        }).show();
            }
        }

        // A theme change recolours every view and refreshes the status texts.
        @Override
        public void onThemeChange() {
            refreshViewsColor();
            updateBoardStatus();
        }
    };

    //Helping methods

    private Activity getWeakActivity() {
        WeakReference<Activity> activityWeakReference = new WeakReference<>(this);
        return activityWeakReference.get();
    }

    /**
     * Returns this activity as a Context, read straight back from a new WeakReference; the popups
     * receive it.
     */
    private Context getWeakContext() {
        WeakReference<Context> contextWeakReference = new WeakReference<>(this);
        return contextWeakReference.get();
    }

    private void pauseClock() {
        SessionClock.stop();
    }

    /**
     * pauseGameWithoutDialog does the actual pausing and does nothing before play starts or after
     * a win. The popup then opens only when none is live, shows the level, score and time, and
     * resumes the game when dismissed unless the activity is closing.
     */
    private void pauseGameWithDialog() {
        pauseGameWithoutDialog();
        if (pauseDialog.isDead()) {
            new PopupGamePause(getWeakContext())
                    .setGamePauseListener(gamePauseListener)
                    .setOnDialogDismissListener(new OnDialogDismissListener() {
                        @Override
                        public void onDismiss() {
                            pauseDialog.setDead();

                            //Skips resuming when the activity is finishing or destroyed.
                            if (isFinishing() || isDestroyed()) {
                                return;
                            }
                            //Resumes game and clock after dialog's dismiss
                            resumeGame();
                        }
                    })
                    .setGameDifficultyLevel(difficultyLevelTitle)
                    .setGameScore(gameScore.getScore())
                    .setGameTime(FormattedData.getFormattedTime(SessionClock.getSeconds()))
                    .setOnDialogShowListener(new OnDialogShowListener() {
                        @Override
                        public void onShow() {
                            pauseDialog.setLive();
                        }
                    })
                    .show();
        }
    }
    
    /**
     * Does nothing before gameStep4 or after a win. Otherwise it stops board drawing and the
     * clock, writes the current score and time to the stats as an unfinished game, and flags the
     * pause for onResume.
     */
    private void pauseGameWithoutDialog() {
        if (!isGameStarted) { 
            return;
        }
        if (isGameCompleted) {
            return;
        }
        if (sudokuBoard != null) {
            sudokuBoard.disableBoardDrawing();
        }
        SessionClock.stop();
        updateStatsOnSave(isGameCompleted);
        isPausedWithoutDialog = true;
    }

    /**
     * Undoes pauseGameWithoutDialog: board drawing goes back on, the clock resumes and the flag is
     * cleared.
     */
    private void resumeGame() {
        //Resumes game and clock
        if (sudokuBoard != null) {
            sudokuBoard.enableBoardDrawing();
        }
        SessionClock.resume();
        isPausedWithoutDialog = false;
    }

    /**
     * Clips play as game sonification, and the hardware volume keys control the music stream while
     * this screen is shown.
     */
    private void setSoundProfile() {
        audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();

        soundPool = new SoundPool.Builder()
                .setMaxStreams(8)
                .setAudioAttributes(audioAttributes)
                .build();

        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // SoundPool.load returns an id at once while decoding continues in the background. soundId
        // keeps the ids in the order the play methods expect.
        soundId[0] = soundPool.load(this, R.raw.board_achievement, 1);
        soundId[1] = soundPool.load(this, R.raw.board_erase, 1);
        soundId[2] = soundPool.load(this, R.raw.board_game_win, 1);
        soundId[3] = soundPool.load(this, R.raw.board_loss, 1);
        soundId[4] = soundPool.load(this, R.raw.board_number_tap, 1);
        soundId[5] = soundPool.load(this, R.raw.board_play_control, 1);
        soundId[6] = soundPool.load(this, R.raw.board_start, 1);
        soundId[7] = soundPool.load(this, R.raw.board_undo, 1);


        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

    }

    /**
     * Play-control buttons. Erase clears pencil marks or the cell value depending on the pen mode;
     * fast pen and hint need a remaining count and otherwise open the SudoBox popup.
     */
    private void setViewsClickListener() {
        playControlView.setUndoOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                performUndoAction();
            }
        });

        playControlView.setEraseOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (playControlView.isPencilOn()) {
                    performPencilEraseAction();
                } else {
                    performEraseAction();
                }
            }
        });

        playControlView.setFastPenOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (LiveSharedData.FAST_PENCIL_ACTIONS > 0) {
                    performFastPencilAction();
                    playControlView.hideFastPen(); // Hiding fast pen action for the rest of the session.
                } else {
                    showSudoBoxPopup();
                }
            }
        });

        playControlView.setHintOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (LiveSharedData.HINT_ACTIONS > 0) {
                    performHintAction();
                } else {
                    showSudoBoxPopup();
                }
            }
        });

        playControlView.setPencilOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playControlView.togglePenAction();
            }
        });
    }

    /**
     * Puts the screen into its loading state, rebuilds the bars, then starts a board. Fresh boards
     * go through generation in gameStep2, and restored ones go straight to gameStep3. Called from
     * onCreate and from both new-session actions.
     */
    private void gameStep1(boolean fresh) {

        // Cleared so that pauses and saves stay off until gameStep4 runs again.
        isGameStarted = false;
        sudokuBoard.enableBoardTouch();
        //Refresh values from SharedPref
        LiveSharedData.updateLiveSharedData(this);

        lateLoadInfoTV.setVisibility(View.GONE);
        sudokuBoard.disableNumberDrawing();

        winnerTitleTV.setVisibility(View.GONE);
        boardStatusContainerFL.setVisibility(View.INVISIBLE);
        sudokuBoardContainerFL.setVisibility(View.INVISIBLE);
        sudokuBoard.setVisibility(View.INVISIBLE);
        appBarContainerLL.setVisibility(View.INVISIBLE);
        bottomStuffContainerLL.setVisibility(View.GONE);
        konfettiView.setVisibility(View.GONE);

        progressIndicator.setVisibility(View.VISIBLE);

        boardAppBarView.setGameTime("--:--");
        boardAppBarView.setGameType(GameTypeTitle.get(sessionType));
        // App Bar
        appBarContainerLL.removeAllViews();
        // The container was emptied just above, because a view that still has a parent cannot be
        // added again. The same clearing comes before the bottom views are added.
        appBarContainerLL.addView(boardAppBarView.getMainView());

        //Bottom Stuff Container
        bottomStuffContainerLL.removeAllViews();
        // Limits come straight from SharedData here, while updateActionLimits later uses the
        // LiveSharedData copies.
        playControlView.setUndoLimit(new SharedData(this).getUndoAction());
        playControlView.setEraseLimit(new SharedData(this).getEraseAction());
        playControlView.setHintLimit(new SharedData(this).getHintAction());
        playControlView.setFastPenLimit(new SharedData(this).getFastPencilAction());

        // Fast pen is offered only on levels other than easy and medium.
        if (difficultyLevel == SudokuDifficultyLevel.EASY || difficultyLevel == SudokuDifficultyLevel.MEDIUM) {
            playControlView.hideFastPen();
        }



        playControlView.setLayoutParams(bottomStuffContainerLL);
        bottomStuffContainerLL.addView(playControlView.getMainView());
        numPadView.setLayoutParams(bottomStuffContainerLL);
        bottomStuffContainerLL.addView(numPadView.getMainView());


        //Achievements
        AchievementGameDB achievementGameDB = new AchievementGameDB(this);
        // Copies the five first-time achievement values from the database into the static
        // FirstAchievement fields; sudokuAchievementListener refreshes them during play.
        Achievement achievement;
        achievement = achievementGameDB.getRecord(AchievementId.FIRST_NUMBER);
        FirstAchievement.NUMBER = achievement.getCurrentValue();

        achievement = achievementGameDB.getRecord(AchievementId.FIRST_ROW);
        FirstAchievement.ROW = achievement.getCurrentValue();

        achievement = achievementGameDB.getRecord(AchievementId.FIRST_COL);
        FirstAchievement.COL = achievement.getCurrentValue();

        achievement = achievementGameDB.getRecord(AchievementId.FIRST_BOX);
        FirstAchievement.BOX = achievement.getCurrentValue();

        achievement = achievementGameDB.getRecord(AchievementId.FIRST_SUDOKU);
        FirstAchievement.SUDOKU = achievement.getCurrentValue();

        refreshViewsColor();

        // A fresh board continues from the stored box pattern id. If reading or applying it
        // throws, the pattern falls back to id 0.
        if (fresh) {
            try {
                boxSelectionPattern.setLastPatternId(new SharedData(this).getBoxPatternId());
                sudokuMatrix.setBoxPattern(boxSelectionPattern.getPattern());
            } catch (Exception e) {
                boxSelectionPattern.setLastPatternId(0);
                sudokuMatrix.setBoxPattern(boxSelectionPattern.getPattern());
            }

            sudokuMatrix.configureSudokuMatrix(
                    SudokuMatrix._9_BOXES,
                    difficultyLevel,
                    DifficultyLevelRange.getSudokuLevelValue(difficultyLevel)
            );

            // The stored shape id is a string. A missing or non-numeric value makes parseInt
            // throw, and -1 is used instead.
            try {
                sudokuMatrix.setLastShapeId(Integer.parseInt(new SharedData(this).getBoxShapesRecord()));
            } catch (Exception ignored) {
                sudokuMatrix.setLastShapeId(-1);
            }


            // Reset Stuff
            SessionClock.resetClock();
            // Clock, board and matrix are reset, and the flags are set for a board played from the
            // start, before generation begins.
            sudokuBoard.setSudokuMatrix(sudokuMatrix);
            sudokuBoard.reset();
            sudokuMatrix.reset();

            isPerfectWin = true;
            isGameCompleted = false;
            isNewGameSession = true;

            updateBoardStatus();

            gameStep2();
        } else {
            // Restored session: the stored score is shown and the board goes straight to display
            // without generation.
            updateScoreWithoutCalculating();
            updateBoardStatus();
            gameStep3();
        }
    }

    /**
     * A monitor is started only on the first attempt. After a time-up the flag is still set, so
     * the retry runs unmonitored until the thread clears the flag. Each call starts a new
     * generation thread.
     */
    private void gameStep2() {

        //Monitoring Matrix Preparation Time
        if (!isMatrixTimesUpMonitored) {
            MatrixPrepareMonitor.init();
            MatrixPrepareMonitor.setOnMatrixPrepareTimeLimitListener(onMatrixPrepareTimeLimitListener);
            MatrixPrepareMonitor.init();
            MatrixPrepareMonitor.start();
        }

        MakeLog.info(TAG, "Initialized Board Generation Task");
        generateSudokuThread = new GenerateSudokuThread();
        MakeLog.info(TAG, "Begin Board Generation");
        generateSudokuThread.start();
    }

    /**
     * Hides the spinner, shows the board and starts its begin animation, whose end calls
     * gameStep4. The pattern id is stored here so the next fresh board's gameStep1 reads it.
     */
    private void gameStep3() {
        progressIndicator.setVisibility(View.GONE);
        sudokuBoardContainerFL.setVisibility(View.VISIBLE);
        sudokuBoard.setVisibility(View.VISIBLE);
        sudokuBoard.enableBoardDrawing();
        sudokuBoard.enableBoardBeginAnimation();
        new SharedData(this).setBoxPatternId(boxSelectionPattern.getPatternId());
    }

    /**
     * Enables number drawing and marks the game as started, so saves and pauses take effect from
     * now on.
     */
    private void gameStep4() {
        sudokuBoard.disableBoardBeginAnimation();
        sudokuBoard.enableNumberDrawing();
        isGameStarted = true;

        // After 250 ms the bars appear and the clock starts. A session at 10 mistakes gets the
        // second-chance popup; otherwise the rating prompt may show, so the two never open
        // together here.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                appBarContainerLL.setVisibility(View.VISIBLE);
                boardStatusContainerFL.setVisibility(View.VISIBLE);
                bottomStuffContainerLL.setVisibility(View.VISIBLE);
                SessionClock.start();
                showSecondChanceDialog();
                if(gameMistakes < 10) {
                    askForRatings();
                }
            }
        }, 250);

        // The play is counted only 10 seconds later, through a delayed runnable that is not
        // cancelled when the board closes.
        increaseGamePlayCounter();
    }

    /**
     * Each custom view recolours itself. The colours set here come from AppColor for the theme id
     * stored in CommonSharedData.
     */
    private void refreshViewsColor() {
        boardAppBarView.refreshViewsColor();
        sudokuBoard.refreshViewColors();
        playControlView.refreshViewsColor();
        numPadView.refreshViewsColor();

        AppColor appColor = new AppColor();
        CommonSharedData commonSharedData = new CommonSharedData(this, "Killer_SUDOKU_GUJMCQ_PREF");
        appColor.setThemeId(commonSharedData.getAppCurrentTheme());

        parentCL.setBackgroundColor(this.getColor(appColor.getAppBackgroundColor()));
        sudokuBoard.setBackgroundColor(this.getColor(appColor.getBoardBackgroundColor()));
        boardStatusContainerFL.setBackgroundColor(this.getColor(appColor.getAppBackgroundColor()));

        gameMistakeTV.setTextColor(this.getColor(appColor.getGameMistakeStatusTextColor()));
        gameScoreTV.setTextColor(this.getColor(appColor.getGameScoreStatusTextColor()));
        gameLevelCV.setCardBackgroundColor(this.getColor(appColor.getGameLevelCardBackgroundColor()));
        gameLevelTV.setTextColor(this.getColor(appColor.getGameLevelStatusTextColor()));
        lateLoadInfoTV.setTextColor(this.getColor(appColor.getGameLevelStatusTextColor()));

    }

    /**
     * Runs on SaveGameTask's worker thread, and nothing is saved before gameStep4. A regular game
     * keeps one stored session; a daily game keeps a DailyGameDB row plus a shared-pref copy.
     */
    private void saveCurrentGameSession(int status) {
        if(!isGameStarted) {
            return;
        }
        SharedData sharedData = new SharedData(this);
        MakeLog.info(TAG, "onSaveGame");


        // Saving current session data, based on the type of game session. i.e., Daily or usual game session.
        // Status 11 means the game is completed.
        SudokuBoardConfig sudokuBoardConfig = new SudokuBoardConfig();
        if (!isDailyGame) {
            // A finished regular game clears the stored regular session instead of writing one.
            if (status == 11) {
                sharedData.saveCurrentGameSession(null);
            } else {
                sudokuBoardConfig.setTime(SessionClock.getSeconds());
                sudokuBoardConfig.setDifficultyLevel(difficultyLevel);
                sudokuBoardConfig.setMistakes(gameMistakes);
                sudokuBoardConfig.setScore(gameScore.getScore());
                sudokuBoardConfig.setSudokuMatrix(sudokuMatrix);
                // The whole config, matrix included, is serialised to JSON with Gson.
                String configJson = new Gson().toJson(sudokuBoardConfig);
                sharedData.saveCurrentGameSession(configJson);
            }
        } else {

            sudokuBoardConfig.setTime(SessionClock.getSeconds());
            sudokuBoardConfig.setDifficultyLevel(difficultyLevel);
            sudokuBoardConfig.setMistakes(gameMistakes);
            sudokuBoardConfig.setScore(gameScore.getScore());
            sudokuBoardConfig.setSudokuMatrix(sudokuMatrix);
            sudokuBoardConfig.setDailyGameDay(dailyGameDay);
            sudokuBoardConfig.setDailyGameMonth(dailyGameMonth);
            sudokuBoardConfig.setDailyGameYear(dailyGameYear);
            sudokuBoardConfig.setDailyGameRecordId(dailyGameRecordId); // If it's -1 then a new record will be created in the DB.
            sudokuBoardConfig.setDailyGameStatus(status);

            String configJson = new Gson().toJson(sudokuBoardConfig);
            // Captured before the first save, because saveDailyGameToDatabase replaces
            // dailyGameRecordId with the new row id.
            boolean shouldCallSave = (dailyGameRecordId == -1);

            saveDailyGameToDatabase(status, configJson);

            // A new record gets its id on the first save, so save again with that id.
            if (shouldCallSave) {
                sudokuBoardConfig.setDailyGameRecordId(dailyGameRecordId);
                configJson = new Gson().toJson(sudokuBoardConfig);
                saveDailyGameToDatabase(status, configJson);
            }

            // The shared-pref slot depends on whether the puzzle's date is today. For example,
            // continuing yesterday's puzzle writes to the temp slot and today's writes to the
            // current daily slot. A finished game stores null in the chosen slot.
            DateData todayDate = CurrentCalendar.getCurrentDateData();

            if (status != 11) {
                if (todayDate.getDay() == dailyGameDay
                        && todayDate.getMonth() == dailyGameMonth
                        && todayDate.getYear() == dailyGameYear) {
                    //Saving current Game Session
                    sharedData.saveCurrentDailyGameSession(configJson);
                    MakeLog.info(TAG, "Saving to current game session shared pref");
                } else {
                    sharedData.saveTempGameSessionForDB(configJson);
                    MakeLog.info(TAG, "Saving to temp game session shared pref.");
                }

            } else {
                if (todayDate.getDay() == dailyGameDay
                        && todayDate.getMonth() == dailyGameMonth
                        && todayDate.getYear() == dailyGameYear) {
                    //Saving current Game Session
                    sharedData.saveCurrentDailyGameSession(null);
                    MakeLog.info(TAG, "Saving to current game session shared pref");
                } else {
                    sharedData.saveTempGameSessionForDB(null);
                    MakeLog.info(TAG, "Saving to temp game session shared pref.");
                }
            }
        }
    }

    /**
     * For a new record, a row is added for the puzzle date, its id is read back through
     * getLastRowId into dailyGameRecordId, and the row is then updated with the same data. An
     * existing row is only updated.
     */
    private void saveDailyGameToDatabase(int status, String session) {
        MakeLog.info(TAG, "onSaveGameToDatabase");
        DailyGameDB dailyGameDB = new DailyGameDB(this);
        if (dailyGameRecordId == -1) { // No record exists yet.
            dailyGameDB.addRecord(
                    new DateData(
                            dailyGameYear,
                            dailyGameMonth,
                            dailyGameDay
                    ),
                    status,
                    session
            );

            dailyGameRecordId = dailyGameDB.getLastRowId();
            MakeLog.info(TAG + " GameDB", "Added Game Data Record");
            MakeLog.info(TAG + " GameDB", "Record Id: " + dailyGameRecordId);

            dailyGameDB.updateData(
                    dailyGameRecordId,
                    dailyGameDay,
                    dailyGameMonth,
                    dailyGameYear,
                    status,
                    session
            );
            MakeLog.info(TAG + " GameDB", "Updated Game Data Record");
        } else {
            dailyGameDB.updateData(
                    dailyGameRecordId,
                    dailyGameDay,
                    dailyGameMonth,
                    dailyGameYear,
                    status,
                    session
            );
            MakeLog.info(TAG + " GameDB", "Updated Game Data Record");
        }
    }

    /**
     * Opens the second-chance popup only at 10 or more mistakes, and only if none is live.
     */
    private void showSecondChanceDialog() {
        if (gameMistakes < 10) {
            return;
        }

        if (secondChanceDialog.isDead()) {
            new PopupUseSecondChance(getWeakContext())
                    .setPopupUseSecondChanceListener(popupUseSecondChanceListener)
                    .setOnDialogDismissListener(new OnDialogDismissListener() {
                        @Override
                        public void onDismiss() {
                            secondChanceDialog.setDead();
                        }
                    })
                    .setOnDialogShowListener(new OnDialogShowListener() {
                        @Override
                        public void onShow() {
                            secondChanceDialog.setLive();
                        }
                    })
                    .show();
        }
    }

    /**
     * The very first call only records that the app has run. Later calls show the rating popup
     * while the stored rating still equals the not-rated value, and a rating stores 5.
     */
    private void askForRatings() {

        final CommonSharedData commonSharedData = new CommonSharedData(this, "Killer_SUDOKU_GUJMCQ_PREF");

        if (commonSharedData.isFirstTime()) {
            commonSharedData.setFirstTime();
        } else if (commonSharedData.getAppRatings() == -0.1F) {
            // Not rated yet
            new PopupRatings(context)
                    .setOnAppRateListener(new OnAppRateListener() {
                        @Override
                        public void onRated() {
                            commonSharedData.setAppRatings(5);
                        }
                    })
                    .setTextData("Rate Us", "https://play.google.com/store/apps/details?id=com.welvotor.killersudoku")
                    .show();
        }
    }

    /**
     * Raises the stored play count once, 10 seconds after the call.
     */
    private void increaseGamePlayCounter() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                new SharedData(BoardActivity.this).increasePlayCount();
            }
        }, 10000);
    }

    /**
     * A reward clears the mistakes only when they stand at exactly 10. Whether the reward succeeds
     * or fails, the button limits are redrawn from LiveSharedData.
     */
    private void showSudoBoxPopup() {

        new PopupGetSudoBox(this, this)
                .setRewardItemListener(new RewardItemListener() {
                    @Override
                    public void onRewarded() {
                        if (gameMistakes == 10) {
                            gameMistakes = 0;
                            new SharedData(BoardActivity.this).setMistakes(gameMistakes);
                            LiveSharedData.updateLiveSharedData(BoardActivity.this);
                            updateBoardStatus();
                        }
                        updateActionLimits();
                    }

                    @Override
                    public void onRewardFailed() {
                        updateActionLimits();
                    }
                })
                .show();
    }

    /**
     * The score view follows the live show-score setting. Mistakes show against the limit, for
     * example 7/10, and the level title and game type are refreshed too.
     */
    private void updateBoardStatus() {
        if (LiveSharedData.SHOULD_SHOW_GAME_SCORE) {
            if (gameScoreTV.getVisibility() != View.VISIBLE) {
                gameScoreTV.setVisibility(View.VISIBLE);
            }
        } else {
            if (gameScoreTV.getVisibility() == View.VISIBLE) {
                gameScoreTV.setVisibility(View.GONE);
            }
        }

        gameMistakeTV.setText(gameMistakes + "/10");
        gameLevelTV.setText(difficultyLevelTitle);
        boardAppBarView.setGameType(GameTypeTitle.get(sessionType));
    }

    private void updateActionLimits() {
        // From LiveSharedData
        playControlView.setUndoLimit(LiveSharedData.UNDO_ACTIONS);
        playControlView.setEraseLimit(LiveSharedData.ERASE_ACTIONS);
        playControlView.setFastPenLimit(LiveSharedData.FAST_PENCIL_ACTIONS);
        playControlView.setHintLimit(LiveSharedData.HINT_ACTIONS);
    }

    /**
     * A 25 ms buzz, only when vibration is enabled. API 26 and later need a VibrationEffect; older
     * versions take the duration directly.
     */
    private void vibrate() {
        if (LiveSharedData.SHOULD_VIBRATE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(25, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(25);
            }
        }
    }

    /**
     * Only redraws the current score; the score itself changes in BtnTapTask, the undo listener
     * and the session resets.
     */
    private void updateScoreWithoutCalculating() {
        if (gameScoreTV != null) {
            gameScoreTV.setText(String.valueOf(gameScore.getScore()));
        }
    }

    /**
     * Opens a stats record when a generated board is ready, holding the level, the current clock
     * seconds and score, and today's date.
     */
    private void markNewStatsEntry() {
        new StatsDB(this).markGameRecordEntry(difficultyLevel, SessionClock.getSeconds(), gameScore.getScore(), CurrentCalendar.getCurrentDateData());
    }

    /**
     * Writes status 11 for a finished game and 12 otherwise, with the current score and clock
     * time.
     */
    private void updateStatsOnSave(boolean isGameCompleted) {
        if (isGameCompleted) {
            new StatsDB(this).updateGameStuff(gameScore.getScore(), SessionClock.getSeconds(), 11);
        } else {
            new StatsDB(this).updateGameStuff(gameScore.getScore(), SessionClock.getSeconds(), 12);
        }
    }

    /**
     * Freezes the board and clock, and shows the title in the theme's colour plus the confetti.
     * After 1.5 s it swaps in the session buttons and, if the app is still unrated, the rating
     * popup.
     */
    private void wonGame() {
        if (konfettiView.getVisibility() != View.VISIBLE) {
            konfettiView.setVisibility(View.VISIBLE);
        }

        SessionClock.stop();
        sudokuBoard.disableBoardTouch();
        appBarContainerLL.setVisibility(View.INVISIBLE);
        winnerTitleTV.setVisibility(View.VISIBLE);

        AppColor appColor = new AppColor();
        CommonSharedData commonSharedData = new CommonSharedData(winnerTitleTV.getContext(), "Killer_SUDOKU_GUJMCQ_PREF");
        appColor.setThemeId(commonSharedData.getAppCurrentTheme());
        winnerTitleTV.setTextColor(ColorStateList.valueOf(winnerTitleTV.getContext().getColor(appColor.getWinnerTitleTextColor())));

        // The play controls and number pad leave at once; the session buttons are added only after
        // the delay below.
        bottomStuffContainerLL.removeAllViews();
        SessionBottomButtonView sessionBottomButtonView = new SessionBottomButtonView(this);
        sessionBottomButtonView.setOnSessionBottomButtonActionListener(onSessionBottomButtonActionListener);

        ViewCelebration.start(konfettiView);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                sessionBottomButtonView.setLayoutParams(bottomStuffContainerLL);
                bottomStuffContainerLL.addView(sessionBottomButtonView.getMainView());

                //Asking to Rate the app on Google Play.
                final CommonSharedData commonSharedData = new CommonSharedData(context, "Killer_SUDOKU_GUJMCQ_PREF");

                // Prompt only when not rated yet.
                if (commonSharedData.getAppRatings() == -0.1F) {
                    new PopupRatings(context)
                            .setOnAppRateListener(new OnAppRateListener() {
                                @Override
                                public void onRated() {
                                    commonSharedData.setAppRatings(5);
                                }
                            })
                            .setTextData("Rate Us", "https://play.google.com/store/apps/details?id=com.welvotor.killersudoku")
                            .show();
                }

            }
        }, 1500);
    }

    private void stopAndTerminateClock() {
        SessionClock.stop();
    }


    /**
     * Redraws the score and raises the stored best for this difficulty if the current score beats
     * it.
     */
    private void updateScore() {

        updateScoreWithoutCalculating();

        updateAllTimeBestScore();

        MakeLog.info(TAG, "Score: " + gameScore.getScore());
    }

    /**
     * Only a strictly higher score replaces the best; a tie leaves the stored best unchanged.
     */
    private void updateAllTimeBestScore() {
        if (new SharedData(this).getAllTimeBestScore(difficultyLevel) < gameScore.getScore()) {
            new SharedData(this).setAllTimeBestScore(gameScore.getScore(), difficultyLevel);
        }
    }

    private void countGameMistakes() {
        // Below 10 each invalid entry adds one and is persisted at once. At 10 mistakes the count
        // stops rising and the second-chance dialog is offered, already on the 10th mistake.
        if (gameMistakes < 10) {
            gameMistakes++;
            new SharedData(BoardActivity.this).setMistakes(gameMistakes);
            updateBoardStatus();
        }
        // Worked example: the 10th invalid entry raises the count from 9 to 10 and saves it, then
        // this block plays the loss sound and opens the popup. Any later entry is stopped earlier
        // by btnPressAction.
        if (gameMistakes >= 10) {
            playSoundGameLoss();
            if (secondChanceDialog.isDead()) {
                new PopupUseSecondChance(getWeakContext())
                        .setPopupUseSecondChanceListener(popupUseSecondChanceListener)
                        .setOnDialogDismissListener(new OnDialogDismissListener() {
                            @Override
                            public void onDismiss() {
                                secondChanceDialog.setDead();
                            }
                        })
                        .setOnDialogShowListener(new OnDialogShowListener() {
                            @Override
                            public void onShow() {
                                secondChanceDialog.setLive();
                            }
                        })
                        .show();
            }
        }
    }

    /**
     * At 10 mistakes every press just reopens the second-chance popup. Otherwise the selected
     * cell, stored 1-based in the matrix, is checked first. Pre-filled cells and cells holding a
     * nonzero user value refuse both pencil marks and values, with a message.
     */
    private void btnPressAction(int value) {
        if (gameMistakes >= 10) {
            showSecondChanceDialog();
            return;
        }

        // Property type 11: pre-filled, 12: player filled. Validity 5: valid, 6: invalid.
        if (playControlView.isPencilOn()) {
            //Setting Single Pencil
            int selectedRow = sudokuMatrix.getSelectedRow() - 1;
            int selectedCol = sudokuMatrix.getSelectedCol() - 1;
            if (!sudokuMatrix.isValidRC(selectedRow, selectedCol)) {
                return;
            }

            Cell cell = sudokuMatrix.getRawCellBoard()[selectedRow][selectedCol];
            if (cell.getPropertyType() == Cell.Property.PROPERTY_PREFILLED) {
                sudokuBoard.showMessage("This cell is pre-filled.");
            } else if (cell.getPropertyType() == Cell.Property.PROPERTY_USER_INPUT && cell.getValidity() == Cell.Validity.VALID && cell.getValue() != 0) {
                sudokuBoard.showMessage("Already filled.");
            } else if (cell.getPropertyType() == Cell.Property.PROPERTY_USER_INPUT && cell.getValidity() == Cell.Validity.INVALID && cell.getValue() != 0) {
                sudokuBoard.showMessage("First erase, then use.");
            } else {
                MakeLog.info(TAG + " Single Pencil", "Applying Pencil");
                sudokuBoard.applySinglePencil(value);
            }
        } else {
            MakeLog.info(TAG + " Single Pencil", "Applying Cell Text");
            //Setting single cell value
            int selectedRow = sudokuMatrix.getSelectedRow() - 1;
            int selectedCol = sudokuMatrix.getSelectedCol() - 1;
            if (!sudokuMatrix.isValidRC(selectedRow, selectedCol)) {
                return;
            }

            Cell cell = sudokuMatrix.getRawCellBoard()[selectedRow][selectedCol];
            if (cell.getPropertyType() == Cell.Property.PROPERTY_PREFILLED) {
                sudokuBoard.showMessage("This cell is pre-filled.");
            } else if (cell.getPropertyType() == Cell.Property.PROPERTY_USER_INPUT && cell.getValidity() == Cell.Validity.VALID && cell.getValue() != 0) {
                sudokuBoard.showMessage("Already filled.");
            } else if (cell.getPropertyType() == Cell.Property.PROPERTY_USER_INPUT && cell.getValidity() == Cell.Validity.INVALID && cell.getValue() != 0) {
                sudokuBoard.showMessage("First erase, then set a new one.");
            } else {
                // The value is applied by a worker task, which validates and scores it.
                BtnTapTask btnTapTask = new BtnTapTask();
                btnTapTask.execute(value);
            }
        }
    }

    /**
     * Runs only when the board reports that an undo is possible. The score view is redrawn
     * afterwards because an undo can change the score through the play-control listener.
     */
    private void performUndoAction() {
        if (sudokuBoard != null) {
            if (sudokuBoard.isUndoActionPossible()) {
                sudokuBoard.undoBoardAction();
                updateScoreWithoutCalculating();
            }
        }
    }

    private void performHintAction() {
        sudokuBoard.hintAction();
    }

    /**
     * eraseCell's result decides whether the score view needs redrawing.
     */
    private void performEraseAction() {
        if (sudokuBoard != null) {
            if (sudokuBoard.eraseCell()) {
                updateScoreWithoutCalculating();
            }
        }
    }

    private void performPencilEraseAction() {
        if (sudokuBoard != null) {
            sudokuBoard.erasePencilTextsFromCell();
        }
    }

    private void performFastPencilAction() {
        sudokuBoard.applyFastPencil();
    }

    private void playSoundGameStart() {
        if (LiveSharedData.GAME_SOUND_STATUS) {
            if (soundPool != null && audioAttributes != null) {
                soundPool.play(soundId[6], 1, 1, 1, 0, 1);
            }
        }
    }

    /**
     * Each play method checks the sound setting first, then plays its clip at full volume on both
     * channels, priority 1, no loop and normal rate.
     */
    private void playSoundGameLoss() {
        if (LiveSharedData.GAME_SOUND_STATUS) {
            if (soundPool != null && audioAttributes != null) {
                soundPool.play(soundId[3], 1, 1, 1, 0, 1);
            }
        }
    }

    private void playSoundGameErase() {
        if (LiveSharedData.GAME_SOUND_STATUS) {
            if (soundPool != null && audioAttributes != null) {
                soundPool.play(soundId[1], 1, 1, 1, 0, 1);
            }
        }
    }

    private void playSoundGameWin() {
        if (LiveSharedData.GAME_SOUND_STATUS) {
            if (soundPool != null && audioAttributes != null) {
                soundPool.play(soundId[2], 1, 1, 1, 0, 1);
            }
        }
    }

    private void playSoundNumBtnTap() {
        if (LiveSharedData.GAME_SOUND_STATUS) {
            if (soundPool != null && audioAttributes != null) {
                soundPool.play(soundId[4], 1, 1, 1, 0, 1);
            }
        }
    }

    private void playSoundPlayControl() {
        if (LiveSharedData.GAME_SOUND_STATUS) {
            if (soundPool != null && audioAttributes != null) {
                soundPool.play(soundId[5], 1, 1, 1, 0, 1);
            }
        }
    }

    private void playSoundUndo() {
        if (LiveSharedData.GAME_SOUND_STATUS) {
            if (soundPool != null && audioAttributes != null) {
                soundPool.play(soundId[7], 1, 1, 1, 0, 1);
            }
        }
    }

    //Background Processing Classes

    private class GenerateBoardInBG extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            MakeLog.info(TAG, "Running Task");
            if (sudokuMatrix != null) {
                if (isMatrixTimesUpMonitored) {
                    sudokuMatrix.reset();
                    MakeLog.info(TAG, "Task using Backup sets.");
                    BackupSet backupSet = new BackupSet();
                    backupSet.setLastSetId(new SharedData(context).getBackupSetId());
                    sudokuMatrix.solveMatrixUsingBackupSets(backupSet.getSet());
                    new SharedData(context).setBackupSetId(backupSet.getSetId());
                    MakeLog.info(TAG, "Generated using Id: " + backupSet.getSetId());
                    isMatrixTimesUpMonitored = false;
                } else {
                    sudokuMatrix.solveMatrix();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            MakeLog.info(TAG, "Finished Task");
        }
    }

    /**
     * Builds the board off the UI thread and touches no views. What follows is driven by the
     * listeners set on sudokuMatrix and by MatrixPrepareMonitor.
     */
    private class GenerateSudokuThread extends Thread {
        @Override
        public void run() {
            if (sudokuMatrix != null) {
                // Generation type 11: backup sets, 10: random numbers
                if (isMatrixTimesUpMonitored) {
                    MakeLog.info(TAG, "Thread: Backup set mode.");
                    sudokuMatrix.setGenerationType(11);
                    sudokuMatrix.reset();
                    MakeLog.info(TAG, "Task using Backup sets.");
                    // Backup sets are chosen from the last used id stored in SharedData, and the
                    // id actually used is stored back for the next time-up.
                    BackupSet backupSet = new BackupSet();
                    backupSet.setLastSetId(new SharedData(context).getBackupSetId());
                    sudokuMatrix.solveMatrixUsingBackupSets(backupSet.getSet());
                    new SharedData(context).setBackupSetId(backupSet.getSetId());
                    MakeLog.info(TAG, "Generated using Id: " + backupSet.getSetId());
                    // Cleared so that the next generation uses the random mode again under a new
                    // monitor.
                    isMatrixTimesUpMonitored = false;
                } else {
                    MakeLog.info(TAG, "Thread: Random set mode.");
                    sudokuMatrix.setGenerationType(10);
                    sudokuMatrix.solveMatrix();
                }
            }
        }
    }

    /**
     * Applies a number to the selected cell off the UI thread and posts every view change back.
     * When setNumberPos refuses the number, nothing else happens, not even the tap sound.
     */
    private class BtnTapTask extends AsyncTask<Integer, Void, Void> {

        @Override
        protected Void doInBackground(Integer... integers) {
            // This method runs on a background thread.

            int value = integers[0];

            if (sudokuMatrix.setNumberPos(value)) {
                if (sudokuMatrix.checkInputValidity()) {
                    // The score is calculated here, before the cell update below records this
                    // move's points for undo and the solved check saves the final score.
                    gameScore.calculateScore(sudokuMatrix, SessionClock.getSeconds(), difficultyLevel);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateScore();
                        }
                    });
                    // The cell is marked valid after the score is computed and posted. Then
                    // removeCellValueFromPencils runs, and the solved check may call
                    // sudokuSolvedListener from this thread.
                    sudokuBoard.setCellDataValue(
                            sudokuMatrix.getSelectedRow() - 1,
                            sudokuMatrix.getSelectedCol() - 1,
                            value,
                            Cell.Validity.VALID
                    );
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateBoardStatus();
                        }
                    });
                    sudokuMatrix.removeCellValueFromPencils();
                    sudokuBoard.checkSolvedStatus();
                } else {

                    sudokuBoard.setCellDataValue(
                            sudokuMatrix.getSelectedRow() - 1,
                            sudokuMatrix.getSelectedCol() - 1,
                            value,
                            Cell.Validity.INVALID
                    );

                    // One invalid entry is enough to lose the perfect win for this session.
                    if (isPerfectWin) {
                        isPerfectWin = false;
                    }

                    // Vibration, the status update and the mistake count run on the UI thread,
                    // where countGameMistakes may open the second-chance popup.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            vibrate();
                            updateBoardStatus();
                            countGameMistakes();
                        }
                    });

                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        playSoundNumBtnTap();
                    }
                });
            }
            return null;
        }
    }

    /**
     * Runs saveCurrentGameSession, which may serialise the matrix and write the database, on a
     * worker thread instead of the UI thread.
     */
    private class SaveGameTask extends AsyncTask<Integer, Void, Void> {
        @Override
        protected Void doInBackground(Integer... integers) {
            int status = integers[0];
            saveCurrentGameSession(status);
            return null;
        }
    }

}
