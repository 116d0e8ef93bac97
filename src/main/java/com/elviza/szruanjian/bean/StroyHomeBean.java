package com.elviza.szruanjian.bean;

/**
 * One story album as listed in the dh_item files; from names its story file under xq_content/.
 */
public class StroyHomeBean {
    private String albumName;
    private String albumSubTitle;
    private String albumIntroduction;
    private String albumCover;
    private int albumNum;
    private String from;

    public String getAlbumName() {
        return albumName;
    }

    public String getAlbumSubTitle() {
        return albumSubTitle;
    }

    public String getAlbumIntroduction() {
        return albumIntroduction;
    }

    public String getAlbumCover() {
        return albumCover;
    }

    public int getAlbumNum() {
        return albumNum;
    }

    public String getFrom() {
        return from;
    }
}
