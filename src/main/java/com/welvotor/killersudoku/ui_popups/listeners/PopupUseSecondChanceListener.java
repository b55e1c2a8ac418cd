package com.welvotor.killersudoku.ui_popups.listeners;

// Choices offered by the second chance popup.
public interface PopupUseSecondChanceListener {
    void onProceedForSudoBoxPurchase();

    void onUseAvailableSecondChance();

    void onNewGameStart();

    void onNewSessionStart();
}
