/*
 * Shows a one-line tooltip message in a non-focusable popup anchored near a given view. The
 * constructor builds the popup once from a layout, and each show call sets the text and displays
 * it. An optional listener is told when the popup is shown and when it is dismissed.
 */
package com.welvotor.killersudoku.ui_popups;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welvotor.killersudoku.R;
import com.welvotor.killersudoku.ui_popups.listeners.ToolTipStatusListener;
import com.welvotor.killersudoku.utils.DimPopupWindow;
import com.welvotor.killersudoku.utils.MakeLog;
import com.welvotor.killersudoku.utils.ScreenParams;

public class PopupToolTip {

    private Context context;
    private View view;

    private PopupWindow popupWindow;

    /**
     * Optional; while null, show and dismiss trigger no callbacks.
     */
    private ToolTipStatusListener toolTipStatusListener;

    private final static String TAG = "PopupToolTip";

    public PopupToolTip(Context context)
    {
        this.context = context;

        preparePopup();

    }

    /** TOOL TIP POP ACTIONS **/
    public void setToolTipStatusListener(ToolTipStatusListener toolTipStatusListener)
    {
        this.toolTipStatusListener = toolTipStatusListener;
    }

    /**
     * If the context is null or inflation returns null, popupWindow stays null, so every later
     * show call only logs an error and returns.
     */
    private void preparePopup()
    {
        if(context==null)
        {
            MakeLog.error(TAG, "Context is NULL.");
            return;
        }

        view = LayoutInflater.from(context).inflate(R.layout.popup_view_tooltip, null);

        if(view==null)
        {
            MakeLog.error(TAG, "View is NULL.");
            return;
        }

        // Set up the PopupWindow.
        int popupWindowWidth = (int) (ScreenParams.getDisplayWidthPixels(context) * 0.5);
        // The width is half the display width, truncated (1080 pixels gives 540), and the height
        // follows the content. Passing false keeps the popup from taking focus.
        popupWindow = new PopupWindow(view, popupWindowWidth, WRAP_CONTENT, false);
        popupWindow.setOnDismissListener(onDismissListener);
    }


    /**
     * Does nothing but log if the popup was never built or if the anchor or message is null.
     */
    public void show(View anchorView, String toolTipMessage, int xOff, int yOff)
    {

        if(popupWindow==null)
        {
            MakeLog.error(TAG, "PopupWindow is NULL");
            return;
        }

        if(view==null)
        {
            MakeLog.error(TAG, "HolderView is NULL");
            return;
        }

        if(anchorView==null)
        {
            MakeLog.error(TAG, "AnchorView is NULL");
            return;
        }

        if(toolTipMessage==null)
        {
            MakeLog.error(TAG, "ToolTipMessage is NULL");
            return;
        }

        ((TextView) view.findViewById(R.id.tooltip_message)).setText(toolTipMessage);

        // Set before the first show, which applies them.
        popupWindow.setOverlapAnchor(true);
        popupWindow.setAttachedInDecor(true);
        popupWindow.setClippingEnabled(true);
        // With overlap on, the popup's top lines up with the anchor's top, so a yOff of 10 places
        // it 60 pixels below that edge.
        popupWindow.showAsDropDown(anchorView, xOff, yOff+50);

        MakeLog.info(TAG, "Offsets: xOff: " + xOff + " yOff: " + yOff);

        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY,0,0);

        DimPopupWindow.dimBehindWithFactor(popupWindow, 0f);
        MakeLog.info(TAG, "Popup is Showing.");

        if(toolTipStatusListener!=null)
        {
            toolTipStatusListener.onShow();
        }
    }

    /**
     * Field initializers run before the constructor body, so this listener is already set when
     * preparePopup registers it.
     */
    private final PopupWindow.OnDismissListener onDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {

            if(toolTipStatusListener!=null)
            {
                toolTipStatusListener.onDismiss();
            }
        }
    };

}
