package com.welvotor.killersudoku.listeners;

// Pencil mode switched on (onUse) or off (onDone).
public interface OnPencilUseToggleListener {
    void onUse();

    void onDone();
}
