package com.dqh.basemoudle.util;

import android.content.Context;
import android.media.MediaPlayer;

import com.elviza.szruanjian.R;

/**
 * Short sound effects.
 */
public class AudioPlayUtil {

    /**
     * Plays the win sound (res/raw/win) once and releases the player when it ends.
     */
    public static void palyWin(Context context) {
        MediaPlayer player = MediaPlayer.create(context, R.raw.win);
        if (player == null) {
            return;
        }
        player.setOnCompletionListener(MediaPlayer::release);
        player.start();
    }
}
