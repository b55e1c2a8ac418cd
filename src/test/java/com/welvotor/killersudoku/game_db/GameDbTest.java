/*
 * Checks StatsDB and AchievementGameDB against the Robolectric application context. Every call
 * builds a new instance, so each asserted value must come from storage rather than from one
 * object's fields.
 */
package com.welvotor.killersudoku.game_db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.welvotor.killersudoku.custom_calender.data_formats.DateData;
import com.welvotor.killersudoku.custom_calender.utils.CurrentCalendar;
import com.welvotor.killersudoku.game_db.achievements.Achievement;
import com.welvotor.killersudoku.game_db.achievements.AchievementGameDB;
import com.welvotor.killersudoku.game_db.achievements.AchievementId;
import com.welvotor.killersudoku.game_db.stats.StatsDB;

import com.welvotor.killersudoku.sudoku_core.SudokuDifficultyLevel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GameDbTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void statsKeepAndReturnGameRows() {
        // 29 February 2024 is a real leap day.
        DateData day = new DateData(2024, 2, 29);
        // A game as BoardActivity records it: a row at the start, then the win with its score and
        // time, then the perfect-win mark.
        new StatsDB(app).markGameRecordEntry(SudokuDifficultyLevel.HARD, 0, 0, day);
        new StatsDB(app).updateGameStuff(120, 300, 11);
        new StatsDB(app).markPerfectWin(true);
        new StatsDB(app).markPerfectWin(false);
        new StatsDB(app).markGameRecordEntry(SudokuDifficultyLevel.HARD, 0, 0, day);
        new StatsDB(app).updateGameStuff(80, 100, 11);
        new StatsDB(app).markPerfectWin(false);
        // A game at another level and one left unfinished count nowhere here.
        new StatsDB(app).markGameRecordEntry(SudokuDifficultyLevel.EXPERT, 0, 0, day);
        new StatsDB(app).updateGameStuff(500, 50, 11);
        new StatsDB(app).markGameRecordEntry(SudokuDifficultyLevel.HARD, 0, 0, day);
        // The 999 game still sets the all-time best score asserted below, though it is left out of
        // the factors and session counts.
        new StatsDB(app).updateGameStuff(999, 10, 12);

        StatsDB stats = new StatsDB(app);
        // The two hard wins give time min 100, max 300, average 200 and total 400, score min 80,
        // max 120, average 100 and total 200, 2 sessions and 1 perfect win.
        assertEquals(Arrays.asList(100, 300, 200, 400, 80, 120, 100, 200, 2, 1), stats.getCalculatedData(SudokuDifficultyLevel.HARD));
        assertEquals(999, stats.getAllTimeBestScore(SudokuDifficultyLevel.HARD));
        // Both hard wins share one day, so the raw streak data holds a single row: that date and
        // 1.
        ArrayList<ArrayList<Object>> wins = stats.getWinStreakRawData(SudokuDifficultyLevel.HARD);
        assertEquals(1, wins.size());
        assertEquals(Arrays.asList(day, 1), wins.get(0));
    }

    @Test
    public void achievementsAreSeededOnceAndKeepUpdates() {
        // Seeding gives the easy record a value of 0, limits 0 and 100, and today's date.
        new AchievementGameDB(app).registerForFirstTime();
        AchievementGameDB db = new AchievementGameDB(app);
        Achievement easy = db.getRecord(AchievementId.TOTAL_EASY_LEVEL);
        assertEquals(Arrays.asList(AchievementId.TOTAL_EASY_LEVEL, 0, 0, 100),
                Arrays.asList(easy.getId(), easy.getCurrentValue(), easy.getLowerLimit(), easy.getHigherLimit()));
        assertEquals(CurrentCalendar.getCurrentDateData(), easy.getDate());

        db.updateData(AchievementId.TOTAL_EASY_LEVEL, 5);
        db.updateData(AchievementId.TOTAL_EXPERT_LEVEL, 3);
        // MainActivity registers on every start; the stored progress must stay.
        new AchievementGameDB(app).registerForFirstTime();
        db = new AchievementGameDB(app);
        assertEquals(5, db.getRecord(AchievementId.TOTAL_EASY_LEVEL).getCurrentValue());
        assertEquals(3, db.getRecord(AchievementId.TOTAL_EXPERT_LEVEL).getCurrentValue());
        assertEquals(0, db.getRecord(AchievementId.TOTAL_HARD_LEVEL).getCurrentValue());
        // An id with no record returns null rather than throwing.
        assertNull(db.getRecord(99));
    }
}
