package com.welvotor.killersudoku.utils;

import android.content.Context;

/**
 * In-memory copies of the stored settings and counters, so the board can read them without going
 * to the preferences file each time. updateLiveSharedData reloads them all from SharedData.
 */
public class LiveSharedData {

    /**
     * Values used until the first updateLiveSharedData call.
     */
    public static boolean GAME_SOUND_STATUS = true;
    public static boolean SHOULD_VIBRATE = true;
    public static boolean SHOULD_SHOW_GAME_SCORE = true;
    public static boolean SHOULD_SHOW_GAME_TIME = true;
    public static int BOARD_FONT_SIZE = 11;

    /**
     * These starting counts equal what updateStoreAfterAd writes: undo 10, erase 20, hint 10, fast
     * pencil 2, second chance 2.
     */
    public static int UNDO_ACTIONS = 10;
    public static int ERASE_ACTIONS = 20;
    public static int HINT_ACTIONS = 10;
    public static int FAST_PENCIL_ACTIONS = 2;
    public static int SECOND_CHANCE = 2;
    // Mistakes made in the current game; also the fallback of SharedData.getMistakes
    public static int TOTAL_MISTAKES = 0;

    public static void updateLiveSharedData(Context context) {
        SharedData sharedData = new SharedData(context);

        GAME_SOUND_STATUS = sharedData.getGameSoundStatus();
        SHOULD_VIBRATE = sharedData.getGameVibrationStatus();
        SHOULD_SHOW_GAME_SCORE = sharedData.getGameScoreStatus();
        SHOULD_SHOW_GAME_TIME = sharedData.getGameTimeStatus();
        BOARD_FONT_SIZE = sharedData.getBoardFontSize();

        UNDO_ACTIONS = sharedData.getUndoAction();
        ERASE_ACTIONS = sharedData.getEraseAction();
        HINT_ACTIONS = sharedData.getHintAction();
        FAST_PENCIL_ACTIONS = sharedData.getFastPencilAction();
        SECOND_CHANCE = sharedData.getSecondChance();
        TOTAL_MISTAKES = sharedData.getMistakes();
    }

    /**
     * A rewarded Sudo Box refills every counter to the amounts its popup shows, then the live
     * copies are reloaded.
     */
    public static void updateStoreAfterAd(Context context) {
        SharedData sharedData = new SharedData(context);

        // Counters are set, not added to, so counts left over before the reward do not carry over.
        sharedData.setUndoAction(10);
        sharedData.setEraseAction(20);
        sharedData.setSecondChance(2);
        sharedData.setFastPencilAction(2);
        sharedData.setHintAction(10);

        // Reloaded so the live copies match the new stored counts at once.
        updateLiveSharedData(context);
    }
}
