/*
 * Shows the given text in a short Snackbar that slides in, using the passed view to find where it
 * attaches.
 */
package com.welvotor.easythingslib.utils;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

public class ActionSnackbar {


    public void show(View linkView, boolean positiveStatus, String text){
        Snackbar snackbar = Snackbar.make(linkView, text, Snackbar.LENGTH_SHORT);
        snackbar.setAnimationMode(Snackbar.ANIMATION_MODE_SLIDE);
        snackbar.show();
    }
}
