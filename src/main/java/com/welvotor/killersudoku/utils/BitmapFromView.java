package com.welvotor.killersudoku.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

/**
 * Draws a laid-out view into a new bitmap of the same size.
 */
public class BitmapFromView {

    public static Bitmap getBitmapFromView(View view) {
        // A width or height of 0, as before layout, makes createBitmap throw
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        // A view without a background would come out transparent, which many apps show as black.
        if (view.getBackground() == null) {
            canvas.drawColor(Color.WHITE);
        }
        // A background, when there is one, is drawn by view.draw itself.
        view.draw(canvas);
        return bitmap;
    }
}
