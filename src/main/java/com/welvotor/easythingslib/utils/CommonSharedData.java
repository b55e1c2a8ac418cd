package com.welvotor.easythingslib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide settings in the given private preferences file. Theme and sound use the same keys as
 * the app's SharedData, so both classes read the same values.
 */
public class CommonSharedData {

    // Stored rating meaning the user has not rated the app yet.
    private static final float NOT_RATED = -0.1F;

    /**
     * Writes use apply(), so they are saved in the background and return at once.
     */
    private final SharedPreferences sharedPreference;

    public CommonSharedData(Context context, String prefName) {
        sharedPreference = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    public int getAppCurrentTheme() {
        return sharedPreference.getInt("app_c_theme", 10);
    }

    public boolean getGameSoundStatus() {
        // Sound is on until it is turned off once.
        return sharedPreference.getBoolean("game_sound_status", true);
    }

    public void setGameSoundStatus(boolean isOn) {
        sharedPreference.edit().putBoolean("game_sound_status", isOn).apply();
    }

    // True until setFirstTime is called once.
    public boolean isFirstTime() {
        return sharedPreference.getBoolean("first_time", true);
    }

    public void setFirstTime() {
        sharedPreference.edit().putBoolean("first_time", false).apply();
    }

    public float getAppRatings() {
        // Compare against NOT_RATED, not zero, to tell whether the user has rated.
        return sharedPreference.getFloat("app_ratings", NOT_RATED);
    }

    public void setAppRatings(float ratings) {
        sharedPreference.edit().putFloat("app_ratings", ratings).apply();
    }
}
