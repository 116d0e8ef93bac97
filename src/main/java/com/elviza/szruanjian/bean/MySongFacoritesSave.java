package com.elviza.szruanjian.bean;

import com.lzx.starrysky.SongInfo;

import org.litepal.crud.LitePalSupport;

/**
 * A favourite song kept in the database (table MySongFacoritesSave, looked up by songId), with
 * the duration the player reported when it was saved.
 */
public class MySongFacoritesSave extends LitePalSupport {
    private String songId;
    private String songUrl;
    private String songName;
    private String songCover;
    private String artist;
    private Long duration;

    private MySongFacoritesSave() {
    }

    public MySongFacoritesSave(SongInfo info, Long duration) {
        songId = info.getSongId();
        songUrl = info.getSongUrl();
        songName = info.getSongName();
        songCover = info.getSongCover();
        artist = info.getArtist();
        this.duration = duration;
    }

    /** The saved song as the player takes it. */
    public SongInfo songInfo() {
        SongInfo info = new SongInfo();
        info.setSongId(songId);
        info.setSongUrl(songUrl);
        info.setSongName(songName);
        info.setSongCover(songCover);
        info.setArtist(artist);
        info.setDuration(duration == null ? 0 : duration);
        return info;
    }
}
