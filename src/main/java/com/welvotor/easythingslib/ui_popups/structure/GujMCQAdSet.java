/*
 * Describes one promoted app: an id from 10 to 15 selects a preset package name, icon drawable,
 * title and subtitle, plus a fixed popularity label. Callers chain setters for any fields they
 * want to fix, then call getSet(). getSet() picks a random id if none was set, nudging it away
 * from idToSkip, and fills only the fields still at their unset markers: -1 for ints and null for
 * strings. The getters return whatever is stored, so read them after getSet() to see the presets.
 */
package com.welvotor.easythingslib.ui_popups.structure;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.welvotor.easythingslib.R;
import com.welvotor.easythingslib.utils.RandomNumber;

public class GujMCQAdSet {
    /**
     * The six ids are consecutive from 10 to 15; the random pick in getSet and the wrap in
     * reconfigureAppId both depend on this contiguous range.
     */
    public static final int SUDOKU_16X16 = 10;
    public static final int SUDOKU_KILLER = 11;
    public static final int NUMBER_MATCH = 12;
    public static final int SUDOKU_6X6 = 13;
    public static final int HEXAMAZE = 14;
    public static final int DIRECT_MESSAGE_FOR_WA = 15;

    /**
     * -1 marks appId, appIcon, countryFlag and idToSkip as unset. countryFlag has no preset, so it
     * stays -1 unless set.
     */
    private int appId = -1;
    private int appIcon = -1;
    private int countryFlag = -1;
    private String appTitle = null;
    private String appSubTitle = null;
    private String appPackage = null;
    private String appPopularity = null;
    private int idToSkip = -1;

    public GujMCQAdSet setIdToSkip(int idToSkip) {
        this.idToSkip = idToSkip;
        return this;
    }

    public GujMCQAdSet setAppId(int appId) {
        this.appId = appId;
        return this;
    }

    public GujMCQAdSet setAppIcon(int appIcon) {
        this.appIcon = appIcon;
        return this;
    }

    public GujMCQAdSet setAppPackage(String appPackage) {
        this.appPackage = appPackage;
        return this;
    }

    public GujMCQAdSet setCountryFlag(int countryFlag) {
        this.countryFlag = countryFlag;
        return this;
    }

    public GujMCQAdSet setAppPopularity(String appPopularity) {
        this.appPopularity = appPopularity;
        return this;
    }

    public GujMCQAdSet setAppSubTitle(String appSubTitle) {
        this.appSubTitle = appSubTitle;
        return this;
    }

    public GujMCQAdSet setAppTitle(String appTitle) {
        this.appTitle = appTitle;
        return this;
    }


    public int getAppIcon() {
        return appIcon;
    }

    /**
     * Any other id, including one set through setAppId outside 10 to 15, falls back to the 16x16
     * drawable, the same fallback the other presets use.
     */
    @DrawableRes
    private int getAppIconPreset() {
        if (appId != -1) {
            switch (appId) {
                case SUDOKU_16X16:
                    return R.drawable.app_16x16sudoku;
                case SUDOKU_KILLER:
                    return R.drawable.app_killersudoku;
                case NUMBER_MATCH:
                    return R.drawable.app_number_match;
                case SUDOKU_6X6:
                    return R.drawable.app_6x6_sudoku;
                case HEXAMAZE:
                    return R.drawable.app_hexamaze;
                case DIRECT_MESSAGE_FOR_WA:
                    return R.drawable.app_sendsdirect;
            }
        }

        return R.drawable.app_16x16sudoku;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public String getAppTitle() {
        return appTitle;
    }

    public int getCountryFlag() {
        return countryFlag;
    }

    public String getAppPopularity() {
        return appPopularity;
    }

    public String getAppSubTitle() {
        return appSubTitle;
    }

    // Wraps an out-of-range id back into the known app id range.
    private void reconfigureAppId() {
        // After getSet's nudge the id is off by at most one: 16 wraps to 10 and 9 wraps to 15, so
        // the result stays in range.
        if (appId > DIRECT_MESSAGE_FOR_WA)
            appId = SUDOKU_16X16;
        else if (appId < SUDOKU_16X16)
            appId = DIRECT_MESSAGE_FOR_WA;
    }

    /**
     * Changes this object in place. A second call keeps the id chosen by the first, because appId
     * is no longer -1. An id set with setAppId is kept even when it equals idToSkip.
     */
    public GujMCQAdSet getSet() {
        if (appId == -1) {
            appId = RandomNumber.get(SUDOKU_16X16, DIRECT_MESSAGE_FOR_WA);
            // On a collision the id moves one step, up when a second random draw is even and down
            // otherwise. For example, skip 15, pick 15 and an even draw gives 16, which
            // reconfigureAppId wraps to 10.
            if (idToSkip != -1 && idToSkip == appId) {
                if (RandomNumber.get(1, 10) % 2 == 0)
                    appId++;
                else
                    appId--;

                reconfigureAppId();
            }
        }
        // The id must be settled before these lines because each preset except popularity switches
        // on appId. Values the caller supplied win, since only unset fields are filled.
        if (appPackage == null) appPackage = getAppPackagePreset();
        if (appIcon == -1) appIcon = getAppIconPreset();
        if (appPopularity == null) appPopularity = getAppPopularityPreset();
        if (appTitle == null) appTitle = getAppTitlePreset();
        if (appSubTitle == null) appSubTitle = getAppSubTitlePreset();

        return this;
    }

    @NonNull
    private String getAppPackagePreset() {
        // This initial value is what ids outside the six cases receive.
        String appPackage = "com.welvotor.a16x16sudoku";
        switch (appId) {
            case SUDOKU_16X16:
                appPackage = "com.welvotor.a16x16sudoku";
                break;
            case SUDOKU_KILLER:
                appPackage = "com.welvotor.killersudoku";
                break;
            case NUMBER_MATCH:
                appPackage = "com.welvotor.numbermatch";
                break;
            case SUDOKU_6X6:
                appPackage = "com.welvotor.a6x6sudoku";
                break;
            case HEXAMAZE:
                appPackage = "com.welvotor.numbermazes";
                break;
            case DIRECT_MESSAGE_FOR_WA:
                appPackage = "com.welvotor.sendsdirect";
                break;
        }

        return appPackage;
    }

    @NonNull
    private String getAppTitlePreset() {
        // Starts at the 16x16 title, which is what ids outside the six cases receive.
        String appTitlePreset = "16x16 Giant Classic Sudoku";
        switch (appId) {
            case SUDOKU_16X16:
                appTitlePreset = "16x16 Giant Classic Sudoku";
                break;
            case SUDOKU_KILLER:
                appTitlePreset = "Killer Sudoku Puzzle Game";
                break;
            case NUMBER_MATCH:
                appTitlePreset = "Number Match Puzzle Game";
                break;
            case SUDOKU_6X6:
                appTitlePreset = "6x6 Classic Sudoku";
                break;
            case HEXAMAZE:
                appTitlePreset = "Number Maze Puzzle Game";
                break;
            case DIRECT_MESSAGE_FOR_WA:
                appTitlePreset = "Send Direct Messages in WhatsApp";
                break;
        }

        return appTitlePreset;
    }

    @NonNull
    private String getAppSubTitlePreset() {
        // Starts at the 16x16 subtitle, which is what ids outside the six cases receive.
        String appSubTitle = "Enjoy Giant Sudoku with newly invented Row, Col, Box filters.";
        switch (appId) {
            case SUDOKU_16X16:
                appSubTitle = "Enjoy Giant Sudoku with newly invented Row, Col, Box filters.";
                break;
            case SUDOKU_KILLER:
                appSubTitle = "Have a fun with Killer Sudoku and its complexity to solve.";
                break;
            case NUMBER_MATCH:
                appSubTitle = "Find pair of same numbers and clear the board to win.";
                break;
            case SUDOKU_6X6:
                appSubTitle = "Start your Sudoku journey with small classic Sudoku.";
                break;
            case HEXAMAZE:
                appSubTitle = "Connect two numbers and complete the maze.";
                break;
            case DIRECT_MESSAGE_FOR_WA:
                appSubTitle = "Send messages (also to bulk) in WhatsApp.";
                break;
        }

        return appSubTitle;
    }

    @NonNull
    private String getAppPopularityPreset() {
        // The same label is returned for every id.
        return "#1 Trending in USA";
    }
}
