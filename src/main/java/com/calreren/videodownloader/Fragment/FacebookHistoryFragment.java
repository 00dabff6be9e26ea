package com.calreren.videodownloader.Fragment;

/**
 * The gallery tab of Downloads/UltimateVideoDownloader/FaceBook Video.
 */
public class FacebookHistoryFragment extends InstaHistoryFragment {
    public FacebookHistoryFragment() {
        folder = "FaceBook Video";
    }
}
