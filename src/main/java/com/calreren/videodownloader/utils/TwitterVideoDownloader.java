/*
 * Downloads a video found by scanning a web page. DownloadVideo starts an AsyncTask whose
 * background step reads the whole page at link and looks for an .mp4 address. The result comes
 * back on the main thread, which either shows a failure toast, or creates the folder, names the
 * file from getVideoId(link) and enqueues the request. VimeoVideoDownloader changes only folder
 * and getVideoId.
 */
package com.calreren.videodownloader.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import com.calreren.videodownloader.fbservice.VideoDownloader;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the page at the link off the main thread, takes the first .mp4 address in it and queues
 * it with DownloadManager as id.mp4 under Downloads/UltimateVideoDownloader/Twitter Video.
 */
public class TwitterVideoDownloader implements VideoDownloader {
    private static final Pattern MP4_URL = Pattern.compile("https?://[^\\s\"'<>]+?\\.mp4");
    Context context;
    String link;
    String folder = "Twitter Video";

    public TwitterVideoDownloader(Context context, String link) {
        this.context = context;
        this.link = link;
    }

    @Override
    public String getVideoId(String url) {
        // For .../status/1234?s=20 this gives 1234.
        Matcher matcher = Pattern.compile("/status/(\\d+)").matcher(url);
        // With no /status/ digits in the link the id is empty, and the saved file is then named
        // just ".mp4".
        return matcher.find() ? matcher.group(1) : "";
    }

    @Override
    public String createDirectory() {
        File directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/UltimateVideoDownloader/" + folder);
        // The result of mkdirs is ignored; it is false when the folder already exists, which is
        // the usual case after the first download.
        directory.mkdirs();
        return directory.getPath();
    }

    @Override
    public void DownloadVideo() {
        new FindVideo().execute(link);
    }

    /**
     * Returns the video address, or null when the page can't be read or holds none.
     */
    private class FindVideo extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... Url) {
            StringBuilder page = new StringBuilder();
            try {
                // Runs on the background thread. Any failure, including an HTTP error status,
                // which makes openStream throw, ends in null. Without a charset argument the
                // reader uses the platform default.
                BufferedReader bufReader = new BufferedReader(new InputStreamReader(new URL(Url[0]).openStream()));
                String line;
                while ((line = bufReader.readLine()) != null) {
                    // readLine strips line ends, so "\n" is put back; the pattern excludes
                    // whitespace, so an address can't be glued to the next line's text.
                    page.append(line).append('\n');
                }
                bufReader.close();
            } catch (Exception e) {
                return null;
            }
            // Addresses inside JSON are written with \/ for /.
            Matcher matcher = MP4_URL.matcher(page.toString().replace("\\/", "/"));
            return matcher.find() ? matcher.group() : null;
        }

        @Override
        protected void onPostExecute(String videoUrl) {
            // onPostExecute runs on the main thread, so the toasts and DownloadManager calls need
            // no handoff.
            if (videoUrl == null) {
                Toast.makeText(context, "Video Can't be downloaded! Try Again", Toast.LENGTH_SHORT).show();
                return;
            }
            // The folder is only created once an address is found, so a failed lookup leaves no
            // new directory.
            File directory = new File(createDirectory());
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(videoUrl));
            request.setTitle("Downloading video");
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
            // The file name comes from the link, not from the video address. Example: link
            // .../status/1234 saves as Twitter Video/1234.mp4.
            request.setDestinationUri(Uri.fromFile(new File(directory, getVideoId(link) + ".mp4")));
            DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            // The id returned by enqueue is not kept; the system service carries on the transfer
            // after this task ends.
            dm.enqueue(request);
            Toast.makeText(context, "Your video is downloading now!", Toast.LENGTH_SHORT).show();
        }
    }
}
