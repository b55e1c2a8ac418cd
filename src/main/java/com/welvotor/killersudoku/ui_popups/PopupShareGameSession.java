/*
 * Builds a centered popup that sums up a finished game (score, formatted time, difficulty title
 * and lifetime play count) and turns a tap on its share card into a shared image. The constructor
 * stores the values and at once inflates and fills the layout, so show() only has to display and
 * dim it. On a tap, a bitmap of the content area is shared directly when storage permission is
 * held. Otherwise it is handed to the optional listener so the caller can ask for permission.
 */
package com.welvotor.killersudoku.ui_popups;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.welvotor.killersudoku.R;
import com.welvotor.killersudoku.sudoku_core.SudokuDifficultyLevel;
import com.welvotor.killersudoku.ui_popups.listeners.PopupShareGameSessionListener;
import com.welvotor.killersudoku.utils.BitmapFromView;
import com.welvotor.killersudoku.utils.DimPopupWindow;
import com.welvotor.killersudoku.utils.FormattedData;
import com.welvotor.killersudoku.utils.MakeLog;
import com.welvotor.killersudoku.utils.ShareGameSession;
import com.welvotor.killersudoku.utils.SharedData;
import com.welvotor.killersudoku.utils.StorageAccessPermission;
import com.google.android.material.card.MaterialCardView;

public class PopupShareGameSession {
    private static final String TAG = "PopupShareGameSession";

    private View view;
    private PopupWindow popupWindow;
    private Context context;
    private Activity activity;
    /**
     * Kept only to fill the text views during preparePopup; changing them later has no effect on
     * the popup.
     */
    private int gameScore, gameTime, gameLevel;

    private PopupShareGameSessionListener popupShareGameSessionListener;


    public PopupShareGameSession(Activity activity, Context context, int gameScore, int gameTime, int gameLevel) {
        this.context = context;
        this.activity = activity;

        this.gameScore = gameScore;
        this.gameTime = gameTime;
        this.gameLevel = gameLevel;

        // The game values must already be assigned here because preparePopup reads them. A
        // listener set afterwards still works because the click handler reads the field at click
        // time.
        preparePopup();
    }

    public PopupShareGameSession setPopupShareGameSessionListener(PopupShareGameSessionListener popupShareGameSessionListener) {
        this.popupShareGameSessionListener = popupShareGameSessionListener;
        // Returns this so it can be chained, e.g. new
        // PopupShareGameSession(...).setPopupShareGameSessionListener(l).show().
        return this;
    }

    private void preparePopup() {
        // On this early return popupWindow stays null, so a later show() only logs an error.
        if(context == null) {
            MakeLog.error(TAG, "Context is NULL.");
            return;
        }

        // getting popup view
        view = LayoutInflater.from(context).inflate(R.layout.popup_view_share_session, null);

        if(view == null) {
            MakeLog.error(TAG, "View is NULL.");
            return;
        }

        // The final false makes the popup non-focusable.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,  ViewGroup.LayoutParams.WRAP_CONTENT,false);

        MaterialCardView shareCardView = view.findViewById(R.id.share_game_cv);
        TextView scoreText = view.findViewById(R.id.game_score_text);
        TextView timeText = view.findViewById(R.id.game_time_text);
        TextView levelText = view.findViewById(R.id.game_level_text);
        TextView playCounterText = view.findViewById(R.id.game_play_counter_text);

        scoreText.setText(String.valueOf(gameScore));
        timeText.setText(FormattedData.getFormattedTime(gameTime));
        levelText.setText(SudokuDifficultyLevel.getTitle(gameLevel));
        // The counter is read once, when the popup is built, so it does not update while the popup
        // is open.
        playCounterText.setText("Till now, Enjoyed Sudoku " + new SharedData(context).getGamePlayCounter() + " times!");

        // Only this subtree is rendered into the bitmap that is shared or passed to the listener.
        LinearLayoutCompat contentPart = view.findViewById(R.id.content_part);

        shareCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // check if storage permission is granted
                boolean storagePermissionAccess = new StorageAccessPermission(activity).isPermissionGranted();

                if (storagePermissionAccess) {
                    new ShareGameSession().now(v.getContext(), BitmapFromView.getBitmapFromView(contentPart));
                }
                else if (popupShareGameSessionListener != null) {
                    popupShareGameSessionListener.onAskForPermission(BitmapFromView.getBitmapFromView(contentPart));
                }
            }
        });
    }

    /**
     * This only works after preparePopup has succeeded; it does not rebuild the view.
     */
    public void show() {

        if(popupWindow == null) {
            MakeLog.error(TAG, "PopupWindow is NULL");
            return;
        }

        if(view == null) {
            MakeLog.error(TAG, "HolderView is NULL");
            return;
        }

        // showAtLocation uses the view only to find a window token; the unattached view has none,
        // so the activity's window manager gives the popup the activity window's token.
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

        DimPopupWindow.dimBehind(popupWindow);

        MakeLog.info(TAG, "Popup is Showing.");
    }


}
