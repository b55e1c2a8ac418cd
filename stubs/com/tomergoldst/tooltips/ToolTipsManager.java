// Stand-in for the tooltips library com.tomergoldst.tooltips (see ToolTip): shows each tooltip as
// a rounded TextView bubble added to the tooltip's root view, and removes it when asked or tapped.
package com.tomergoldst.tooltips;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ToolTipsManager {

    private final List<View> shownTips = new ArrayList<>();
    private int animationDuration = 400;

    public void setAnimationDuration(int animationDuration) {
        this.animationDuration = animationDuration;
    }

    public View show(ToolTip toolTip) {
        ViewGroup rootView = toolTip.getRootView();
        View anchorView = toolTip.getAnchorView();
        float density = toolTip.getContext().getResources().getDisplayMetrics().density;

        final TextView tipView = new TextView(toolTip.getContext());
        tipView.setText(toolTip.getMessage());
        tipView.setTextColor(Color.WHITE);
        if (toolTip.getGravity() == ToolTip.GRAVITY_LEFT) {
            tipView.setGravity(Gravity.START);
        } else if (toolTip.getGravity() == ToolTip.GRAVITY_RIGHT) {
            tipView.setGravity(Gravity.END);
        } else {
            tipView.setGravity(Gravity.CENTER);
        }
        int padding = (int) (8 * density);
        tipView.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(toolTip.getBackgroundColor());
        background.setCornerRadius(6 * density);
        tipView.setBackground(background);
        // Drawn above cards and other raised siblings.
        tipView.setElevation(16 * density);
        tipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss(v);
            }
        });

        tipView.measure(View.MeasureSpec.makeMeasureSpec(rootView.getWidth(), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int tipWidth = tipView.getMeasuredWidth();
        int tipHeight = tipView.getMeasuredHeight();

        // Anchor position inside the root view.
        int[] anchorLocation = new int[2];
        int[] rootLocation = new int[2];
        anchorView.getLocationInWindow(anchorLocation);
        rootView.getLocationInWindow(rootLocation);
        int anchorLeft = anchorLocation[0] - rootLocation[0];
        int anchorTop = anchorLocation[1] - rootLocation[1];

        int x;
        if (toolTip.getAlign() == ToolTip.ALIGN_LEFT) {
            x = anchorLeft;
        } else if (toolTip.getAlign() == ToolTip.ALIGN_RIGHT) {
            x = anchorLeft + anchorView.getWidth() - tipWidth;
        } else {
            x = anchorLeft + (anchorView.getWidth() - tipWidth) / 2;
        }
        int y;
        if (toolTip.getPosition() == ToolTip.POSITION_BELOW) {
            y = anchorTop + anchorView.getHeight();
        } else {
            y = anchorTop - tipHeight;
        }

        // The bubble is laid out at the root's top left corner and moved into place.
        rootView.addView(tipView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tipView.setTranslationX(x + toolTip.getOffsetX());
        tipView.setTranslationY(y + toolTip.getOffsetY());
        tipView.setAlpha(0f);
        tipView.animate().alpha(1f).setDuration(animationDuration).start();

        shownTips.add(tipView);
        return tipView;
    }

    public void dismissAll() {
        for (View tipView : new ArrayList<>(shownTips)) {
            dismiss(tipView);
        }
    }

    private void dismiss(View tipView) {
        // The library fades a tip out before removing it; this stub removes it at once.
        tipView.animate().cancel();
        if (tipView.getParent() instanceof ViewGroup) {
            ((ViewGroup) tipView.getParent()).removeView(tipView);
        }
        shownTips.remove(tipView);
    }
}
