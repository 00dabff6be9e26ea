/*
 * Contract for downloading a video, getting its id from a URL, and creating a directory.
 */
package com.calreren.videodownloader.fbservice;

public interface VideoDownloader {

    void DownloadVideo();

    String getVideoId(String url);

    public String createDirectory();
}
