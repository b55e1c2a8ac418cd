package com.welvotor.killersudoku.game_db.achievements;

import com.welvotor.killersudoku.sudoku_core.SudokuDifficultyLevel;

/**
 * Integer ids stored in the a_id column. The values must stay stable because existing rows are
 * keyed by them.
 */
public class AchievementId {
    // Basic
    public static final int FIRST_NUMBER = 10;          // [lower_limit = 0 higher_limit = 1]
    public static final int FIRST_ROW = 11;
    public static final int FIRST_COL = 12;
    public static final int FIRST_BOX = 13;
    public static final int FIRST_SUDOKU = 14;

    // Total Success Game
    public static final int TOTAL_6_X_6_LEVEL = 15;     // [lower_limit = 0 higher_limit = 100]
    public static final int TOTAL_EASY_LEVEL = 16;
    public static final int TOTAL_MEDIUM_LEVEL = 17;
    public static final int TOTAL_HARD_LEVEL = 18;
    public static final int TOTAL_EXPERT_LEVEL = 19;
    public static final int TOTAL_LEGEND_LEVEL = 20;
    public static final int TOTAL_16_X_16_LEVEL = 21;

    // Days
    public static final int PLAY_GENERAL_SUDOKU_FOR_DAYS = 23;          // [lower_limit = 0 higher_limit = 365]
    public static final int PLAY_DAILY_CHALLENGE_SUDOKU_FOR_DAYS = 24;

    // Others
    public static final int TOTAL_HINTS_USED = 25;      // [lower_limit = 0 higher_limit = 100]
    public static final int TOTAL_PENCILS_USED = 26;
    public static final int TOTAL_FAST_PENCILS_USED = 27;

    /**
     * Used to get Id for Achievement Record having SUDOKU Success records according to their difficulty/size.
     * @return Achievement id for the given level, or 0 if the level is unknown.
     */
    public static int getIdPerDifficultyLevel(int difficultyLevel){
        // 6 x 6
        if(difficultyLevel == SudokuDifficultyLevel._6_X_6)
            return AchievementId.TOTAL_6_X_6_LEVEL;

        // Easy
        if(difficultyLevel == SudokuDifficultyLevel.EASY)
            return AchievementId.TOTAL_EASY_LEVEL;

        // Medium
        if(difficultyLevel == SudokuDifficultyLevel.MEDIUM)
            return AchievementId.TOTAL_MEDIUM_LEVEL;

        // Hard
        if(difficultyLevel == SudokuDifficultyLevel.HARD)
            return AchievementId.TOTAL_HARD_LEVEL;

        // Expert
        if(difficultyLevel == SudokuDifficultyLevel.EXPERT)
            return AchievementId.TOTAL_EXPERT_LEVEL;

        // Legend
        if(difficultyLevel == SudokuDifficultyLevel.LEGEND)
            return AchievementId.TOTAL_LEGEND_LEVEL;

        // 16 x 16
        if(difficultyLevel == SudokuDifficultyLevel._16_X_16)
            return AchievementId.TOTAL_16_X_16_LEVEL;
        
        // 0 never matches a seeded a_id, so an update with it changes no row.
        return 0; // Returns zero to make sure it doesnt increase any achievement record.
    }
}
