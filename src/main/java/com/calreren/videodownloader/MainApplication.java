package com.calreren.videodownloader;

import android.app.Application;

import com.calreren.videodownloader.utils.Prefs;

public class MainApplication extends Application {
    // The Instagram address that DownloadActivity builds and DownloadInstaVideo requests.
    public static String instaurl;

    @Override
    public void onCreate() {
        super.onCreate();
        Prefs.init(this);
    }
}
