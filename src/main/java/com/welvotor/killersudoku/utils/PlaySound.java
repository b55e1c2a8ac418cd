/*
 * Plays a sound effect once at full volume and normal rate, unless live sound is off, there is no
 * pool or the id is -1.
 */
package com.welvotor.killersudoku.utils;

import android.media.SoundPool;

public class PlaySound {

    public static void now(SoundPool soundPool, int effectId){

        if( !LiveSharedData.GAME_SOUND_STATUS ){
            return;
        }

        if( soundPool == null ){
            return;
        }

        if( effectId == -1 ){
            return;
        }

        soundPool.play(effectId, 1f, 1f, 1,0,1f);
    }
}
