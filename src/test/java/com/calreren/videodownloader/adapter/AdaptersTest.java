/*
 * Tests the app's RecyclerView adapters inside a bare Robolectric activity whose only content is
 * one vertical list. setUp builds that list fresh for each test. row() swaps in an adapter and
 * forces a fixed 720 by 2000 measure and layout so the requested position gets a bound holder.
 * image() writes small PNG files into a per-test temporary folder for rows that load pictures.
 * Each test then reads row views, clicks them and checks the next started intent through the
 * activity's shadow.
 */
package com.calreren.videodownloader.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calreren.videodownloader.Activity.PicDetails;
import com.calreren.videodownloader.Activity.VideoDetailActivity;
import com.calreren.videodownloader.R;
import com.calreren.videodownloader.model.QualityModel;
import com.calreren.videodownloader.utils.Constants;
import com.calreren.videodownloader.utils.DataModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.Rule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    /**
     * JUnit creates this folder before each test and deletes it afterwards, so files from image()
     * and newFile never outlive one test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Activity activity;
    /**
     * The list is the activity's whole content view and is rebuilt before each test, so holders
     * from one test never carry into the next.
     */
    private RecyclerView list;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
    }

    /**
     * Setting an adapter binds nothing by itself; the explicit measure and layout make the list
     * create holders for the positions that fit in 2000 px. A position outside that height has no
     * holder, and the dereference on the last line then throws NullPointerException.
     */
    private View row(RecyclerView.Adapter<?> adapter, int position) {
        list.setAdapter(adapter);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Writes a 40 by 30 all-black RGB image as PNG, so image loaders get a real decodable picture
     * instead of an empty file.
     */
    private File image(String name) throws Exception {
        File file = folder.newFile(name);
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    @Test
    public void dragReordersQualitiesAndSavesTheirRanks() {
        ArrayList<QualityModel> qualities = new ArrayList<>(Arrays.asList(
                new QualityModel("1080p", 1), new QualityModel("720p", 2), new QualityModel("480p", 3)));
        // The test expects that, with false as the third argument, the first row shows its name
        // with both viewTop and viewBottom gone.
        VideoQualityAdapter adapter = new VideoQualityAdapter(qualities, activity, false);
        SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(adapter);
        new ItemTouchHelper(callback).attachToRecyclerView(list);
        View first = row(adapter, 0);
        assertEquals("1080p", ((TextView) first.findViewById(R.id.tvQualityName)).getText().toString());
        assertEquals(View.GONE, first.findViewById(R.id.viewTop).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.viewBottom).getVisibility());

        // Moving row 0 onto row 1 is expected to reorder the list to 720p, 1080p, 480p and to save
        // the ranks in that new order, 2, 1 and 3, as the string 213 in the preferences file named
        // after the package.
        callback.onMove(list, list.findViewHolderForAdapterPosition(0), list.findViewHolderForAdapterPosition(1));
        assertEquals("720p", qualities.get(0).getQualityName());
        assertEquals("213", activity.getApplication().getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE)
                .getString(Constants.VIDEO_QUALITY_PREF_KEY, null));
    }

    @Test
    public void pictureRowShowsTheImageAndOpensPicDetails() throws Exception {
        File file = image("p.png");
        View row = row(new PictureAdapter(activity, new ArrayList<>(Arrays.asList(file.getPath()))), 0);
        ImageView picture = row.findViewById(R.id.imageView);
        // Picasso's fit() waits for a pre-draw pass; then it delivers in batches after 200 ms.
        picture.getViewTreeObserver().dispatchOnPreDraw();
        // Polls up to 50 times: each round sleeps 10 ms for the background decode, then advances
        // the main looper's clock by 100 ms so the delayed delivery can run. The loop stops as
        // soon as a drawable is set.
        for (int i = 0; i < 50 && picture.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertNotNull(picture.getDrawable());

        picture.performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(PicDetails.class.getName(), details.getComponent().getClassName());
        // The detail screen is expected to receive the file path under the key path and the marker
        // image under imageview.
        assertEquals(file.getPath(), details.getStringExtra("path"));
        assertEquals("image", details.getStringExtra("imageview"));
    }

    @Test
    public void galleryRowsOverlayPlayOnVideosAndOpenAViewer() throws Exception {
        // newFile leaves clip.mp4 empty, so the play overlay expected on row 0 cannot come from
        // the file's content.
        File video = folder.newFile("clip.mp4");
        File picture = image("photo.png");
        GalleryAdapter adapter = new GalleryAdapter(activity, Arrays.asList(video, picture));
        View videoRow = row(adapter, 0);
        // Row 1 is read without a second row() call because the layout done for row 0 has already
        // bound it.
        View pictureRow = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(View.VISIBLE, videoRow.findViewById(R.id.rrPlay).getVisibility());
        assertEquals(View.GONE, pictureRow.findViewById(R.id.rrPlay).getVisibility());

        videoRow.findViewById(R.id.rrRowMain).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(video), view.getData());
        assertEquals("video/*", view.getType());
        pictureRow.findViewById(R.id.rrRowMain).performClick();
        view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.fromFile(picture), view.getData());
        assertEquals("image/*", view.getType());
    }

    @Test
    public void downloadModeRowsOpenTheVideoDetail() throws Exception {
        // Both adapters get the same single-item list, so the same path is expected in both of
        // their intents.
        ArrayList<DataModel> videos = new ArrayList<>(Arrays.asList(new DataModel(folder.newFile("v.mp4").getPath(), "v.mp4")));
        View videoRow = row(new VideoAdapter(activity, videos, "download"), 0);
        // The two adapters take the mode string with different capitalisation, download and
        // Download, and both are expected to behave the same way.
        View instaRow = row(new InstaHistoryAdapter(activity, videos, null, "Download"), 0);
        for (View row : new View[]{videoRow, instaRow}) {
            // In this mode the delete icon must be hidden, and a click on videoView must start
            // VideoDetailActivity with the path under dataKey.
            assertEquals(View.GONE, row.findViewById(R.id.img_delete).getVisibility());
            row.findViewById(R.id.videoView).performClick();
            Intent detail = shadowOf(activity).getNextStartedActivity();
            assertEquals(VideoDetailActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals(videos.get(0).getPath(), detail.getStringExtra("dataKey"));
        }
    }
}
