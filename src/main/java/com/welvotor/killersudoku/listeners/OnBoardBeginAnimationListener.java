package com.welvotor.killersudoku.listeners;

// Called when the board's begin animation has finished.
public interface OnBoardBeginAnimationListener {
    /**
     * No argument is passed, so any follow-up state must come from the listener's own fields.
     */
    void onFinish();
}
