package com.welvotor.killersudoku.listeners;

// Called with the number of the pressed num pad button.
public interface OnNumberPressListener {
    void onPress(int number);
}
