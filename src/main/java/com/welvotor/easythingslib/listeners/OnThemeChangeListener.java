package com.welvotor.easythingslib.listeners;

// Called after the app theme was changed.
public interface OnThemeChangeListener {
    /**
     * The shown screens read the theme only when created, before super.onCreate.
     */
    void onChanged();
}
