/*
 * Exercises GalleryActivity's tabs. It writes small PNG files into the folders the tabs list,
 * selects tabs and forces a layout so each grid creates its rows. It then clicks the play, share
 * and delete views of the first row and reads the intents Robolectric records. The two detail
 * screens are also launched directly with their extras.
 */
package com.calreren.videodownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calreren.videodownloader.Activity.PicDetails;
import com.calreren.videodownloader.Activity.VideoDetailActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {
    private GalleryActivity activity;

    private static File save(String folder, String name) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/UltimateVideoDownloader/" + folder);
        dir.mkdirs();
        File file = new File(dir, name);
        // Every file, including those named .mp4, gets the bytes of a 30x20 PNG; the video tests
        // only compare paths and URIs.
        ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    private View showTab(int position) {
        // The activity is built once per test, so repeated showTab calls in one test reuse the
        // same activity and its fragments.
        if (activity == null) {
            activity = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        }
        ((TabLayout) activity.findViewById(R.id.tab_gallery)).getTabAt(position).select();
        // Idling lets the pager attach the selected page's fragment and run its onStart, which
        // fills the list.
        shadowOf(Looper.getMainLooper()).idle();
        // Position i must hold fragment class tabs[i]; any other order makes showTab throw.
        String[] tabs = {"FacebookHistoryFragment", "InstaHistoryFragment", "WhatsVideoHistoryFragment",
                "WhatAppImageHistory", "TwitterHistoryFragment", "YoutubeHistoryFragment", "VimeoHistoryFragment"};
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getClass().getSimpleName().equals(tabs[position])) {
                // Measuring and laying out at 720x1280 makes the RecyclerView bind its rows;
                // findViewHolderForAdapterPosition returns null for rows not yet laid out.
                fragment.getView().measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
                fragment.getView().layout(0, 0, 720, 1280);
                return fragment.getView();
            }
        }
        throw new AssertionError("no tab " + tabs[position]);
    }

    private static View row(View tab, int id) {
        RecyclerView list = tab.findViewById(R.id.rc_fb);
        // Only adapter position 0 is read, so callers either save one file or only check the first
        // row.
        return list.findViewHolderForAdapterPosition(0).itemView.findViewById(id);
    }

    private Intent nextChooser(String title) {
        // Each action is expected to start a chooser wrapping the real intent; this checks the
        // title and returns the wrapped intent.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(title, chooser.getStringExtra(Intent.EXTRA_TITLE));
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void eachTabListsItsFolderOrSaysNoData() throws Exception {
        // Two Facebook files and one YouTube file. The other tabs' folders stay empty or missing,
        // and listFiles on a missing folder returns null, which onStart treats as no files.
        save("FaceBook Video", "a.mp4");
        save("FaceBook Video", "b.mp4");
        save("Youtube Videos", "y.mp4");
        View facebook = showTab(0);
        RecyclerView list = facebook.findViewById(R.id.rc_fb);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals(View.VISIBLE, list.getVisibility());

        assertEquals(1, ((RecyclerView) showTab(5).findViewById(R.id.rc_fb)).getAdapter().getItemCount());
        // Positions 1, 2, 3, 4 and 6 have no files, so each must show the no-data text.
        for (int empty : new int[]{1, 2, 3, 4, 6}) {
            assertEquals(View.VISIBLE, showTab(empty).findViewById(R.id.txt_no_data).getVisibility());
        }
    }

    @Test
    public void tabAndPagerMoveTogether() {
        // Selecting tab 4 must move the pager, and moving the pager to 2 must select tab 2 in
        // turn.
        showTab(4);
        ViewPager pager = activity.findViewById(R.id.viewPagergallery);
        assertEquals(4, pager.getCurrentItem());
        pager.setCurrentItem(2);
        assertEquals(2, ((TabLayout) activity.findViewById(R.id.tab_gallery)).getSelectedTabPosition());
    }

    @Test
    public void videoRowOpensSharesAndDeletesItsFile() throws Exception {
        File video = save("FaceBook Video", "a.mp4");
        View tab = showTab(0);
        // Clicking the row's video view must offer a player chooser for the file's URI.
        row(tab, R.id.videoView).performClick();
        assertEquals(Uri.fromFile(video), nextChooser("Choose player...").getData());
        row(tab, R.id.img_share).performClick();
        Intent share = nextChooser("Share Video");
        assertEquals(Uri.fromFile(video), share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("video/mp4", share.getType());
        // Deleting the only file must remove it from disk and, once the list is empty, hide the
        // grid.
        row(tab, R.id.img_delete).performClick();
        assertFalse(video.exists());
        assertEquals(View.GONE, tab.findViewById(R.id.rc_fb).getVisibility());
    }

    @Test
    public void whatsAppVideoRowSharesAVideoAndDeletingTheLastShowsNoData() throws Exception {
        // The WhatsApp video tab reads WhatsAppStatus/Videos, next to the Images folder used by
        // tab 3.
        File video = save("WhatsAppStatus/Videos", "w.mp4");
        View tab = showTab(2);
        row(tab, R.id.videoView).performClick();
        assertEquals(Uri.fromFile(video), nextChooser("Choose player...").getData());
        row(tab, R.id.img_share).performClick();
        Intent share = nextChooser("Share Video");
        assertEquals(Uri.fromFile(video), share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("video/mp4", share.getType());
        row(tab, R.id.img_delete).performClick();
        assertFalse(video.exists());
        assertEquals(View.GONE, tab.findViewById(R.id.rc_fb).getVisibility());
    }

    @Test
    public void imageRowOpensPicDetailsSharesAndDeletesItsFile() throws Exception {
        File image = save("WhatsAppStatus/Images", "i.png");
        View tab = showTab(3);
        row(tab, R.id.imageView).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(PicDetails.class.getName(), details.getComponent().getClassName());
        // The image row passes the file's absolute path as the "path" extra that PicDetails
        // decodes.
        assertEquals(image.getAbsolutePath(), details.getStringExtra("path"));
        row(tab, R.id.img_share).performClick();
        assertEquals(Uri.parse("file://" + image.getAbsolutePath()), nextChooser("Share Image").getParcelableExtra(Intent.EXTRA_STREAM));
        row(tab, R.id.img_delete).performClick();
        assertFalse(image.exists());
        assertEquals(View.GONE, tab.findViewById(R.id.rc_fb).getVisibility());
    }

    @Test
    public void picDetailsShowsTheImageAndVideoDetailPlaysTheVideo() throws Exception {
        File image = save("WhatsAppStatus/Images", "i.png");
        PicDetails pic = Robolectric.buildActivity(PicDetails.class,
                new Intent().putExtra("path", image.getAbsolutePath())).setup().get();
        ImageView shown = pic.findViewById(R.id.imageView);
        assertNotNull(shown.getDrawable());
        // Width 30 matches the saved 30x20 PNG, showing the file was decoded.
        assertEquals(30, shown.getDrawable().getIntrinsicWidth());

        VideoDetailActivity video = Robolectric.buildActivity(VideoDetailActivity.class,
                new Intent().putExtra("dataKey", "/sdcard/Download/v.mp4")).setup().get();
        ShadowVideoView player = shadowOf((VideoView) video.findViewById(R.id.videoView));
        assertEquals("/sdcard/Download/v.mp4", player.getVideoPath());
        // START shows the activity asked the view to play after setting the path.
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
    }
}
