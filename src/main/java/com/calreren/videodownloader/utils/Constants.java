package com.calreren.videodownloader.utils;

public class Constants {
    // Ranks of the video qualities in the user's order, joined with no separator, e.g. "213".
    public static final String VIDEO_QUALITY_PREF_KEY = "video_quality_pref";
}
