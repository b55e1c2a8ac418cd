// Stand-in for the tooltips library com.tomergoldst.tooltips (ToolTip and ToolTipsManager), which
// no registry reachable here serves. Only the members the board's tooltip uses are kept.
package com.tomergoldst.tooltips;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

/**
 * What to show (a message), where (above or below the anchor, aligned to its centre, left or
 * right edge, then moved by the offsets, in root-view pixels) and how (bubble colour, text
 * gravity).
 */
public class ToolTip {

    public static final int POSITION_ABOVE = 0;
    public static final int POSITION_BELOW = 1;

    public static final int ALIGN_CENTER = 0;
    public static final int ALIGN_LEFT = 1;
    public static final int ALIGN_RIGHT = 2;

    public static final int GRAVITY_CENTER = 0;
    public static final int GRAVITY_LEFT = 1;
    public static final int GRAVITY_RIGHT = 2;

    private final Context context;
    private final View anchorView;
    private final ViewGroup rootView;
    private final String message;
    private final int position;
    private final int align;
    private final int offsetX;
    private final int offsetY;
    private final int backgroundColor;
    private final int gravity;

    private ToolTip(Builder builder) {
        context = builder.context;
        anchorView = builder.anchorView;
        rootView = builder.rootView;
        message = builder.message;
        position = builder.position;
        align = builder.align;
        offsetX = builder.offsetX;
        offsetY = builder.offsetY;
        backgroundColor = builder.backgroundColor;
        gravity = builder.gravity;
    }

    public Context getContext() {
        return context;
    }

    public View getAnchorView() {
        return anchorView;
    }

    public ViewGroup getRootView() {
        return rootView;
    }

    public String getMessage() {
        return message;
    }

    public int getPosition() {
        return position;
    }

    public int getAlign() {
        return align;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getGravity() {
        return gravity;
    }

    public static class Builder {
        private final Context context;
        private final View anchorView;
        private final ViewGroup rootView;
        private final String message;
        private final int position;
        private int align = ALIGN_CENTER;
        private int offsetX = 0;
        private int offsetY = 0;
        private int backgroundColor = Color.DKGRAY;
        private int gravity = GRAVITY_CENTER;

        public Builder(Context context, View anchorView, ViewGroup rootView, String message, int position) {
            this.context = context;
            this.anchorView = anchorView;
            this.rootView = rootView;
            this.message = message;
            this.position = position;
        }

        public Builder setAlign(int align) {
            this.align = align;
            return this;
        }

        public Builder setOffsetX(int offsetX) {
            this.offsetX = offsetX;
            return this;
        }

        public Builder setOffsetY(int offsetY) {
            this.offsetY = offsetY;
            return this;
        }

        public Builder setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public ToolTip build() {
            return new ToolTip(this);
        }
    }
}
