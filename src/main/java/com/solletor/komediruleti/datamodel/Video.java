/*
 * Plain holder for one video's five strings. Gson fills it from server answers, or it is filled by
 * hand from stored favourites, and GridAdapter reads it to fill a row and the intent that plays
 * it.
 */
package com.solletor.komediruleti.datamodel;

/**
 * One video row from the server; Gson fills the fields from the keys of the same names.
 */
public class Video {
    private String id;
    private String url;
    private String title;
    private String thumbnail;
    /**
     * Named after the server key; stored favourites use channelName instead, so showFavourites
     * maps that one by hand.
     */
    private String channel_name;

    public String get_Id() {
        return id;
    }

    public void set_Id(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getChannelName() {
        return channel_name;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }
}
