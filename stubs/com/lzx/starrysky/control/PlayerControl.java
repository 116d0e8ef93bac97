// Stand-in for the StarrySky player library's player control (what StarrySky.with() returns), not
// served by any registry. It plays a playlist on android.media.MediaPlayer, publishes stages on a
// LiveData, reports progress every second while playing, follows the repeat mode at a song's end
// and runs the sleep timer of stopByTimedOff.
package com.lzx.starrysky.control;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.lzx.starrysky.OnPlayProgressListener;
import com.lzx.starrysky.SongInfo;
import com.lzx.starrysky.manager.PlaybackStage;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PlayerControl {
    private static final long TICK_MS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final MutableLiveData<PlaybackStage> stage = new MutableLiveData<>();
    private final List<OnPlayProgressListener> progressListeners = new ArrayList<>();
    private final Random random = new Random();

    private List<SongInfo> playList = new ArrayList<>();
    private int index = -1;
    private MediaPlayer player;
    private boolean prepared;
    private boolean playing;
    private RepeatMode repeatMode = new RepeatMode(RepeatMode.REPEAT_MODE_NONE, false);
    private Runnable timer;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (playing) {
                reportProgress();
                handler.postDelayed(this, TICK_MS);
            }
        }
    };

    /** Plays songs from index; the list is copied. The song already loaded keeps its place. */
    public void playMusic(List<SongInfo> songs, int index) {
        if (songs == null || index < 0 || index >= songs.size()) {
            return;
        }
        SongInfo previous = getNowPlayingSongInfo();
        playList = new ArrayList<>(songs);
        this.index = index;
        if (prepared && previous != null && previous.getSongId().equals(playList.get(index).getSongId())) {
            if (!playing) {
                restoreMusic();
            }
            return;
        }
        load(previous);
    }

    public void pauseMusic() {
        if (playing) {
            player.pause();
            playing = false;
            handler.removeCallbacks(tick);
            post(PlaybackStage.PAUSE, null);
        }
    }

    /** Resumes a paused song, or plays the current song again after a stop, an end or an error. */
    public void restoreMusic() {
        if (playing || getNowPlayingSongInfo() == null) {
            return;
        }
        if (prepared) {
            startPlaying();
        } else if (player == null) {
            load(getNowPlayingSongInfo());
        }
    }

    public void skipToNext() {
        skip(1);
    }

    public void skipToPrevious() {
        skip(-1);
    }

    public boolean isPlaying() {
        return playing;
    }

    public List<SongInfo> getPlayList() {
        return playList;
    }

    public int getNowPlayingIndex() {
        return index;
    }

    public SongInfo getNowPlayingSongInfo() {
        return index >= 0 && index < playList.size() ? playList.get(index) : null;
    }

    public LiveData<PlaybackStage> playbackState() {
        return stage;
    }

    public void setOnPlayProgressListener(OnPlayProgressListener listener) {
        progressListeners.add(listener);
    }

    public void removeProgressListener(OnPlayProgressListener listener) {
        progressListeners.remove(listener);
    }

    public void seekTo(long pos, boolean isPlayWhenPaused) {
        if (!prepared) {
            return;
        }
        player.seekTo((int) pos);
        if (isPlayWhenPaused && !playing) {
            startPlaying();
        }
    }

    /** 100 plays the list in order, 200 one song, 300 shuffles; loop repeats the list or song. */
    public void setRepeatMode(int mode, boolean isLoop) {
        repeatMode = new RepeatMode(mode, isLoop);
    }

    public RepeatMode getRepeatMode() {
        return repeatMode;
    }

    /**
     * Stops playback time ms from now; a time of 0 or less cancels the timer. The app passes
     * false for isPause and isFinishCurrSong, the only form this stand-in carries out.
     */
    public void stopByTimedOff(long time, boolean isPause, boolean isFinishCurrSong) {
        if (timer != null) {
            handler.removeCallbacks(timer);
            timer = null;
        }
        if (time <= 0) {
            return;
        }
        timer = () -> {
            timer = null;
            stopMusic();
        };
        handler.postDelayed(timer, time);
    }

    private void stopMusic() {
        releasePlayer();
        post(PlaybackStage.IDEA, null);
    }

    /** Frees the player and timers; StarrySky.init calls it before making a new control. */
    public void release() {
        stopByTimedOff(0, false, false);
        releasePlayer();
        progressListeners.clear();
    }

    private void skip(int step) {
        int n = playList.size();
        if (n == 0) {
            return;
        }
        SongInfo previous = getNowPlayingSongInfo();
        index = repeatMode.getRepeatMode() == RepeatMode.REPEAT_MODE_SHUFFLE
                ? randomOtherIndex() : ((index + step) % n + n) % n;
        load(previous);
    }

    private int randomOtherIndex() {
        int n = playList.size();
        if (n < 2) {
            return 0;
        }
        int r = random.nextInt(n - 1);
        return r >= index ? r + 1 : r;
    }

    /** What happens when a song plays to its end, by repeat mode. */
    private void onSongEnd() {
        playing = false;
        handler.removeCallbacks(tick);
        SongInfo current = getNowPlayingSongInfo();
        int mode = repeatMode.getRepeatMode();
        if (mode == RepeatMode.REPEAT_MODE_ONE) {
            if (repeatMode.isLoop()) {
                load(current);
            } else {
                stopMusic();
            }
        } else if (mode == RepeatMode.REPEAT_MODE_SHUFFLE) {
            index = randomOtherIndex();
            load(current);
        } else if (index + 1 < playList.size()) {
            index++;
            load(current);
        } else if (repeatMode.isLoop()) {
            index = 0;
            load(current);
        } else {
            stopMusic();
        }
    }

    /** Loads and starts the song at index; SWITCH is posted when it differs from previous. */
    private void load(SongInfo previous) {
        releasePlayer();
        SongInfo song = playList.get(index);
        if (previous == null || !previous.getSongId().equals(song.getSongId())) {
            post(PlaybackStage.SWITCH, null);
        }
        MediaPlayer mp = new MediaPlayer();
        player = mp;
        mp.setOnPreparedListener(p -> {
            if (p == player) {
                prepared = true;
                startPlaying();
            }
        });
        mp.setOnCompletionListener(p -> {
            if (p == player) {
                onSongEnd();
            }
        });
        mp.setOnSeekCompleteListener(p -> {
            if (p == player) {
                reportProgress();
            }
        });
        mp.setOnErrorListener((p, what, extra) -> {
            if (p == player) {
                fail("error " + what + "/" + extra);
            }
            return true;
        });
        try {
            mp.setDataSource(song.getSongUrl());
            mp.prepareAsync();
        } catch (Exception e) {
            fail(String.valueOf(e.getMessage()));
        }
    }

    private void startPlaying() {
        player.start();
        playing = true;
        post(PlaybackStage.PLAYING, null);
        handler.removeCallbacks(tick);
        tick.run();
    }

    private void fail(String message) {
        releasePlayer();
        post(PlaybackStage.ERROR, message);
    }

    private void releasePlayer() {
        handler.removeCallbacks(tick);
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        playing = false;
    }

    private void reportProgress() {
        long pos = player.getCurrentPosition();
        long duration = player.getDuration();
        for (OnPlayProgressListener l : new ArrayList<>(progressListeners)) {
            l.onPlayProgress(pos, duration);
        }
    }

    private void post(String name, String errorMsg) {
        stage.setValue(new PlaybackStage(name, getNowPlayingSongInfo(), errorMsg));
    }
}
