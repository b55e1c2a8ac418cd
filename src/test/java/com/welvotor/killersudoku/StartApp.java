/*
 * Prints what the home screen shows under Robolectric and writes a picture of it, checking
 * nothing. The test builds MainActivity, prints the text of some views that are visible, and draws
 * the window's decor view into a bitmap saved as PNG. Native graphics mode lets draw produce real
 * pixels.
 */
package com.welvotor.killersudoku;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Starts the program: runs the launcher under Robolectric, prints what the home screen shows and
 * writes a picture of it to target/home.png. See the README for the command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws IOException {
        // The internet check asks this machine only.
        System.setProperty("easythingslib.internet.check.url", "http://127.0.0.1:9/");
        // setup runs the activity through create, start and resume and makes it visible, so the
        // decor view has a size for the bitmap below.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = main.getWindow().getDecorView();

        System.out.println("Home screen:");
        print(main, "Title", R.id.app_logo_tv);
        print(main, "Daily challenge day", R.id.day);
        print(main, "Daily challenge month", R.id.month);
        print(main, "Daily challenge label", R.id.play_daily_sudoku);
        print(main, "Button", R.id.resume_left_game);
        print(main, "Button", R.id.play_new_game);
        print(main, "Card", R.id.stats_tv);
        print(main, "Card", R.id.achievement_tv);

        // The bitmap matches the decor view's laid-out size; createBitmap throws if either size is
        // 0.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory and the target folder must exist, or the
        // stream throws; try-with-resources closes the file even if compress fails.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the screen: target/home.png");
    }

    private static void print(MainActivity main, String what, int id) {
        TextView textView = main.findViewById(id);
        // GONE or INVISIBLE views print nothing, and newlines become spaces so each label stays on
        // one line.
        if (textView.getVisibility() == View.VISIBLE) {
            System.out.println("  " + what + ": " + textView.getText().toString().replace('\n', ' '));
        }
    }
}
