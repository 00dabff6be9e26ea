/*
 * Drives DownloadActivity through its paste and download buttons against a local HTTP server that
 * serves canned bodies by request path. It then checks the toasts, the link box and the requests
 * recorded by Robolectric's shadow DownloadManager. Each test fills pages before clicking, then
 * waits with await, which keeps draining the main looper so results posted from background fetches
 * are delivered.
 */
package com.calreren.videodownloader.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.widget.EditText;

import com.calreren.videodownloader.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class DownloadActivityTest {
    /**
     * The toast expected when an Instagram lookup fails; the Facebook failure toast has different
     * wording.
     */
    private static final String PRIVATE = "May be this url is private otherwise Server Error!!!";
    /**
     * Keys are the path plus query exactly as the server receives them; any key not present is
     * answered with 404 and "not found".
     */
    private final Map<String, String> pages = new HashMap<>();
    private HttpServer server;
    private String base;
    private DownloadActivity activity;
    private EditText link;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, so base is built from the bound address after
        // start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // getRequestURI().toString() keeps the query, so a key such as
            // "/instagram/p/abc/?x=1&__a=1" must equal the query the downloader sends character
            // for character.
            String page = pages.get(exchange.getRequestURI().toString());
            byte[] body = (page == null ? "not found" : page).getBytes(StandardCharsets.UTF_8);
            // The length sent is the UTF-8 byte count of the body, which the bytes written must
            // match.
            exchange.sendResponseHeaders(page == null ? 404 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // setup runs the create, start, resume and visible steps, so the button listeners are set
        // before any click.
        activity = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        link = activity.findViewById(R.id.edt_link);
    }

    @After
    public void tearDown() {
        // stop(0) closes the server without waiting for open exchanges to finish.
        server.stop(0);
    }

    private void download(String url) {
        // The last toast is cleared first so a later awaitToast waits for one raised by this click
        // rather than returning a stale one.
        ShadowToast.reset();
        link.setText(url);
        activity.findViewById(R.id.btn_download).performClick();
    }

    private void await(BooleanSupplier done) throws InterruptedException {
        // Ten-second cap. Each pass drains the main looper, where results and toasts are posted,
        // then sleeps briefly to let the background fetch progress.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The condition is checked once more after the loop, so a timeout fails with "timed out"
        // instead of passing.
        assertTrue("timed out", done.getAsBoolean());
    }

    private String awaitToast() throws InterruptedException {
        await(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private ShadowDownloadManager.ShadowRequest awaitRequest() throws InterruptedException {
        // Requests from earlier clicks in the same test stay recorded, so this waits for at least
        // one and returns the newest.
        ShadowDownloadManager downloads = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        await(() -> downloads.getRequestCount() > 0);
        return shadowOf(downloads.getRequest(downloads.getRequestCount() - 1));
    }

    private static void assertSavedIn(String folder, String fileEnd, ShadowDownloadManager.ShadowRequest request) {
        // Passing the path through File normalises it before the checks. The folder is matched as
        // a substring because the absolute root of Downloads is not fixed by the test.
        String path = new File(request.getDestination().getPath()).getPath();
        assertTrue(path, path.contains("/Download/UltimateVideoDownloader/" + folder + "/"));
        assertTrue(path, path.endsWith(fileEnd));
    }

    @Test
    public void pasteTakesTheFirstClipboardItemOrNothing() {
        // With an empty clipboard, paste leaves the box empty.
        activity.findViewById(R.id.btn_paste).performClick();
        assertEquals("", link.getText().toString());

        ClipData clip = ClipData.newPlainText("link", "https://vimeo.com/1");
        // A clip with two items: only the first, the vimeo link, must be pasted.
        clip.addItem(new ClipData.Item("second"));
        ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(clip);
        activity.findViewById(R.id.btn_paste).performClick();
        assertEquals("https://vimeo.com/1", link.getText().toString());
    }

    @Test
    public void blankAndUnknownLinksAreRefused() {
        // Text of only spaces counts as no link.
        download("   ");
        assertEquals("Please add download URL first!", ShadowToast.getTextOfLatestToast());

        download("https://example.org/watch/1");
        assertEquals("currently you can not download from site", ShadowToast.getTextOfLatestToast());
        // An unsupported link is also cleared from the box.
        assertEquals("", link.getText().toString());
    }

    @Test
    public void facebookPageQueuesItsOgVideoUrl() throws Exception {
        // The meta content is HTML-escaped; the expected request shows "&amp;" decoded to "&" and
        // http turned into https.
        pages.put("/facebook/watch.html", "<html>\n<meta property=\"og:video:url\" content=\"http://cdn.example/v.mp4?a=1&amp;b=2\" />\n</html>");
        download(base + "/facebook/watch.html");
        ShadowDownloadManager.ShadowRequest request = awaitRequest();
        assertEquals("https://cdn.example/v.mp4?a=1&b=2", request.getUri().toString());
        // Facebook and Instagram saves are expected to end in " .mp4", with a space, unlike the
        // id-named Twitter and Vimeo files.
        assertSavedIn("FaceBook Video", " .mp4", request);
        assertEquals("", link.getText().toString());
    }

    @Test
    public void facebookPageWithoutVideoIsReportedPrivate() throws Exception {
        // Two no-video cases share one toast: a page with no og:video:url meta, then one whose
        // content value is unquoted.
        pages.put("/fb.watch/x", "<html><title>nothing</title></html>");
        download(base + "/fb.watch/x");
        assertEquals("May be This url is private Account otherwise Server Error!!!", awaitToast());

        pages.put("/fb.watch/unquoted", "<meta property=\"og:video:url\" content=/v.mp4 />");
        download(base + "/fb.watch/unquoted");
        assertEquals("May be This url is private Account otherwise Server Error!!!", awaitToast());
    }

    @Test
    public void facebookVideoThatCannotBeQueuedIsToastedAndANewLinkIsTaken() throws Exception {
        // A relative address is found but can't be queued, which gives the generic failure toast.
        // The next link must still be handled afterwards.
        pages.put("/facebook/relative", "<meta property=\"og:video:url\" content=\"/videos/v.mp4\" />");
        download(base + "/facebook/relative");
        assertEquals("Video Can't be downloaded! Try Again", awaitToast());
        download("https://example.org/watch/1");
        assertEquals("currently you can not download from site", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void instagramVideoPostIsQueued() throws Exception {
        // The downloader is expected to append __a=1 with "&" to an existing query, so "?x=1" is
        // requested as "?x=1&__a=1".
        pages.put("/instagram/p/abc/?x=1&__a=1",
                "{\"graphql\":{\"shortcode_media\":{\"is_video\":true,\"video_url\":\"https://cdn.example/i.mp4\"}}}");
        download(base + "/instagram/p/abc/?x=1");
        ShadowDownloadManager.ShadowRequest request = awaitRequest();
        assertEquals("https://cdn.example/i.mp4", request.getUri().toString());
        assertSavedIn("Instagram Video", " .mp4", request);

        pages.put("/instagram/p/def/?__a=1",
                "{\"graphql\":{\"shortcode_media\":{\"is_video\":true,\"video_url\":\"https://cdn.example/d.mp4\"}}}");
        // With no query the link "/instagram/p/def/" is expected to be requested as "/def/?__a=1".
        download(base + "/instagram/p/def/");
        // Waiting for the toast first matters: awaitRequest only waits for a count above zero,
        // which the first request already meets, so it could otherwise return that older request.
        assertEquals("Your video is downloading now!", awaitToast());
        assertEquals("https://cdn.example/d.mp4", awaitRequest().getUri().toString());
    }

    @Test
    public void instagramImagesAndErrorsAreToastedAndANewLinkIsTaken() throws Exception {
        // A link ending in a bare "?" is expected to be requested with "?&__a=1".
        pages.put("/instagram/p/img/?&__a=1",
                "{\"graphql\":{\"shortcode_media\":{\"is_video\":false,\"display_url\":\"https://cdn.example/i.jpg\"}}}");
        pages.put("/instagram/p/plain/?&__a=1", "{\"user\":{}}");
        download(base + "/instagram/p/img/?");
        assertEquals("You can't not download Image!!!", awaitToast());
        // No page is stored for "gone", so the server answers 404. "plain" returns JSON without
        // graphql. Both must give PRIVATE.
        download(base + "/instagram/p/gone/?");
        assertEquals(PRIVATE, awaitToast());
        download(base + "/instagram/p/plain/?");
        assertEquals(PRIVATE, awaitToast());
    }

    @Test
    public void twitterPageVideoIsQueuedUnderTheStatusId() throws Exception {
        // The script body mimics JSON with escaped slashes and a query after .mp4; the expected
        // request has the slashes restored and "?tag=1" removed.
        pages.put("/twitter/user/status/1234", "<script>{\"src\":\"https:\\/\\/video.example\\/t\\/clip.mp4?tag=1\"}</script>");
        download(base + "/twitter/user/status/1234");
        ShadowDownloadManager.ShadowRequest request = awaitRequest();
        assertEquals("https://video.example/t/clip.mp4", request.getUri().toString());
        // The file is named after the status id in the link, 1234, not after clip.mp4.
        assertSavedIn("Twitter Video", "/1234.mp4", request);
        assertEquals("Your video is downloading now!", ShadowToast.getTextOfLatestToast());
        assertEquals("", link.getText().toString());
    }

    @Test
    public void vimeoPageVideoIsQueuedOrItsAbsenceToasted() throws Exception {
        // The id 76979871 comes from the link's last segment, and the page's plain http address is
        // queued unchanged, unlike the Facebook case.
        pages.put("/vimeo/76979871", "<a href=\"http://vod.example/v/hd.mp4\">hd</a>");
        download(base + "/vimeo/76979871");
        ShadowDownloadManager.ShadowRequest request = awaitRequest();
        assertEquals("http://vod.example/v/hd.mp4", request.getUri().toString());
        assertSavedIn("Vimeo Video", "/76979871.mp4", request);

        pages.put("/vimeo/5", "<p>no video here</p>");
        download(base + "/vimeo/5");
        assertEquals("Video Can't be downloaded! Try Again", awaitToast());
    }
}
