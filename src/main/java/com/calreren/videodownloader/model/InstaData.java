package com.calreren.videodownloader.model;

/**
 * One medium of an Instagram post: the video url for a video, else the image url.
 */
public class InstaData {
    private String display_url;
    private boolean is_video;

    public String getDisplay_url() {
        return display_url;
    }

    public void setDisplay_url(String display_url) {
        this.display_url = display_url;
    }

    public boolean isIs_video() {
        return is_video;
    }

    public void setIs_video(boolean is_video) {
        this.is_video = is_video;
    }
}
