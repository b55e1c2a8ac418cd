package com.welvotor.killersudoku.ui_popups.listeners;

// Pause popup result: true to resume, false to leave the game.
public interface GamePauseListener {
    void status(boolean isResume);
}
