// Small replacement for the YouTube extractor library, which is not served: reads the page at the
// link off the main thread and hands each stream's itag and url found in it to onUrisAvailable.
package at.huber.youtubeExtractor;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.SparseArray;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class YouTubeUriExtractor extends AsyncTask<String, Void, SparseArray<YtFile>> {
    private static final Pattern STREAM = Pattern.compile("\"itag\"\\s*:\\s*(\\d+)\\s*,\\s*\"url\"\\s*:\\s*\"([^\"]+)\"");
    private static final Pattern TITLE = Pattern.compile("<title>([^<]*)</title>");
    private String videoId;
    private String title;

    /**
     * This stub ignores the context; the library keeps it for its cache.
     */
    public YouTubeUriExtractor(Context context) {
    }

    public abstract void onUrisAvailable(String videoId, String videoTitle, SparseArray<YtFile> ytFiles);

    @Override
    protected SparseArray<YtFile> doInBackground(String... links) {
        // Here only a v query parameter gives the id; the library also reads short youtu.be links.
        videoId = Uri.parse(links[0]).getQueryParameter("v");
        String page;
        try (InputStream in = new URL(links[0]).openStream()) {
            page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } catch (Exception e) {
            return null;
        }
        Matcher titleMatcher = TITLE.matcher(page);
        title = titleMatcher.find() ? titleMatcher.group(1) : "";
        SparseArray<YtFile> files = new SparseArray<>();
        Matcher stream = STREAM.matcher(page);
        while (stream.find()) {
            String url = stream.group(2).replace("\\/", "/").replace("\\u0026", "&");
            files.put(Integer.parseInt(stream.group(1)), new YtFile(url));
        }
        return files;
    }

    @Override
    protected void onPostExecute(SparseArray<YtFile> ytFiles) {
        onUrisAvailable(videoId, title, ytFiles);
    }
}
