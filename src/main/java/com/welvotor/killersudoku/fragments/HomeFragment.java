/*
 * Builds and refreshes the home screen of the sudoku game: a continue button for a saved classic
 * game, a new game button, a daily challenge card, and cards that open achievements and
 * statistics. onCreateView inflates the layout, finds the views and builds a SoundPool for click
 * sounds. It then fills the classic and daily sections from SudokuStorage and recolors everything.
 * onResume repeats the fill and recolor, so the screen shows state saved while another activity
 * was in front. Daily card clicks go to an OnFragmentChangeListener set by the host, and the sound
 * pool is released in onDestroy.
 */
package com.welvotor.killersudoku.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.welvotor.easythingslib.utils.CommonSharedData;
import com.welvotor.killersudoku.AchievementsActivity;
import com.welvotor.killersudoku.BoardActivity;
import com.welvotor.killersudoku.R;
import com.welvotor.killersudoku.StatisticsActivity;
import com.welvotor.killersudoku.app_color.AppColor;
import com.welvotor.killersudoku.custom_calender.data_formats.DateData;
import com.welvotor.killersudoku.custom_calender.utils.CurrentCalendar;
import com.welvotor.killersudoku.firebase_analytics.TrackScreen;
import com.welvotor.killersudoku.listeners.OnFragmentChangeListener;
import com.welvotor.killersudoku.sudoku_core.RandomNumber;
import com.welvotor.killersudoku.sudoku_core.SudokuDifficultyLevel;
import com.welvotor.killersudoku.sudoku_core.SudokuStorage;
import com.welvotor.killersudoku.sudoku_core.structure.SudokuBoardConfig;
import com.welvotor.killersudoku.ui_popups.PopupAdBeforeGameStart;
import com.welvotor.killersudoku.ui_popups.PopupDifficultyLevelChooser;
import com.welvotor.killersudoku.utils.FormattedData;
import com.welvotor.killersudoku.utils.MakeLog;
import com.welvotor.killersudoku.utils.PlaySound;
import com.welvotor.killersudoku.utils.SharedData;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import java.lang.ref.WeakReference;

public class HomeFragment extends Fragment {

    private static final String TAG = "HomeFragment";

    /**
     * Shared by every click handler here. It is rebuilt in setSoundProfile each time the view is
     * created and released in onDestroy.
     */
    private SoundPool soundPool;
    private AudioAttributes audioAttributes;
    /**
     * Sample id returned by SoundPool.load for the click sound. It stays -1 until setSoundProfile
     * has run, and the handlers pass it to PlaySound.now as it is.
     */
    private int soundId = -1;
    private TextView dailyChallengeDayTextView;
    private TextView dailyChallengeMonthTextView;
    private TextView playDailyChallengeTextView;
    private TextView appLogoTV;
    private ConstraintLayout parentCL;
    private MaterialCardView dailyPlayCV, statsCV, achievementCV;
    private MaterialButton newGameMB, continueMB;
    private TextView statsTV;
    private TextView achievementTV;

    private View mainView;

    private SharedData sharedData;

    /**
     * Target for daily card clicks, set through setOnFragmentChangeListener. While it is null, a
     * daily card click only plays the sound.
     */
    private OnFragmentChangeListener onFragmentChangeListener;
    private DateData currentDateData;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mainView = inflater.inflate(R.layout.fragment_home, container, false);
        TrackScreen.now(getContext(), TAG);

        dailyPlayCV = mainView.findViewById(R.id.daily_play_mtrl_cv);
        appLogoTV = mainView.findViewById(R.id.app_logo_tv);
        dailyChallengeDayTextView = mainView.findViewById(R.id.day);
        dailyChallengeMonthTextView = mainView.findViewById(R.id.month);
        playDailyChallengeTextView = mainView.findViewById(R.id.play_daily_sudoku);
        parentCL = mainView.findViewById(R.id.parent_cl);

        newGameMB = mainView.findViewById(R.id.play_new_game);
        continueMB = mainView.findViewById(R.id.resume_left_game);
        achievementCV = mainView.findViewById(R.id.achievement_cv);
        achievementTV = mainView.findViewById(R.id.achievement_tv);
        statsCV = mainView.findViewById(R.id.stats_cv);
        statsTV = mainView.findViewById(R.id.stats_tv);


        sharedData = new SharedData(getContext());

        // The views are found before this check, so the fields are set even without a context. In
        // that case the bare view is returned with no sound, no saved data and no colors.
        if (getContext() == null) return mainView;

        setSoundProfile();
        setClassicGameStuff();
        setDailyGameStuff();

        // Runs after both fill steps for two reasons. It reads the continue button's visibility
        // that setClassicGameStuff decided, and its AppColor colors replace the theme attribute
        // colors that step gave the two buttons.
        refreshViewsColor();

        return mainView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the pool built for the last view; the field still points at the released object
        // afterwards.
        releaseSoundProfile();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs the fill again on each resume, so coming back from another screen shows the latest
        // saved game and date. On first display both steps run twice: once in onCreateView and
        // once here.
        setClassicGameStuff();
        setDailyGameStuff();

        // The achievement and statistics listeners are attached here rather than in onCreateView,
        // so those cards react only after the first onResume. getActivity() is checked because a
        // click may come while the fragment has no activity.
        achievementCV.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getActivity() != null)
                            getActivity().startActivity(new Intent(v.getContext(), AchievementsActivity.class));
                    }
                });

        statsCV.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getActivity() != null)
                            getActivity().startActivity(new Intent(v.getContext(), StatisticsActivity.class));
                    }
                });

        refreshViewsColor();
    }

    public void refreshViewsColor() {

        // Returns early without a context because every color lookup below goes through
        // getContext().getColor.
        if (getContext() == null) return;
        AppColor appColor = new AppColor();
        // The theme id comes from the shared preference store named here. AppColor then maps each
        // role to a color resource id, which getColor turns into a color int.
        appColor.setThemeId(new CommonSharedData(getContext(), "Killer_SUDOKU_GUJMCQ_PREF").getAppCurrentTheme());

        // Each view is null-checked on its own, so calling this before onCreateView has found the
        // views changes nothing and throws nothing.
        if (parentCL != null)
            parentCL.setBackgroundColor(getContext().getColor(appColor.getAppBackgroundColor()));

        if (dailyPlayCV != null)
            dailyPlayCV.setCardBackgroundColor(ColorStateList.valueOf(getContext().getColor(appColor.getPopupCardBackgroundColor())));

        if (dailyChallengeDayTextView != null)
            dailyChallengeDayTextView.setTextColor(ColorStateList.valueOf(getContext().getColor(appColor.getDailyChallengeDayMonthTextColor())));

        if (playDailyChallengeTextView != null) {
            playDailyChallengeTextView.setTextColor(ColorStateList.valueOf(getContext().getColor(appColor.getStartNowDailyChallengeTextColor())));
            playDailyChallengeTextView.setBackgroundColor(getContext().getColor(appColor.getStartNowDailyChallengeTextBackgroundColor()));
        }

        if (dailyChallengeMonthTextView != null)
            dailyChallengeMonthTextView.setTextColor(ColorStateList.valueOf(getContext().getColor(appColor.getDailyChallengeDayMonthTextColor())));

        if (appLogoTV != null)
            appLogoTV.setTextColor(ColorStateList.valueOf(getContext().getColor(appColor.getHomeLogoTextColor())));


        if (achievementCV != null && achievementTV != null) {
            achievementCV.setCardBackgroundColor(ColorStateList.valueOf(getContext().getColor(appColor.getHomePageAchievementCardBackgroundColor())));
            achievementTV.setTextColor(ColorStateList.valueOf(getContext().getColor(appColor.getHomePageAchievementCardTextColor())));
        }

        if (statsCV != null && statsTV != null) {
            statsCV.setCardBackgroundColor(ColorStateList.valueOf(getContext().getColor(appColor.getHomePageStatsCardBackgroundColor())));
            statsTV.setTextColor(ColorStateList.valueOf(getContext().getColor(appColor.getHomePageStatsCardTextColor())));
        }

        // The new game button takes the secondary colors only while the continue button is
        // visible. It takes the primary colors otherwise, including when continueMB is null. For
        // example, with no saved game setClassicGameStuff hides continueMB, and new game becomes
        // the primary-colored button.
        if (newGameMB != null) {
            if (continueMB != null) {
                if (continueMB.getVisibility() == View.VISIBLE) {
                    newGameMB.setBackgroundTintList(ColorStateList.valueOf(getContext().getColor(appColor.getSecondaryBtnBackgroundColor())));
                    newGameMB.setTextColor(ColorStateList.valueOf(getContext().getColor(appColor.getSecondaryBtnTextColor())));
                } else {
                    newGameMB.setBackgroundTintList(ColorStateList.valueOf(getContext().getColor(appColor.getPrimaryBtnBackgroundColor())));
                    newGameMB.setTextColor(ColorStateList.valueOf(getContext().getColor(appColor.getPrimaryBtnTextColor())));
                }
            } else {
                newGameMB.setBackgroundTintList(ColorStateList.valueOf(getContext().getColor(appColor.getPrimaryBtnBackgroundColor())));
                newGameMB.setTextColor(ColorStateList.valueOf(getContext().getColor(appColor.getPrimaryBtnTextColor())));
            }

        }

        // The continue button always gets the primary colors, even while hidden, so it is already
        // styled when it next becomes visible.
        if (continueMB != null) {
            continueMB.setBackgroundTintList(ColorStateList.valueOf(getContext().getColor(appColor.getPrimaryBtnBackgroundColor())));
            continueMB.setTextColor(ColorStateList.valueOf(getContext().getColor(appColor.getPrimaryBtnTextColor())));
        }
    }

    public HomeFragment setOnFragmentChangeListener(OnFragmentChangeListener onFragmentChangeListener) {
        // Returns this so the call can be chained, as in new
        // HomeFragment().setOnFragmentChangeListener(listener).
        this.onFragmentChangeListener = onFragmentChangeListener;
        return this;
    }

    private void setSoundProfile() {
        if (getContext() == null) return;

        // Game usage with sonification content marks these as short interface sounds to the audio
        // system.
        audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();

        // A view built again releases the pool of the one before.
        releaseSoundProfile();
        // Up to eight streams from this pool can play at the same time.
        soundPool = new SoundPool.Builder()
                .setMaxStreams(8)
                .setAudioAttributes(audioAttributes)
                .build();

        // The hardware volume keys then adjust the music stream while this activity is in front.
        if (getActivity() != null)
            getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // SoundPool.load finishes in the background, so a click that comes right after creation
        // may arrive before the sample is ready.
        soundId = soundPool.load(getContext(), R.raw.ui_click, 1);
    }

    private void releaseSoundProfile() {
        // The null check covers onDestroy when setSoundProfile never ran because the context was
        // null, and a first build with no earlier pool.
        if (soundPool != null)
            soundPool.release();
    }

    private void setClassicGameStuff() {


        int gameLevel;
        int time;


        // A null result is handled like no saved game: the continue button is hidden.
        SudokuBoardConfig sudokuBoardConfig = SudokuStorage.getSudokuBoardConfig(getContext());

        if (sudokuBoardConfig != null) {

            time = sudokuBoardConfig.getTime();
            gameLevel = sudokuBoardConfig.getDifficultyLevel();

            // A -1 in either field is treated as no game in progress. Otherwise, for example with
            // time 125, the label has two lines: CONTINUE, then the level title, a bullet and 125
            // as FormattedData.getFormattedTime formats it.
            if (time != -1 && gameLevel != -1) {

                String btnText = "CONTINUE\n" + SudokuDifficultyLevel.getTitle(gameLevel) + " \u2022 " + FormattedData.getFormattedTime(time);
                continueMB.setText(btnText);
                continueMB.setVisibility(View.VISIBLE);
                // These theme attribute colors are set first. refreshViewsColor replaces them with
                // AppColor colors, since it runs after this method in both callers.
                continueMB.setBackgroundTintList(ColorStateList.valueOf(getAttrValue(R.attr.app_primary_btn_bg)));
                continueMB.setTextColor(getAttrValue(R.attr.app_primary_btn_text));

                newGameMB.setBackgroundTintList(ColorStateList.valueOf(getAttrValue(R.attr.app_secondary_btn_bg)));
                newGameMB.setTextColor(getAttrValue(R.attr.app_secondary_btn_text));

                // The listener captures gameLevel as it was at this fill. Each onResume builds a
                // new listener, so a level changed in storage is picked up at that point.
                continueMB.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PlaySound.now(soundPool, soundId);


                                Intent intent = new Intent(v.getContext(), BoardActivity.class);
                                intent.putExtra("difficulty_level_title", SudokuDifficultyLevel.getTitle(gameLevel));
                                intent.putExtra("difficulty_level_id", gameLevel);
                                // The intent is not started directly. It is handed, together with
                                // the activity, to PopupAdBeforeGameStart, whose show() is called
                                // at once.
                                intent.putExtra("launch_session_type", 13);
                                new PopupAdBeforeGameStart(getContext()).with(getActivity(), intent).show();
                            }
                        }
                );

            } else
                continueMB.setVisibility(View.GONE);

        } else
            continueMB.setVisibility(View.GONE);

        // Set on every fill whatever the saved state, so new game responds with or without a saved
        // game.
        newGameMB.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PlaySound.now(soundPool, soundId);

                        // The popup is built from the fragment's context and activity, so the
                        // click does nothing while the fragment has no context.
                        if (getContext() != null)
                            new PopupDifficultyLevelChooser(getWeakContext(), getWeakActivity()).show(v);
                    }
                }
        );
    }


    private FragmentActivity getWeakActivity() {
        // The reference is read back right away, so the result equals getActivity() at the moment
        // of the call, null included.
        final WeakReference<FragmentActivity> weakReferenceActivity = new WeakReference<>(getActivity());
        return weakReferenceActivity.get();
    }

    private Context getWeakContext() {
        // Same pattern as getWeakActivity: the result is whatever getContext() returns at the
        // moment of the call.
        final WeakReference<Context> weakReferenceContext = new WeakReference<>(getContext());
        return weakReferenceContext.get();
    }

    /**
     * Logs the text NULL for a null value. The callers here pass String.valueOf of an int, which
     * is never null.
     */
    private void printValue(String subTag, String value) {
        if (value == null)
            MakeLog.info(TAG + " " + subTag, "NULL");
        else
            MakeLog.info(TAG + " " + subTag, value);
    }

    private void setDailyGameStuff() {
        // Unlike setClassicGameStuff, this method logs and stops when there is no context, leaving
        // the daily card's text and listener as they were.
        if (getContext() == null) {
            MakeLog.error(TAG, "Context is NULL");
            return;
        }
        SudokuBoardConfig lastDailyGameSudokuBoardConfig = SudokuStorage.getDailyGameSudokuBoardConfig(getContext());
        // Today's date is shown whenever the stored daily game is absent, has a missing field, or
        // is from another day.
        DateData today = CurrentCalendar.getCurrentDateData();

        if (lastDailyGameSudokuBoardConfig != null) { // if dailyGameStorage is not null

            final int lastDailyGameDay = lastDailyGameSudokuBoardConfig.getDailyGameDay();
            final int lastDailyGameMonth = lastDailyGameSudokuBoardConfig.getDailyGameMonth();
            final int lastDailyGameYear = lastDailyGameSudokuBoardConfig.getDailyGameYear();
            final int lastDailyGameCompletion = lastDailyGameSudokuBoardConfig.getDailyGameStatus();
            final int lastDailyGameRecordId = lastDailyGameSudokuBoardConfig.getDailyGameRecordId();
            final int lastDailyGameDiffLevel = lastDailyGameSudokuBoardConfig.getDifficultyLevel();


            // The six stored values are logged in the order they were read, before any branch is
            // taken.
            printValue("lastDailyGameDiffLevel", String.valueOf(lastDailyGameDiffLevel));
            printValue("lastDailyGameDay", String.valueOf(lastDailyGameDay));
            printValue("lastDailyGameMonth", String.valueOf(lastDailyGameMonth));
            printValue("lastDailyGameYear", String.valueOf(lastDailyGameYear));
            printValue("lastDailyGameCompletion", String.valueOf(lastDailyGameCompletion));
            printValue("lastDailyGameRecordId", String.valueOf(lastDailyGameRecordId));

            // A -1 in any of the six stored fields sends the card to today's date.
            if (lastDailyGameDay == -1 || lastDailyGameMonth == -1 || lastDailyGameYear == -1 || lastDailyGameCompletion == -1 || lastDailyGameDiffLevel == -1 || lastDailyGameRecordId == -1) { // if any of the last daily game data is missing
                MakeLog.info(TAG, "NULL Values.");

                // set day month year to current day month year in tv

                dailyChallengeDayTextView.setText(String.valueOf(today.getDay()));
                dailyChallengeMonthTextView.setText(FormattedData.getMonth(today.getMonth()));
                // The label is CONTINUE here even though the date shown is today's, unlike the
                // absent and other-day cases, which say START NOW.
                playDailyChallengeTextView.setText("CONTINUE");

                // Every branch in this method wires the same click: play the sound, then call
                // onDailyFragmentLaunch on the listener if one is set. Only the date and the label
                // differ between branches.
                dailyPlayCV.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PlaySound.now(soundPool, soundId);

                                if (onFragmentChangeListener != null) {
                                    onFragmentChangeListener.onDailyFragmentLaunch();
                                }
                            }
                        }
                );
            } else {

                // DateData is built here with year, month and day in that order, and the
                // comparison is left to DateData.equals. For example, today 5 March against a
                // stored 4 March lands in this branch and shows day 5 with today's month and START
                // NOW.
                if (!today.equals(new DateData(lastDailyGameYear, lastDailyGameMonth, lastDailyGameDay))) {
                    MakeLog.info(TAG, "Unmatched Dates");

                    // set day month year to current day month year in tv
                    dailyChallengeDayTextView.setText(String.valueOf(today.getDay()));
                    dailyChallengeMonthTextView.setText(FormattedData.getMonth(today.getMonth()));
                    playDailyChallengeTextView.setText("START NOW");

                    dailyPlayCV.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PlaySound.now(soundPool, soundId);

                                    if (onFragmentChangeListener != null) {
                                        onFragmentChangeListener.onDailyFragmentLaunch();
                                    }
                                }
                            }
                    );

                } else { // if dates are matched
                    // Status 11 keeps the stored day and month on the card with START NOW. Any
                    // other status on a matching date shows the same date with CONTINUE.
                    if (lastDailyGameCompletion == 11) { // if completed
                        MakeLog.info(TAG, "Matched Dates. Completed.");
                        dailyChallengeDayTextView.setText(String.valueOf(lastDailyGameDay));
                        dailyChallengeMonthTextView.setText(FormattedData.getMonth(lastDailyGameMonth));
                        playDailyChallengeTextView.setText("START NOW");

                        dailyPlayCV.setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        PlaySound.now(soundPool, soundId);

                                        if (onFragmentChangeListener != null) {
                                            onFragmentChangeListener.onDailyFragmentLaunch();
                                        }
                                    }
                                }
                        );
                    } else { // if not completed
                        MakeLog.info(TAG, "Matched Dates. Incomplete.");
                        dailyChallengeDayTextView.setText(String.valueOf(lastDailyGameDay));
                        dailyChallengeMonthTextView.setText(FormattedData.getMonth(lastDailyGameMonth));
                        playDailyChallengeTextView.setText("CONTINUE");

                        dailyPlayCV.setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        PlaySound.now(soundPool, soundId);

                                        if (onFragmentChangeListener != null) {
                                            onFragmentChangeListener.onDailyFragmentLaunch();
                                        }
                                    }
                                }
                        );
                    }
                }
            }

        } else {
            // if sudokuBoardConfig is null
            // set day month year to current day month year in tv
            dailyChallengeDayTextView.setText(String.valueOf(today.getDay()));
            // With no stored daily game the card looks the same as for a game from another day:
            // today's date and START NOW.
            dailyChallengeMonthTextView.setText(FormattedData.getMonth(today.getMonth()));
            playDailyChallengeTextView.setText("START NOW");

            dailyPlayCV.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PlaySound.now(soundPool, soundId);

                            if (onFragmentChangeListener != null) {
                                onFragmentChangeListener.onDailyFragmentLaunch();
                            }
                        }
                    }
            );

        }
    }

    /**
     * Level is drawn at random from easy to legend. Record id -1 and session type 10 mark a fresh
     * daily game for BoardActivity.
     */
    private void startNewDailyGame(Context context, DateData dateData) {
        Intent intent = new Intent(context, BoardActivity.class);
        // The chosen id is put into the intent both as the id and through getTitle as the title,
        // so the two always describe the same level.
        int level = RandomNumber.get(SudokuDifficultyLevel.EASY, SudokuDifficultyLevel.LEGEND);
        intent.putExtra("difficulty_level_id", level);
        intent.putExtra("difficulty_level_title", SudokuDifficultyLevel.getTitle(level));
        intent.putExtra("is_daily_game", true);
        intent.putExtra("daily_game_record_id", -1);
        // The date comes from the dateData argument rather than the current clock, so the game is
        // tagged with whatever day the caller passes.
        intent.putExtra("daily_game_day", dateData.getDay());
        intent.putExtra("daily_game_month", dateData.getMonth());
        intent.putExtra("daily_game_year", dateData.getYear());
        intent.putExtra("launch_session_type", 10);
        context.startActivity(intent);
    }

    /**
     * Like startNewDailyGame, but the level is not chosen at random. It passes the given record id
     * and the date of the earlier game, adds the saved session string under last_game_session, and
     * uses session type 11.
     */
    private void continueWithOldDailyGame(Context context, int gameId, int level, DateData previousDate, String gameSeed) {

        Intent intent = new Intent(context, BoardActivity.class);
        intent.putExtra("difficulty_level_id", level);
        intent.putExtra("difficulty_level_title", SudokuDifficultyLevel.getTitle(level));
        intent.putExtra("is_daily_game", true);
        intent.putExtra("daily_game_record_id", gameId);
        intent.putExtra("daily_game_day", previousDate.getDay());
        intent.putExtra("daily_game_month", previousDate.getMonth());
        intent.putExtra("daily_game_year", previousDate.getYear());
        intent.putExtra("last_game_session", gameSeed);
        intent.putExtra("launch_session_type", 11);
        context.startActivity(intent);
    }


    /**
     * Resolves a theme attribute and returns its raw data, which for a color attribute is the
     * color int; resolveRefs true follows references to resources. Both fallbacks return -1, which
     * as a color int has all bits set, opaque white.
     */
    private int getAttrValue(int id) {
        if (getContext() == null) return -1;
        try {
            TypedValue typedValue = new TypedValue();
            getContext().getTheme().resolveAttribute(id, typedValue, true);
            return typedValue.data;
        } catch (Exception e) {
            MakeLog.exception(e);
            return -1;
        }
    }
}
