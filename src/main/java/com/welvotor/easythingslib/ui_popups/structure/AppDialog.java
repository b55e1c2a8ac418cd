package com.welvotor.easythingslib.ui_popups.structure;

/*
* Holds whether an app dialog is currently live or dead.
*/
public class AppDialog {
    /**
     * Starts dead; the constructor sets this explicitly.
     */
    private boolean isLive;

    public AppDialog() {
        this.setDead();
    }

    public void setLive() {
        isLive = true;
    }

    public void setDead() {
        isLive = false;
    }

    public boolean isLive() {
        return isLive;
    }

    public boolean isDead() {
        return !isLive;
    }
}
