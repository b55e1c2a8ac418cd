/*
 * Drives the board and Settings screens under Robolectric. It checks that the four switches hide
 * the score and clock and silence the vibration and tap sound for a wrong digit, and that a theme
 * picked on the board is stored and used by later screens. openSettings and flipAll take the board
 * through pause and stop, then restart and resume, around a Settings activity built from the
 * intent the board started. The board therefore meets the changed values when it comes back.
 * mistakeFeedback gets a clean measure by resetting the vibrator and sound pool shadows, entering
 * one wrong digit and draining the serial executor and main looper.
 */
package com.welvotor.killersudoku;

import static com.welvotor.killersudoku.GameDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Vibrator;
import android.util.TypedValue;
import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import com.welvotor.killersudoku.sudoku_core.structure.Cell;
import com.welvotor.killersudoku.utils.SharedData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SettingsThemeTest {

    /**
     * The loops in flipAll and in the first test treat all four ids alike: every one is checked,
     * then clicked, so score, time, sound and vibration always change together.
     */
    private static final int[] SWITCHES = {R.id.show_score, R.id.show_time, R.id.game_sound, R.id.game_vibration};

    /** Board's app bar settings card: the board goes to the back, Settings opens. */
    private static ActivityController<SettingsActivity> openSettings(ActivityController<BoardActivity> board) {
        board.get().findViewById(R.id.settings_cv).performClick();
        // Settings is built from the intent the board actually fired, so it gets whatever the
        // board put in it.
        Intent intent = nextStarted(board.get());
        // The board goes through pause and stop before Settings is set up, as on a real back
        // stack; flipAll later restarts and resumes it, which is where the board meets the changed
        // values.
        board.pause().stop();
        return Robolectric.buildActivity(SettingsActivity.class, intent).setup();
    }

    /** Flips every switch, after checking it shows the given stored value, and goes back to the board. */
    private static void flipAll(ActivityController<BoardActivity> board, boolean stored) {
        ActivityController<SettingsActivity> settings = openSettings(board);
        for (int id : SWITCHES) {
            Checkable checkable = settings.get().findViewById(id);
            // The check comes before the click, so it compares against the value stored when
            // Settings opened, not the one just toggled.
            assertEquals(stored, checkable.isChecked());
            ((View) checkable).performClick();
        }
        // Settings finishes pause, stop and destroy before the board restarts, so anything it
        // writes in those steps is in place when the board resumes.
        settings.pause().stop().destroy();
        board.restart().resume();
        // Lets work posted during the restart run before the caller reads views.
        idleFor(100);
    }

    /** Enters a wrong digit in an empty cell; true when the board both vibrated and played the tap sound. */
    private static boolean mistakeFeedback(BoardActivity board) {
        // soundPool is a private field read by reflection, so renaming it in BoardActivity breaks
        // this helper.
        SoundPool soundPool = ReflectionHelpers.getField(board, "soundPool");
        ShadowVibrator vibrator = shadowOf((Vibrator) board.getSystemService(Context.VIBRATOR_SERVICE));
        // The reset is static and clearPlayed empties the pool's record, so each call measures
        // only its own wrong digit.
        ShadowVibrator.reset();
        shadowOf(soundPool).clearPlayed();
        TextView mistakes = board.findViewById(R.id.game_mistakes_status);
        String before = mistakes.getText().toString();
        Cell[][] cells = matrix(board).getRawCellBoard();
        int r = 0, c = 0;
        // Row-major scan for the first cell whose value is 0: c wraps from 8 back to 0 and r moves
        // on, so a filled first row with its first gap at column 3 stops at r 1, c 3.
        while (cells[r][c].getValue() != 0) if (++c == 9) { c = 0; r++; }
        tapCell(board, r, c);
        // correct % 9 + 1 is always another digit in 1 to 9: 9 gives 1, 4 gives 5.
        press(board, cells[r][c].getCorrectValue() % 9 + 1);
        // The digit is checked on AsyncTask's serial executor: once a later task runs there, the
        // board has posted its feedback to the main looper.
        CountDownLatch checked = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(checked::countDown);
        try {
            // The ten-second bound turns a stuck executor into a test failure instead of a hang.
            assertTrue(checked.await(10, TimeUnit.SECONDS));
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        idleFor(100);
        // The mistakes text must change, so a false result means silenced feedback, not an entry
        // that was never counted.
        assertNotEquals(before, mistakes.getText().toString());
        boolean vibrated = vibrator.getMilliseconds() > 0;
        // Sound and vibration must agree, since flipAll always switches both, so one return value
        // reports both.
        assertEquals(vibrated, shadowOf(soundPool).wasResourcePlayed(R.raw.board_number_tap));
        return vibrated;
    }

    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    private static int background(View view) {
        // Works only while the view's background is a plain ColorDrawable; any other drawable
        // throws ClassCastException.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    private static int themeBackground(Activity activity) {
        TypedValue value = new TypedValue();
        // With resolveRefs true, value.data holds the final colour rather than a reference to a
        // colour resource.
        activity.getTheme().resolveAttribute(android.R.attr.colorBackground, value, true);
        return value.data;
    }

    @Test
    public void settingsTurnedOffHideAndSilenceTheBoard() {
        ActivityController<BoardActivity> board = newGame(launch(), R.id.easy_cv);
        // With nothing stored, a wrong digit both vibrates and sounds.
        assertTrue(mistakeFeedback(board.get()));

        // true is what each switch must show before its click; after the flip all four are off.
        flipAll(board, true);
        assertEquals(View.GONE, visibility(board.get(), R.id.game_score_status));
        assertEquals(View.GONE, visibility(board.get(), R.id.clock_tv));
        assertFalse(mistakeFeedback(board.get()));
        // The switches show the stored values when Settings opens again.
        ActivityController<SettingsActivity> again = openSettings(board);
        for (int id : SWITCHES) assertFalse(((Checkable) again.get().findViewById(id)).isChecked());
    }

    @Test
    public void storedSettingsApplyToANewBoardAndTurnBackOn() {
        // Written through SharedData before launch, so the board reads these values when it is
        // created, not through Settings.
        SharedData sharedData = new SharedData(RuntimeEnvironment.getApplication());
        sharedData.hideGameScore();
        sharedData.hideGameTime();
        sharedData.switchOffGameSound();
        sharedData.switchOffGameVibration();

        ActivityController<BoardActivity> board = newGame(launch(), R.id.easy_cv);
        assertEquals(View.GONE, visibility(board.get(), R.id.game_score_status));
        assertEquals(View.GONE, visibility(board.get(), R.id.clock_tv));
        assertFalse(mistakeFeedback(board.get()));

        // false because the switches must open showing the values stored at the start of this
        // test.
        flipAll(board, false);
        assertEquals(View.VISIBLE, visibility(board.get(), R.id.game_score_status));
        assertEquals(View.VISIBLE, visibility(board.get(), R.id.clock_tv));
        assertTrue(mistakeFeedback(board.get()));
    }

    @Test
    public void otherThemeIsStoredRecoloursTheBoardAndLaterScreens() {
        BoardActivity board = newGame(launch(), R.id.easy_cv).get();
        board.findViewById(R.id.theme_cv).performClick();
        popup().findViewById(R.id.theme_style3_mb).performClick();

        int style3 = board.getColor(R.color.style3_theme_app_background);
        assertEquals(11, new SharedData(board).getAppCurrentTheme());
        // The stored value and the board's root background both change without restarting the
        // board.
        assertEquals(style3, background(board.findViewById(R.id.root_layout)));

        MainActivity home = launch();
        // Home is created after the change, so both its theme attribute and its layout background
        // must already use the third style's colour.
        assertEquals(style3, themeBackground(home));
        assertEquals(style3, background(home.findViewById(R.id.parent_cl)));
        home.findViewById(R.id.stats_cv).performClick();
        assertEquals(style3, themeBackground(Robolectric.buildActivity(StatisticsActivity.class, nextStarted(home)).setup().get()));

        // The popup opens on the stored theme, and opening it changes nothing.
        board.findViewById(R.id.theme_cv).performClick();
        assertTrue(((Checkable) popup().findViewById(R.id.theme_style3_mb)).isChecked());
        // Clicking the card again leaves the popup showing with the third style still checked.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }
}
