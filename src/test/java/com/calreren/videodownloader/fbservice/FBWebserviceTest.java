/*
 * Drives FBWebservice.getInstalVideoandImage against a local HTTP server that returns fixed JSON
 * by path, and checks which callback fires and with what. setUp starts a fresh server on a free
 * port for each test, and tearDown stops it. call() fires one request and waits, idling the main
 * looper, until a callback records its outcome. Single posts are expected on onSuccess with one
 * InstaData, multi-item posts on onInstaSuccess with a list, and error or unusable replies on
 * onFailure.
 */
package com.calreren.videodownloader.fbservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calreren.videodownloader.model.InstaData;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class FBWebserviceTest {
    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, which is read back into base after start; a
        // backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // /video and /image are single posts, /album is a two-item sidecar, /user is JSON
            // without graphql, and every other path gets the text broken.
            String page = path.equals("/video") ? "{\"graphql\":{\"shortcode_media\":{\"is_video\":true,\"video_url\":\"https://cdn.example/v.mp4\"}}}"
                    : path.equals("/image") ? "{\"graphql\":{\"shortcode_media\":{\"is_video\":false,\"display_url\":\"https://cdn.example/i.jpg\"}}}"
                    : path.equals("/album") ? "{\"graphql\":{\"shortcode_media\":{\"edge_sidecar_to_children\":{\"edges\":["
                    + "{\"node\":{\"is_video\":true,\"video_url\":\"https://cdn.example/a.mp4\"}},"
                    + "{\"node\":{\"is_video\":false,\"display_url\":\"https://cdn.example/b.jpg\"}}]}}}}"
                    : path.equals("/user") ? "{\"user\":{}}"
                    : "broken";
            byte[] body = page.getBytes(StandardCharsets.UTF_8);
            // Only the fallback body is sent with status 500; /user gets 200, so its expected
            // failure must come from its content.
            exchange.sendResponseHeaders(page.equals("broken") ? 500 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private Object[] call(String path) throws InterruptedException {
        // result[0] names the callback that fired and result[1] holds its argument; the array lets
        // the anonymous callback write back into this method.
        final Object[] result = new Object[2];
        new FBWebservice(RuntimeEnvironment.getApplication()).getInstalVideoandImage(RuntimeEnvironment.getApplication(), base + path,
                new FBWebServiceCallBack() {
                    public void onSuccess(Object data) { result[0] = "success"; result[1] = data; }
                    public void onInstaSuccess(ArrayList<InstaData> data) { result[0] = "insta"; result[1] = data; }
                    public void onFailure(Object error) { result[0] = "failure"; result[1] = error; }
                });
        // Waits at most about 10 s, 1000 rounds of 10 ms, idling the main looper each round so a
        // callback posted there can run. On timeout result[0] stays null and the caller's equality
        // check fails.
        for (int i = 0; i < 1000 && result[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result;
    }

    @Test
    public void singlePostGivesItsVideoOrImageUrl() throws Exception {
        Object[] video = call("/video");
        assertEquals("success", video[0]);
        // The video's URL is expected back through getDisplay_url rather than a separate field,
        // with isIs_video true.
        assertEquals("https://cdn.example/v.mp4", ((InstaData) video[1]).getDisplay_url());
        assertTrue(((InstaData) video[1]).isIs_video());

        Object[] image = call("/image");
        assertEquals("success", image[0]);
        assertEquals("https://cdn.example/i.jpg", ((InstaData) image[1]).getDisplay_url());
    }

    @Test
    public void multiItemPostGivesOneItemEachAndServerErrorsFail() throws Exception {
        Object[] album = call("/album");
        assertEquals("insta", album[0]);
        @SuppressWarnings("unchecked")
        ArrayList<InstaData> items = (ArrayList<InstaData>) album[1];
        // One InstaData per edge node, in the server's order: the video first, then the image.
        assertEquals(2, items.size());
        assertEquals("https://cdn.example/a.mp4", items.get(0).getDisplay_url());
        assertTrue(items.get(0).isIs_video());
        assertEquals("https://cdn.example/b.jpg", items.get(1).getDisplay_url());

        // /missing hits the 500 fallback, and /user answers 200 with no post in it; both are
        // expected to end in onFailure.
        assertEquals("failure", call("/missing")[0]);
        assertEquals("failure", call("/user")[0]);
    }
}
