package com.calreren.videodownloader.utils;

import android.content.Context;
import android.net.Uri;

/**
 * Downloads like TwitterVideoDownloader, into Downloads/UltimateVideoDownloader/Vimeo Video; the
 * id is the digits of the link's last path segment.
 */
public class VimeoVideoDownloader extends TwitterVideoDownloader {

    public VimeoVideoDownloader(Context context, String link) {
        super(context, link);
        folder = "Vimeo Video";
    }

    @Override
    public String getVideoId(String url) {
        // For https://vimeo.com/76979871 this gives 76979871.
        return Uri.parse(url).getLastPathSegment().replaceAll("\\D", "");
    }
}
