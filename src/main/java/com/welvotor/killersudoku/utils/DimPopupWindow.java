/*
 * Dims the screen behind a PopupWindow that is already showing by editing the layout params of the
 * popup's top-level window view. The three methods run the same steps and differ only in the dim
 * amount: 0.10, a factor the caller passes, or 0.7. Each walks up from the content view to the
 * view the window manager holds, ORs FLAG_DIM_BEHIND into its flags, sets dimAmount and pushes the
 * change with updateViewLayout. The popup must be showing when these are called, because
 * updateViewLayout only accepts a view that has been added to the window manager.
 */
package com.welvotor.killersudoku.utils;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class DimPopupWindow {

    public static void lightDimBehind(PopupWindow popupWindow){

        View popupContainer;

        // The walk-up depth depends on how the popup wraps its content. With no background below
        // API 23 the content view itself is used. API 23 and later alone, or a background alone,
        // adds one parent level, and both together add two. Picking the wrong depth gives a view
        // whose params are not the window's.
        if (popupWindow.getBackground() == null) {
            if (Build.VERSION.SDK_INT >= 23) {
                popupContainer = (View) popupWindow.getContentView().getParent();
            } else {
                popupContainer = popupWindow.getContentView();
            }
        } else {
            if (Build.VERSION.SDK_INT >= 23) {
                popupContainer = (View) popupWindow.getContentView().getParent().getParent();
            } else {
                popupContainer = (View) popupWindow.getContentView().getParent();
            }
        }


        Context context = popupWindow.getContentView().getContext();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);


        // This cast holds only for the window's root view, since an inner child carries an
        // ordinary layout params class.
        WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) popupContainer.getLayoutParams();
        // FLAG_DIM_BEHIND is added to the popup's own window flags, which stay as they are.
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // This is a light dim, on a dimAmount scale from 0 (no dimming) to 1 (fully dark).
        layoutParams.dimAmount = 0.10f;
        windowManager.updateViewLayout(popupContainer, layoutParams);
    }

    public static void dimBehindWithFactor(PopupWindow popupWindow, float dimFactor){

        View popupContainer;

        if (popupWindow.getBackground() == null) {
            if (Build.VERSION.SDK_INT >= 23) {
                popupContainer = (View) popupWindow.getContentView().getParent();
            } else {
                popupContainer = popupWindow.getContentView();
            }
        } else {
            if (Build.VERSION.SDK_INT >= 23) {
                popupContainer = (View) popupWindow.getContentView().getParent().getParent();
            } else {
                popupContainer = (View) popupWindow.getContentView().getParent();
            }
        }


        Context context = popupWindow.getContentView().getContext();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);


        WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) popupContainer.getLayoutParams();
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        layoutParams.dimAmount = dimFactor;
        windowManager.updateViewLayout(popupContainer, layoutParams);
    }

    public static void dimBehind(PopupWindow popupWindow){

        View popupContainer;

        if (popupWindow.getBackground() == null) {
            if (Build.VERSION.SDK_INT >= 23) {
                popupContainer = (View) popupWindow.getContentView().getParent();
            } else {
                popupContainer = popupWindow.getContentView();
            }
        } else {
            if (Build.VERSION.SDK_INT >= 23) {
                popupContainer = (View) popupWindow.getContentView().getParent().getParent();
            } else {
                popupContainer = (View) popupWindow.getContentView().getParent();
            }
        }


        Context context = popupWindow.getContentView().getContext();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) popupContainer.getLayoutParams();
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        layoutParams.dimAmount = 0.7f;
        windowManager.updateViewLayout(popupContainer, layoutParams);
    }

}
