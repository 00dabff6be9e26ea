package com.calreren.videodownloader.Fragment;

/**
 * The gallery tab of Downloads/UltimateVideoDownloader/Twitter Video.
 */
public class TwitterHistoryFragment extends InstaHistoryFragment {
    public TwitterHistoryFragment() {
        folder = "Twitter Video";
    }
}
