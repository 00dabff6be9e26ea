/*
 * Shows a tabbed gallery. Seven labelled tabs drive a ViewPager whose PagerAdapterGallery is sized
 * to the tab count, and listeners keep the two in step both ways: a swipe selects the matching
 * tab, and a tab tap moves the pager. setUpVideoList reads the top-level entries of
 * UltimateVideoDownloader on external storage into filesList. When that folder is missing or
 * empty, it shows a toast and closes the screen instead.
 */
package com.calreren.videodownloader;

import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.Window;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.calreren.videodownloader.adapter.GalleryAdapter;
import com.calreren.videodownloader.adapter.PagerAdapterGallery;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GalleryActivity extends AppCompatActivity {
    TabLayout tabLayout;
    ViewPager viewPager;
    GalleryAdapter galleryAdapter;
    PagerAdapterGallery pagerAdapterGallery;
    List<File> filesList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallary);

        ButterKnife.bind(this);
        tabLayout =  findViewById(R.id.tab_gallery);
        viewPager =  findViewById(R.id.viewPagergallery);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Gallery");
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryDark)));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.setStatusBarColor(this.getResources().getColor(R.color.colorAccent));
        }
        // The order of these tabs fixes the positions 0 to 6 that onTabSelected passes to the
        // pager, and the count given to PagerAdapterGallery.
        tabLayout.addTab(tabLayout.newTab().setText("FbVideo"));
        tabLayout.addTab(tabLayout.newTab().setText("InstaVideo"));
        tabLayout.addTab(tabLayout.newTab().setText("WhatsVideo"));
        tabLayout.addTab(tabLayout.newTab().setText("WhatsImage"));
        tabLayout.addTab(tabLayout.newTab().setText("TwrVideo"));
        tabLayout.addTab(tabLayout.newTab().setText("YVideo"));
        tabLayout.addTab(tabLayout.newTab().setText("VmVideo"));
        // Keeps one page on each side of the current one alive, so neighbouring pages are not
        // rebuilt on every swipe.
        viewPager.setOffscreenPageLimit(1);

        pagerAdapterGallery = new PagerAdapterGallery(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(pagerAdapterGallery);
        // Swipes update the selected tab through this listener, while tab taps move the pager
        // through the listener below.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void setUpVideoList() {
        // The folder is looked up at the root of external storage, under UltimateVideoDownloader.
        File Destination_root = new File(Environment.getExternalStorageDirectory(), "UltimateVideoDownloader");
        if (!Destination_root.exists()) {
            Toast.makeText(GalleryActivity.this, "No files found!", Toast.LENGTH_SHORT).show();
            finish();
        }else {
            // listFiles returns null when the path is not a directory or can't be read, so that
            // case is handled like an empty folder.
            File[] folder = Destination_root.listFiles();
            if (folder == null || folder.length == 0) {
                Toast.makeText(GalleryActivity.this, "No files found!", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                // Adds only the top-level entries, folders included, without going into them; each
                // call appends to what is already in the list.
                filesList.addAll(Arrays.asList(folder));
                galleryAdapter.notifyDataSetChanged();
            }
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
