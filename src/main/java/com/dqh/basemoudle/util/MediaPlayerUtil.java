package com.dqh.basemoudle.util;

import android.media.MediaPlayer;
import android.util.Log;

/**
 * Plays one short sound at a time with android.media.MediaPlayer. Starting a sound stops the
 * current one; the listener is called when a sound plays to its end (not when it is stopped).
 */
public class MediaPlayerUtil {

    public interface OnPlayFinishListener {
        void onFinish();
    }

    private static final String TAG = "MediaPlayerUtil";
    private static final MediaPlayerUtil INSTANCE = new MediaPlayerUtil();

    private MediaPlayer mediaPlayer;

    public static MediaPlayerUtil getMediaPlayer() {
        return INSTANCE;
    }

    public void player(String url, OnPlayFinishListener listener) {
        stopPlay();
        final MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setOnPreparedListener(MediaPlayer::start);
        player.setOnCompletionListener(mp -> {
            release(mp);
            if (listener != null) {
                listener.onFinish();
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            Log.e(TAG, "play failed: " + url + " (" + what + "," + extra + ")");
            release(mp);
            return true;
        });
        try {
            player.setDataSource(url);
            player.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "play failed: " + url, e);
            release(player);
        }
    }

    public void stopPlay() {
        if (mediaPlayer != null) {
            release(mediaPlayer);
        }
    }

    private void release(MediaPlayer player) {
        if (player == mediaPlayer) {
            mediaPlayer = null;
        }
        try {
            player.reset();
        } catch (Exception ignored) {
            // a player in a failed state can still be released
        }
        player.release();
    }
}
