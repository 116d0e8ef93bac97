// Stand-in for the StarrySky player library's PlaybackStage (com.lzx.starrysky.manager): one
// player event (PLAYING, PAUSE, IDEA = stopped/idle, SWITCH = new song, ERROR) with its song.
package com.lzx.starrysky.manager;

import com.lzx.starrysky.SongInfo;

public class PlaybackStage {
    public static final String PLAYING = "PLAYING";
    public static final String PAUSE = "PAUSE";
    public static final String IDEA = "IDEA";
    public static final String SWITCH = "SWITCH";
    public static final String ERROR = "ERROR";

    private final String stage;
    private final SongInfo songInfo;
    private final String errorMsg;

    public PlaybackStage(String stage, SongInfo songInfo, String errorMsg) {
        this.stage = stage;
        this.songInfo = songInfo;
        this.errorMsg = errorMsg;
    }

    public String getStage() { return stage; }

    public SongInfo getSongInfo() { return songInfo; }

    public String getErrorMsg() { return errorMsg; }
}
