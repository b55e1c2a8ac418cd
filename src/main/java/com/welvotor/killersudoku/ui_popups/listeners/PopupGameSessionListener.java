package com.welvotor.killersudoku.ui_popups.listeners;

// Close popup result: true when the player chose to leave the game.
public interface PopupGameSessionListener {
    void status(boolean isFinishFlagged);
}
