package com.elviza.szruanjian.bean;

import com.lzx.starrysky.SongInfo;

/**
 * One story (or poem) of an xq_content file; getSongInfo() turns it into the player's song.
 */
public class StroyBean {
    private String songId;
    private String songName;
    private String songUrl;
    private String songCover;
    private String artist;
    private String duration;

    public String getSongName() {
        return songName;
    }

    public String getSongCover() {
        return songCover;
    }

    public String getArtist() {
        return artist;
    }

    /** Shown as text in the row, e.g. "03:00". */
    public String getDuration() {
        return duration;
    }

    public SongInfo getSongInfo() {
        SongInfo info = new SongInfo();
        info.setSongId(songId);
        info.setSongUrl(songUrl);
        info.setSongName(songName);
        info.setSongCover(songCover);
        info.setArtist(artist);
        return info;
    }
}
