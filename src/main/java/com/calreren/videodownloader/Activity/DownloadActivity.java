/*
 * Takes a pasted link, picks a handler from substrings in the link, and hands the media address it
 * finds to the system DownloadManager. Facebook links go to FindFacebookVideo, which scrapes the
 * page for og:video:url. Instagram links go to DownloadInstaVideo, which fetches the JSON at
 * MainApplication.instaurl. Twitter and Vimeo links are passed to their downloader classes. The
 * status field works as a busy flag: the download button does nothing while it is 1, and every
 * path shown here sets it back to 0. For Facebook and Instagram that reset happens in
 * startDownload or in the task's own failure branch.
 */
package com.calreren.videodownloader.Activity;

import android.Manifest;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import at.huber.youtubeExtractor.YouTubeUriExtractor;
import at.huber.youtubeExtractor.YtFile;

import com.calreren.videodownloader.MainApplication;
import com.calreren.videodownloader.R;
import com.calreren.videodownloader.utils.TwitterVideoDownloader;
import com.calreren.videodownloader.utils.VimeoVideoDownloader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadActivity extends AppCompatActivity {
    private final boolean isFromNotification = true;
    Button btn_download, btn_paste;
    EditText edt_link;
    private static final String TAG = "MainActivity";
    String url1;
    Uri vidurl;
    /**
     * Holds the storage permission result, which is only checked below M; on M and later it keeps
     * its initial 0.
     */
    int permissionCheck = 0;
    /**
     * Written by FindFacebookVideo from the page's og:title, then read and rewritten by
     * YoutubevideoDownload as the request title.
     */
    private String VideoTitle;
    AdView mAdView;
    /**
     * Busy flag: 0 means idle and 1 means a link is being handled; the download button only acts
     * on 0.
     */
    int status = 0;
    /**
     * Stream address picked by YoutubevideoDownload from the extractor's results.
     */
    String newLink;
    String imagename;
    /**
     * Carries the Instagram reply from DownloadInstaVideo.doInBackground to its onPostExecute;
     * null there means the call failed.
     */
    Response response;
    /**
     * Created anew by each ShowPD call and closed by HidePD.
     */
    ProgressDialog progressDialog;
    ImageView img_social;
    TextView txt_name;
    // Index of the (n + 1)-th occurrence of substr in str, or -1
    private static int ordinalIndexOf(String str, String substr, int n) {
        int pos = -1;
        // With n = 1 and str a"b"c: the first pass finds the quote at 1, the test uses up n, the
        // second pass finds the quote at 3, and n is then 0, so 3 is returned; a missing
        // occurrence ends the loop with -1.
        do {
            pos = str.indexOf(substr, pos + 1);
        } while (n-- > 0 && pos != -1);
        return pos;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryDark)));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.setStatusBarColor(this.getResources().getColor(R.color.colorAccent));
        }
        btn_download = findViewById(R.id.btn_download);
        btn_paste = findViewById(R.id.btn_paste);
        edt_link =  findViewById(R.id.edt_link);
        // Below M, permissions are granted at install time, so the check there only reflects the
        // manifest.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        mAdView = findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        btn_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty link only shows a toast and leaves status unchanged.
                if (edt_link.getText().toString().trim().length() == 0) {
                    Toast.makeText(DownloadActivity.this, "Please add download URL first!", Toast.LENGTH_SHORT).show();
                } else if (status == 0) {
                    status = 1;
                    url1 = edt_link.getText().toString().trim();
                    // DownloadInstaVideo requests this address; for example ...p/abc/?x=1 becomes
                    // ...p/abc/?x=1&__a=1 and ...p/abc/ becomes ...p/abc/?__a=1.
                    MainApplication.instaurl = url1 + (url1.contains("?") ? "&" : "?") + "__a=1";
                    try {
                        // The tests run in this order, so a link containing both facebook and
                        // twitter is treated as Facebook.
                        if (url1.contains("facebook") || url1.contains("fb.watch")) {
                                new FindFacebookVideo().execute(url1);

                        } else if (url1.contains("twitter")) {
                                // The Twitter and Vimeo paths clear the field and free the flag as
                                // soon as the call returns, without waiting for any result.
                                new TwitterVideoDownloader(DownloadActivity.this, url1).DownloadVideo();
                                edt_link.getText().clear();
                                status = 0;
                        } else if (url1.contains("vimeo")) {
                                new VimeoVideoDownloader(DownloadActivity.this, url1).DownloadVideo();
                                edt_link.getText().clear();
                                status = 0;
                        } else if (url1.contains("instagram")) {
                                // Takes no argument; it reads MainApplication.instaurl, which was
                                // set just above.
                                new DownloadInstaVideo().execute();

                        } else {
                            Toast.makeText(DownloadActivity.this, "currently you can not download from site", Toast.LENGTH_SHORT).show();
                            edt_link.getText().clear();
                            status = 0;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        edt_link.setText("");
                        status = 0;
                        Toast.makeText(DownloadActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        btn_paste.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Puts the clipboard text in the field, or an empty string when there is none.
                String lastCopiedText = getLastCopiedText();
                edt_link.setText(lastCopiedText);
            }
        });

    }

    /**
     * The dialog can't be dismissed by the user, so it stays until HidePD runs.
     */
    private void ShowPD() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
    }

    /**
     * Expects ShowPD to have run first, since progressDialog is only assigned there.
     */
    private void HidePD() {
        if (progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }
    /**
     * Facebook and Instagram files go to the public Downloads directory as
     * UltimateVideoDownloader/folder/millis .mp4, for example /UltimateVideoDownloader/FaceBook
     * Video/123 .mp4. Anything else goes to the app's external files directory as millis.jpg.
     * Returns false, after a toast, when the download could not be queued.
     */
    private boolean startDownload(String url, String folder, boolean isFacebook, boolean isInstagram) {
        // The path string /UltimateVideoDownloader is what the requests below add to the Downloads
        // or app files directory.
        File Destination_root = new File("/UltimateVideoDownloader/");
        if (!Destination_root.exists()) {
            Destination_root.mkdirs();
        }
        try {
            Uri downloadUri = Uri.parse(url);

            DownloadManager.Request request = new DownloadManager.Request(downloadUri);
            // The request may use Wi-Fi or mobile data, and may also run while roaming.
            request.allowScanningByMediaScanner();
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI |
                    DownloadManager.Request.NETWORK_MOBILE);
            request.setAllowedOverRoaming(true);
            request.setDescription("Start Video Downloading...");

            if (isFacebook) {
                if (folder.length() > 30) {
                    request.setTitle("Downloading video");
                } else {
                    request.setTitle("Downloading video");
                }
            } else {
                request.setTitle("Downloading video");
            }

            request.setVisibleInDownloadsUi(true);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
            // The millisecond timestamp gives distinct file names to downloads started in
            // different milliseconds.
            if (isFacebook) {
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, Destination_root.getPath() + "/" + folder + "/" + System.currentTimeMillis() + " .mp4");
            } else if (isInstagram) {
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, Destination_root.getPath() + "/" + folder + "/" + System.currentTimeMillis() + " .mp4");
            } else {
                request.setDestinationInExternalFilesDir(DownloadActivity.this, Destination_root.getPath(), System.currentTimeMillis() + ".jpg");
            }
            // enqueue only queues the transfer; an invalid address or destination throws into the
            // catch below.
            DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
            dm.enqueue(request);
            // On success the field is cleared and the busy flag freed, so the next link can be
            // handled.
            edt_link.getText().clear();
            status = 0;
            return true;
        } catch (Exception e) {
            Log.d("devlog1", String.valueOf(e.getMessage()));
            e.printStackTrace();
            status = 0;
            Toast.makeText(DownloadActivity.this, "Video Can't be downloaded! Try Again", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Reads the page line by line and stops at the first line holding og:video:url. It returns the
     * literal No URL when nothing is found or the page can't be read or parsed.
     */
    private class FindFacebookVideo extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... Url) {
            URL url1;
            BufferedReader bufReader;
            String videoUrl = "No URL";
            try {
                // Url[0] is the link the user pasted.
                url1 = new URL(Url[0]);
                HttpURLConnection urlConnection = (HttpURLConnection) url1.openConnection();
                urlConnection.connect();
                InputStream inputStream = urlConnection.getInputStream();
                bufReader = new BufferedReader(new InputStreamReader(inputStream));
                String line;
                while ((line = bufReader.readLine()) != null) {
                    // Only the first line that mentions og:video:url is used, because of the break
                    // below.
                    if (line.contains("og:video:url")) {
                        // The line is cut to start at the tag, so the quotes counted below are the
                        // ones that follow it.
                        line = line.substring(line.indexOf("og:video:url"));
                        if (line.contains("og:title")) {
                            // The title is taken before the line is cut again, and it is only
                            // found when og:title comes after og:video:url on the same line. For
                            // og:title" content="My clip", the text between the second and third
                            // quotes is My clip.
                            VideoTitle = line.substring(line.indexOf("og:title"));
                            VideoTitle = VideoTitle.substring((ordinalIndexOf(VideoTitle, "\"", 1)) + 1, ordinalIndexOf(VideoTitle, "\"", 2));
                        }
                        line = line.substring((ordinalIndexOf(line, "\"", 1)) + 1, ordinalIndexOf(line, "\"", 2));
                        // Turns HTML-escaped &amp; back into &.
                        if (line.contains("amp;")) {
                            line = line.replace("amp;", "");
                        }
                        if (line.contains("https")) {
                            videoUrl = line;
                        } else {
                            videoUrl = line.replace("http", "https");
                        }
                        break;
                    }
                }
                bufReader.close();
                urlConnection.disconnect();
            } catch (IOException | IndexOutOfBoundsException exception) {
            }
            return videoUrl;
        }

        @Override
        protected void onPostExecute(String fbUrl) {

            if (!fbUrl.contains("No URL")) {
                // startDownload frees the busy flag whether or not the request could be queued.
                if (startDownload(fbUrl, "FaceBook Video", true, false)) {
                    Toast.makeText(DownloadActivity.this, "Your video is downloading now!", Toast.LENGTH_SHORT).show();
                }
            } else {
                // The failure path clears the field and frees the flag itself, because
                // startDownload is not reached.
                edt_link.setText("");
                status = 0;
                Toast.makeText(DownloadActivity.this, "May be This url is private Account otherwise Server Error!!!", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            Looper.prepare();
            Toast.makeText(DownloadActivity.this, "Video Can't be downloaded! Try Again", Toast.LENGTH_SHORT).show();
            Looper.loop();
        }
    }

    /**
     * Resolves the stream list and queues the entry keyed 22. The title is the one left in
     * VideoTitle by an earlier Facebook lookup, with .mp4 added, or downloading video when that is
     * empty.
     */
    private void YoutubevideoDownload(String youtubelink) {
        YouTubeUriExtractor youTubeUriExtractor = new YouTubeUriExtractor(DownloadActivity.this) {
            @Override
            public void onUrisAvailable(String videoId, String videoTitle, SparseArray<YtFile> ytFiles) {
                // When extraction yields no files, nothing is queued and the field and flag are
                // left as they are.
                if (ytFiles != null) {
                    newLink = ytFiles.get(22).getUrl();
                    File Destination_root = new File("/UltimateVideoDownloader/Youtube videos/");
                    if (!Destination_root.exists())
                        Destination_root.mkdirs();
                    if (VideoTitle != null && !VideoTitle.equals("")) {
                        VideoTitle = VideoTitle + ".mp4";
                    } else {
                        VideoTitle = "downloading video";
                    }
                    Toast.makeText(DownloadActivity.this, "Your video is downloading now!", Toast.LENGTH_SHORT).show();
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(newLink));
                    request.setTitle(VideoTitle);
                    request.setDestinationUri(Uri.fromFile(Destination_root));
                    // Both calls set the request's destination, so the request keeps this public
                    // Downloads path: Downloads/UltimateVideoDownloader/Youtube videos//millis
                    // .mp4.
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, Destination_root.getPath() + "//" + System.currentTimeMillis() + " .mp4");
                    DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                    request.allowScanningByMediaScanner();
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
                    request.setVisibleInDownloadsUi(true);
                    request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
                    dm.enqueue(request);
                    edt_link.getText().clear();
                    status = 0;
                }
            }

        };
        youTubeUriExtractor.execute(youtubelink);
    }

    /**
     * Reads only the first clip item, and returns an empty string when there is no clipboard
     * service, no clip, or no text in that item.
     */
    private String getLastCopiedText() {
        String text = "";
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        if (clipboard == null) {
            return text;
        } else {
            ClipData clip = clipboard.getPrimaryClip();
            if (clip == null) {
                return text;
            } else {
                ClipData.Item item = clip.getItemAt(0);
                if (item != null) {
                    CharSequence sequence = item.getText();
                    if (sequence != null) {
                        text = sequence.toString();
                    }
                }
            }
        }
        return text;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow closes this screen.
        if (item.getItemId() == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The HTTP call and the read of its body run off the main thread, but the result travels in
     * the response field rather than the return value, which is always null.
     */
    public class DownloadInstaVideo extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ShowPD();
        }

        /**
         * Issues a plain GET to MainApplication.instaurl, which the click handler set before the
         * task was started.
         */
        @Override
        protected String doInBackground(String... strings) {
            final OkHttpClient client = new OkHttpClient().newBuilder()
                    .build();
            Request request = new Request.Builder()
                    .url(MainApplication.instaurl)
                    .method("GET", null)
                    .build();
            try {
                response = client.newCall(request).execute();
                // The body is read in full here and wrapped in a new ResponseBody, so
                // onPostExecute can call string() on the main thread without network reads.
                // bytes() uses up the original body.
                response = response.newBuilder().body(ResponseBody.create(response.body().contentType(), response.body().bytes())).build();
            } catch (IOException e) {
                e.printStackTrace();
                // A failed call leaves response null, which sends onPostExecute to the error
                // toast.
                response = null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(final String s1) {
            super.onPostExecute(s1);
            HidePD();

            // Only a 200 reply is parsed; any other code, or a null response, gives the error
            // toast.
            if (response != null && response.code() == 200) {
                try {
                    if (response.body() != null) {
                        String data = response.body().string();
                        // The reply is expected to hold graphql.shortcode_media; if either key is
                        // missing, a JSONException leads to the error toast.
                        JSONObject jsonObjectData = new JSONObject(data);
                        JSONObject jsonObjectGraphQL = jsonObjectData.getJSONObject("graphql");
                        JSONObject jsonObjectShortcodeMedia = jsonObjectGraphQL.getJSONObject("shortcode_media");
                        String strVideoUrl;
                        // A missing is_video means an error. is_video true queues video_url.
                        // is_video false shows the image toast only when display_url is present,
                        // and shows nothing otherwise.
                        if (jsonObjectShortcodeMedia.has("is_video")) {
                            if (jsonObjectShortcodeMedia.getBoolean("is_video")) {
                                strVideoUrl = jsonObjectShortcodeMedia.getString("video_url");

                                // Instagram files go to the public Downloads directory under the
                                // Instagram Video folder.
                                if (startDownload(strVideoUrl, "Instagram Video", false, true)) {
                                    Toast.makeText(DownloadActivity.this, "Your video is downloading now!", Toast.LENGTH_SHORT).show();
                                }
                            } else if (jsonObjectShortcodeMedia.has("display_url")) {
                                Toast.makeText(DownloadActivity.this, "You can't not download Image!!!", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(DownloadActivity.this, "May be this url is private otherwise Server Error!!!", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(DownloadActivity.this, "May be this url is private otherwise Server Error!!!", Toast.LENGTH_SHORT).show();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(DownloadActivity.this, "May be this url is private otherwise Server Error!!!", Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(DownloadActivity.this, "May be this url is private otherwise Server Error!!!", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(DownloadActivity.this, "May be this url is private otherwise Server Error!!!", Toast.LENGTH_SHORT).show();
            }
            // The flag is freed on every branch, including after startDownload, which has already
            // freed it.
            status = 0;
        }
    }
}
