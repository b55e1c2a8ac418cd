/*
 * Dims the screen behind an already shown PopupWindow by changing the layout parameters of the
 * popup's top-level window view. Each of the three methods finds that view the same way, adds
 * FLAG_DIM_BEHIND and sets a dim amount: 0.10 for light, 0.70 for dark, or a caller-given factor.
 * The change is then pushed through WindowManager.updateViewLayout. The popup must already be
 * showing, since the root view needs window layout parameters and must be attached to the window
 * manager.
 */
package com.welvotor.easythingslib.utils;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class DimPopupWindow {

    /* Show Light Color */
    public static void lightDimBehind(PopupWindow popupWindow) {


        View popupView;
        // How far to climb depends on the wrapping. With a background the content sits inside an
        // extra container, and on API 23 and up one more parent lies above, so the root is zero,
        // one or two levels above the content view.
        if (popupWindow.getBackground() == null) {
            if (Build.VERSION.SDK_INT >= 23) {
                popupView = (View) popupWindow.getContentView().getParent();
            } else {
                popupView = popupWindow.getContentView();
            }
        } else {
            if (Build.VERSION.SDK_INT >= 23) {
                popupView = (View) popupWindow.getContentView().getParent().getParent();
            } else {
                popupView = (View) popupWindow.getContentView().getParent();
            }
        }
        WindowManager wm = (WindowManager) popupWindow.getContentView().getContext().getSystemService(Context.WINDOW_SERVICE);
        // The cast holds only for a view added directly to the window manager, which is why the
        // climb above must end at the window root.
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) popupView.getLayoutParams();
        // Adds FLAG_DIM_BEHIND to the popup's own window flags.
        p.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        p.dimAmount = 0.10f;
        // Applying the changed params through the window manager is what makes the new flag and
        // dim amount take effect on screen.
        wm.updateViewLayout(popupView, p);
    }


    /* Dim with the given factor */
    public static void dimBehindWithFactor(PopupWindow popupWindow, float dimFactor) {


        View popupView;
        if (popupWindow.getBackground() == null) {
            if (Build.VERSION.SDK_INT >= 23) {
                popupView = (View) popupWindow.getContentView().getParent();
            } else {
                popupView = popupWindow.getContentView();
            }
        } else {
            if (Build.VERSION.SDK_INT >= 23) {
                popupView = (View) popupWindow.getContentView().getParent().getParent();
            } else {
                popupView = (View) popupWindow.getContentView().getParent();
            }
        }
        WindowManager wm = (WindowManager) popupWindow.getContentView().getContext().getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) popupView.getLayoutParams();
        p.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // dimAmount runs from 0 for no dimming to 1 for fully dark; the factor is passed on as
        // given.
        p.dimAmount = dimFactor;
        wm.updateViewLayout(popupView, p);
    }

    /* Show Dark Color */
    public static void dimBehind(PopupWindow popupWindow) {


        View popupView;
        if (popupWindow.getBackground() == null) {
            if (Build.VERSION.SDK_INT >= 23) {
                popupView = (View) popupWindow.getContentView().getParent();
            } else {
                popupView = popupWindow.getContentView();
            }
        } else {
            if (Build.VERSION.SDK_INT >= 23) {
                popupView = (View) popupWindow.getContentView().getParent().getParent();
            } else {
                popupView = (View) popupWindow.getContentView().getParent();
            }
        }
        WindowManager wm = (WindowManager) popupWindow.getContentView().getContext().getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) popupView.getLayoutParams();
        p.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        p.dimAmount = 0.70f;
        wm.updateViewLayout(popupView, p);
    }
}
