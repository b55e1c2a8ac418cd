/*
 * Builds a plain-text send intent and wraps it in a chooser, so the user picks the receiving app
 * on every share.
 */
package com.welvotor.easythingslib.utils;

import android.content.Context;
import android.content.Intent;

public class ShareText {

    // Hands the text to the system share sheet.
    public static void share(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, null));
    }
}
