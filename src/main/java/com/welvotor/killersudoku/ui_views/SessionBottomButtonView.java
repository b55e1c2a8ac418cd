/*
 * Builds the bar of three buttons shown at the end of a session: share, close and new game. The
 * constructor inflates the layout, looks up the buttons, colors them from the saved theme and
 * wires their clicks, in that order; each click is forwarded to one method of the listener set by
 * setOnSessionBottomButtonActionListener. The caller places getMainView() and may call
 * setLayoutParams before adding it to a layout.
 */
package com.welvotor.killersudoku.ui_views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.welvotor.easythingslib.utils.CommonSharedData;
import com.welvotor.easythingslib.utils.ScreenParams;
import com.welvotor.killersudoku.R;
import com.welvotor.killersudoku.app_color.AppColor;
import com.welvotor.killersudoku.listeners.OnSessionBottomButtonActionListener;
import com.google.android.material.button.MaterialButton;

public class SessionBottomButtonView {

    private View mainView;
    private LinearLayoutCompat parentLL;
    private MaterialButton shareMB;
    private MaterialButton closeMB;
    private MaterialButton newGameMB;
    private OnSessionBottomButtonActionListener onSessionBottomButtonActionListener;

    /**
     * Inflated without a parent, so the root's layout parameters are dropped. refreshViewsColor
     * and setViewsClickListener must follow prepare because they use the fields it fills.
     */
    public SessionBottomButtonView(Context context) {
        mainView = LayoutInflater.from(context).inflate(R.layout.view_session_bottom_btn, null);
        prepare();
        refreshViewsColor();
        setViewsClickListener();
    }

    /**
     * A null creator gives the full display width in pixels and a wrap-content height; otherwise
     * the given view's LayoutParams object is reused.
     */
    public void setLayoutParams(View creator){
        if(creator==null){
            LinearLayoutCompat.LayoutParams layoutParams=new LinearLayoutCompat.LayoutParams(ScreenParams.getDisplayWidthPixels(mainView.getContext()), ViewGroup.LayoutParams.WRAP_CONTENT);
            mainView.setLayoutParams(layoutParams);
        }else {
            mainView.setLayoutParams(creator.getLayoutParams());
        }
    }

    public View getMainView() {
        return mainView;
    }

    /**
     * May be set or replaced at any time, since each click handler reads this field only when
     * clicked; clicks before it is set, or after it is set to null, do nothing.
     */
    public void setOnSessionBottomButtonActionListener(OnSessionBottomButtonActionListener onSessionBottomButtonActionListener) {
        this.onSessionBottomButtonActionListener = onSessionBottomButtonActionListener;

    }

    /**
     * Share maps to onShare, close to onClose and new game to onNewSession.
     */
    private void setViewsClickListener() {

        shareMB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSessionBottomButtonActionListener != null) {
                    onSessionBottomButtonActionListener.onShare();
                }
            }
        });


        closeMB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSessionBottomButtonActionListener != null) {
                    onSessionBottomButtonActionListener.onClose();
                }
            }
        });

        newGameMB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSessionBottomButtonActionListener != null) {
                    onSessionBottomButtonActionListener.onNewSession();
                }
            }
        });
    }


    /**
     * Runs only from the constructor, so the theme is read once per instance and a later theme
     * change needs a new bar. All three buttons share the primary colors; only the share button
     * also tints its icon.
     */
    private void refreshViewsColor() {
        AppColor appColor = new AppColor();
        appColor.setThemeId(new CommonSharedData(parentLL.getContext(), "Killer_SUDOKU_GUJMCQ_PREF").getAppCurrentTheme());
        Context context=parentLL.getContext();
        parentLL.setBackgroundColor(context.getColor(appColor.getAppBackgroundColor()));
        shareMB.setBackgroundTintList(ColorStateList.valueOf(context.getColor(appColor.getPrimaryBtnBackgroundColor())));
        shareMB.setTextColor(ColorStateList.valueOf(context.getColor(appColor.getPrimaryBtnTextColor())));
        shareMB.setIconTint(ColorStateList.valueOf(context.getColor(appColor.getPrimaryBtnTextColor())));
        closeMB.setBackgroundTintList(ColorStateList.valueOf(context.getColor(appColor.getPrimaryBtnBackgroundColor())));
        closeMB.setTextColor(ColorStateList.valueOf(context.getColor(appColor.getPrimaryBtnTextColor())));
        newGameMB.setBackgroundTintList(ColorStateList.valueOf(context.getColor(appColor.getPrimaryBtnBackgroundColor())));
        newGameMB.setTextColor(ColorStateList.valueOf(context.getColor(appColor.getPrimaryBtnTextColor())));
    }


    private void prepare() {
        parentLL = mainView.findViewById(R.id.parent_ll);
        shareMB = mainView.findViewById(R.id.share_mb);
        closeMB = mainView.findViewById(R.id.close_mb);
        newGameMB = mainView.findViewById(R.id.new_game_mb);

    }

}
