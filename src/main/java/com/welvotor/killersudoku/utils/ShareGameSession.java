package com.welvotor.killersudoku.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Shares a game session snapshot: the bitmap is added to the gallery and its uri sent through
 * the system share sheet.
 */
public class ShareGameSession {
    private static final String TAG = "ShareGameSession";

    public void now(Context context, Bitmap bitmap) {
        // insertImage returns the new item's content uri as a string, or null when saving fails.
        // Each share adds another copy to the gallery.
        String imageUri = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "Killer Sudoku Session", null);

        if (imageUri == null) {
            MakeLog.error(TAG, "Unable to save the image.");
            return;
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(imageUri));
        // Lets the receiving app read the image behind the uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The chooser is shown every time, even when the user has set a default share app.
        context.startActivity(Intent.createChooser(intent, "Share via"));
    }
}
