/*
 * Fires one confetti burst on a KonfettiView in the five celebration colors of the saved theme;
 * any exception while building or starting the burst is logged and dropped, so the caller is never
 * interrupted.
 */
package com.welvotor.killersudoku.ui_views;

import com.welvotor.easythingslib.utils.CommonSharedData;
import com.welvotor.killersudoku.app_color.AppColor;
import com.welvotor.killersudoku.utils.MakeLog;

import nl.dionsegijn.konfetti.KonfettiView;
import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;

public class ViewCelebration {
    public static void start(KonfettiView konfettiView){
        AppColor appColor=new AppColor();
        appColor.setThemeId(new CommonSharedData(konfettiView.getContext(),"Killer_SUDOKU_GUJMCQ_PREF").getAppCurrentTheme());
        try {
            // Emits 750 particles at once from a line at y -50, running from x -50 to the view's
            // width plus 50, in directions from 0 to 359 degrees, fading out within 2000 ms; if
            // the view is not yet laid out its width is 0, so the line runs from -50 to 50.
            konfettiView.build()
                    .addColors(konfettiView.getContext().getColor(appColor.getCelebrationBlueColor()), konfettiView.getContext().getColor(appColor.getCelebrationYellowColor()),
                            konfettiView.getContext().getColor(appColor.getCelebrationPinkColor()), konfettiView.getContext().getColor(appColor.getCelebrationGreenColor()),
                            konfettiView.getContext().getColor(appColor.getCelebrationViolentColor()))
                    .setDirection(0.0, 359.0)
                    .setSpeed(1f, 5f)
                    .setFadeOutEnabled(true)
                    .setTimeToLive(2000L)
                    .addShapes(Shape.RECT, Shape.CIRCLE)
                    .addSizes(new Size(12, 2f))
                    .setPosition(-50f, konfettiView.getWidth() + 50f, -50f, -50f)
                    .burst(750);
        }catch (Exception e){
            MakeLog.exception(e);
        }
    }

}
