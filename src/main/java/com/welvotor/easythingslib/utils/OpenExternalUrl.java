package com.welvotor.easythingslib.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public class OpenExternalUrl {

    private static final String TAG = "OpenExternalUrl";

    public static void open(Context context, String url) {
        // Without a view, a missing handler is only logged.
        open(context, null, url);
    }

    /**
     * Opens the url in the app that handles it (browser, store). If none does, a snackbar is shown
     * on the given view, when there is one.
     */
    public static void open(Context context, View view, String url) {
        try {
            // Only ActivityNotFoundException is caught; other exceptions reach the caller.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            MakeLog.error(TAG, "No app to open: " + url);
            if (view != null)
                new ActionSnackbar().show(view, false, "Unable to open the link");
        }
    }
}
