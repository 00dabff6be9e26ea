package com.calreren.videodownloader.Fragment;

/**
 * The gallery tab of Downloads/UltimateVideoDownloader/Vimeo Video.
 */
public class VimeoHistoryFragment extends InstaHistoryFragment {
    public VimeoHistoryFragment() {
        folder = "Vimeo Video";
    }
}
