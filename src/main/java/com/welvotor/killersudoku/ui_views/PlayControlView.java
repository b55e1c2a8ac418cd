/*
 * Builds and drives the bar of play controls under the board: undo, erase, hint, pencil and fast
 * pen, each a card with a title, mostly with an icon and a count. The caller places getMainView(),
 * wires card clicks through the set...OnClickListener methods and feeds counts through the
 * set...Limit and consume... methods, which keep the stored number and its label in step. Colors
 * come from the theme id read from shared preferences on each refresh or count change. Pencil mode
 * has no separate flag: it is the visibility of the pencil status label, flipped by
 * togglePenAction and read by isPencilOn.
 */
package com.welvotor.killersudoku.ui_views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.welvotor.easythingslib.utils.CommonSharedData;
import com.welvotor.easythingslib.utils.ScreenParams;
import com.welvotor.killersudoku.R;
import com.welvotor.killersudoku.app_color.AppColor;
import com.welvotor.killersudoku.listeners.OnPencilUseToggleListener;
import com.google.android.material.card.MaterialCardView;

public class PlayControlView {

    private View mainView;
    private TextView undoLimitTV, eraseLimitTV, hintLimitTV, fastPenLimitTV, pencilLimitTV;
    private TextView pencilTitleTV, eraseTitleTV, hintTitleTV, undoTitleTV, fastPenTitleTV;
    private MaterialCardView undoCV, hintCV, eraseCV, pencilCV, fastPenCV;
    private ImageView undoIV, eraseIV, pencilIV, hintIV;
    private LinearLayoutCompat parentLL;
    private OnPencilUseToggleListener onPencilUseToggleListener;

    /**
     * Remaining uses per action; each is 0 until its setter or consume method runs, and its label
     * keeps the layout's text until then.
     */
    private int undoLimit, eraseLimit, hintLimit, fastPenLimit;

    /**
     * The layout is inflated without a parent, so its root's layout parameters are dropped; call
     * setLayoutParams before adding the view. prepare must run before refreshViewsColor, which
     * reads the fields it fills.
     */
    public PlayControlView(Context context) {
        mainView = LayoutInflater.from(context).inflate(R.layout.view_board_controls, null);
        prepare();
        refreshViewsColor();
    }


    /**
     * With a null creator the bar gets the full display width in pixels and a wrap-content height;
     * otherwise it takes the given view's LayoutParams object.
     */
    public void setLayoutParams(View creator) {
        if (creator == null) {
            LinearLayoutCompat.LayoutParams layoutParams = new LinearLayoutCompat.LayoutParams(
                    ScreenParams.getDisplayWidthPixels(mainView.getContext()), ViewGroup.LayoutParams.WRAP_CONTENT);
            mainView.setLayoutParams(layoutParams);
        } else {
            mainView.setLayoutParams(creator.getLayoutParams());
        }
    }

    public void setOnPencilUseToggleListener(OnPencilUseToggleListener onPencilUseToggleListener) {
        this.onPencilUseToggleListener = onPencilUseToggleListener;
    }


    public View getMainView() {
        return mainView;
    }

    public int getUndoLimit() {
        return undoLimit;
    }

    public int getHintLimit() {
        return hintLimit;
    }

    public int getEraseLimit() {
        return eraseLimit;
    }

    public int getFastPenLimit() {
        return fastPenLimit;
    }

    /**
     * Lowers the count by one with no lower bound and repaints its label, so the caller must check
     * the count before allowing the action; for example 1 becomes 0 and shows "Ad" in the zero
     * color, and a further call gives -1, which also shows "Ad" but in the normal status color.
     * The other consume methods work the same way.
     */
    public void consumeUndo() {
        this.undoLimit--;
        setUndoLimit(undoLimit);
    }

    public void consumeErase() {
        this.eraseLimit--;
        setEraseLimit(eraseLimit);
    }

    public void consumeHint() {
        this.hintLimit--;
        setHintLimit(hintLimit);
    }

    public void consumeFastPen() {
        this.fastPenLimit--;
        setFastPenLimit(fastPenLimit);
    }

    /**
     * A count of 0 or below shows the text "Ad" instead of a number;
     * decoratePlayControlActionLimit then picks the color. The erase, hint and fast pen setters
     * follow the same steps.
     */
    public void setUndoLimit(int undoLimit) {
        this.undoLimit = undoLimit;
        undoLimitTV.setText(undoLimit > 0 ? String.valueOf(undoLimit) : "Ad");
        decoratePlayControlActionLimit(undoLimitTV, undoLimit);
    }

    public void setEraseLimit(int eraseLimit) {
        this.eraseLimit = eraseLimit;
        eraseLimitTV.setText(eraseLimit > 0 ? String.valueOf(eraseLimit) : "Ad");
        decoratePlayControlActionLimit(eraseLimitTV, eraseLimit);
    }

    public void setHintLimit(int hintLimit) {
        this.hintLimit = hintLimit;
        hintLimitTV.setText(hintLimit > 0 ? String.valueOf(hintLimit) : "Ad");
        decoratePlayControlActionLimit(hintLimitTV, hintLimit);
    }

    public void setFastPenLimit(int fastPenLimit) {
        this.fastPenLimit = fastPenLimit;
        fastPenLimitTV.setText(fastPenLimit > 0 ? String.valueOf(fastPenLimit) : "Ad");
        decoratePlayControlActionLimit(fastPenLimitTV, fastPenLimit);
    }

    /**
     * Each count label is set to the normal status color here, so a count at 0 loses its zero
     * color until its setter runs again.
     */
    public void refreshViewsColor() {
        AppColor appColor=new AppColor();
        appColor.setThemeId(new CommonSharedData(mainView.getContext(),"Killer_SUDOKU_GUJMCQ_PREF").getAppCurrentTheme());
        Context context=mainView.getContext();
        parentLL.setBackgroundColor(context.getColor(appColor.getAppBackgroundColor()));
        setPlayControlColors(appColor,context,undoCV,undoIV,undoTitleTV, undoLimitTV);
        setPlayControlColors(appColor,context,eraseCV,eraseIV,eraseTitleTV,eraseLimitTV);
        setPlayControlColors(appColor,context,hintCV,hintIV,hintTitleTV,hintLimitTV);
        // The pencil card passes no status label, so the pencil mode indicator keeps its color
        // from the layout; the fast pen card below has no icon and passes null for it.
        setPlayControlColors(appColor,context,pencilCV,pencilIV,pencilTitleTV,null);
        setPlayControlColors(appColor,context,fastPenCV,null,fastPenTitleTV,fastPenLimitTV);
    }

    /**
     * Any view argument may be null and is then skipped; a null appColor skips all of them.
     */
    private void setPlayControlColors(AppColor appColor,Context context, MaterialCardView CV, ImageView IV, TextView titleTV, TextView statusTV) {
        if (appColor==null){
            return;
        }
        if (CV!=null){
            CV.setCardBackgroundColor(context.getColor(appColor.getAppBackgroundColor()));
        }
        if(IV!=null){
            IV.setImageTintList(ColorStateList.valueOf(context.getColor(appColor.getPlayControlIconTintColor())));
        }
        if (titleTV!=null){
            titleTV.setTextColor(context.getColor(appColor.getPlayControlTitleColor()));
        }
        if (statusTV!=null){
            statusTV.setTextColor(context.getColor(appColor.getPlayControlStatusTextColor()));
        }
    }

    public void setHintOnClickListener(View.OnClickListener listener) {
        hintCV.setOnClickListener(listener);
    }

    public void setUndoOnClickListener(View.OnClickListener listener) {
        undoCV.setOnClickListener(listener);
    }

    public void setEraseOnClickListener(View.OnClickListener listener) {
        eraseCV.setOnClickListener(listener);
    }

    public void setPencilOnClickListener(View.OnClickListener listener) {
        pencilCV.setOnClickListener(listener);
    }

    public void setFastPenOnClickListener(View.OnClickListener listener) {
        fastPenCV.setOnClickListener(listener);
    }

    public void hideFastPen() {
        fastPenCV.setVisibility(View.GONE);
    }

    public boolean isPencilOn() {
        return pencilLimitTV.getVisibility() == View.VISIBLE;
    }

    /**
     * Flips pencil mode by toggling the label's visibility before calling the listener, so
     * isPencilOn already reports the new state inside onUse or onDone. Without a pencil label
     * nothing changes and no callback fires.
     */
    public void togglePenAction() {

        if (pencilLimitTV != null) {
            if (pencilLimitTV.getVisibility() == View.VISIBLE) {
                // INVISIBLE rather than GONE keeps the label's space, so the card keeps its size
                // when pencil mode turns off.
                pencilLimitTV.setVisibility(View.INVISIBLE);
                if (onPencilUseToggleListener != null) {
                    onPencilUseToggleListener.onDone();
                }
            } else {
                pencilLimitTV.setVisibility(View.VISIBLE);

                if (onPencilUseToggleListener != null) {
                    onPencilUseToggleListener.onUse();
                }
            }
        }

    }

    /**
     * Only a count of exactly 0 gets the zero color; positive and negative counts get the normal
     * status color. The theme is read from preferences on every call.
     */
    private void decoratePlayControlActionLimit(TextView textView, int limit) {
        AppColor appColor=new AppColor();
        appColor.setThemeId(new CommonSharedData(textView.getContext(),"Killer_SUDOKU_GUJMCQ_PREF").getAppCurrentTheme());
        if (limit == 0) {
            textView.setTextColor(textView.getContext().getColor(appColor.getPlayControlStatusAtZeroTextColor()));
        } else {
            textView.setTextColor(textView.getContext().getColor(appColor.getPlayControlStatusTextColor()));
        }
    }

    /**
     * Looks up every child once; the pencil card's status label serves as the pencil mode
     * indicator.
     */
    private void prepare() {
        parentLL = mainView.findViewById(R.id.play_control_bar);
        //undo
        undoCV = mainView.findViewById(R.id.undo_cv);
        undoIV = mainView.findViewById(R.id.undo_iv);
        undoTitleTV = mainView.findViewById(R.id.undo_title_tv);
        undoLimitTV = mainView.findViewById(R.id.undo_limit_tv);
        //eraser
        eraseCV = mainView.findViewById(R.id.erase_cv);
        eraseIV = mainView.findViewById(R.id.erase_iv);
        eraseTitleTV = mainView.findViewById(R.id.erase_title_tv);
        eraseLimitTV = mainView.findViewById(R.id.erase_limit_tv);
        //pencil
        pencilLimitTV = mainView.findViewById(R.id.pencil_limit_tv);
        pencilCV = mainView.findViewById(R.id.pencil_cv);
        pencilIV = mainView.findViewById(R.id.pencil_iv);
        pencilTitleTV = mainView.findViewById(R.id.pencil_title_tv);
        //hint
        hintCV = mainView.findViewById(R.id.hint_cv);
        hintIV = mainView.findViewById(R.id.hint_iv);
        hintTitleTV = mainView.findViewById(R.id.hint_title_tv);
        hintLimitTV = mainView.findViewById(R.id.hint_limit_tv);
        //fast pen
        fastPenCV = mainView.findViewById(R.id.fast_pen_cv);
        fastPenTitleTV = mainView.findViewById(R.id.fast_pen_title_tv);
        fastPenLimitTV = mainView.findViewById(R.id.fast_pen_limit_tv);

    }
}
