package com.welvotor.easythingslib.utils;

// Tracks whether an alert dialog is currently visible or not

public class AppDialog {
    // #####################################################
    // flag to check if there is any visible dialog or not
    private boolean isLive;
    // #####################################################


    public AppDialog(){
        // A new instance starts with no dialog marked visible.
        setDead();
    }

    public boolean isLive() {
        return isLive;
    }

    public boolean isDead() {
        return !isLive;
    }

    /**
     * Callers must pair each setLive with setDead when the dialog closes, or isDead stays false.
     */
    public void setLive(){
        this.isLive = true;
    }

    public void setDead(){
        this.isLive = false;
    }

}
