/*
 * Lists the files found in a Downloads subfolder for saved status videos as a two-column grid, and
 * shows a no-data text instead when that folder yields nothing. The views are built once in
 * onCreateView. onStart rebuilds the list and a fresh adapter each time the fragment becomes
 * visible, so files added or deleted meanwhile appear on return. The adapter is handed this
 * fragment and the same list object, so code that changes the list can call remove to refresh the
 * grid and the empty state.
 */
package com.calreren.videodownloader.Fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calreren.videodownloader.R;
import com.calreren.videodownloader.adapter.WhatVideoHistoryAdapter;
import com.calreren.videodownloader.utils.DataModel;

import java.io.File;
import java.util.ArrayList;

public class WhatsVideoHistoryFragment extends Fragment {


    RecyclerView recyclerView;
    WhatVideoHistoryAdapter videoAdapter;
    /**
     * Shared by reference with the adapter and replaced by a new list in every onStart.
     */
    ArrayList<DataModel> myList;
    TextView txt_no_data;
    GridLayoutManager gLay;
    ProgressDialog mProgress;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.facebookhistoryfragment,
                container, false);
        recyclerView = view.findViewById(R.id.rc_fb);
        txt_no_data = view.findViewById(R.id.txt_no_data);

        // Fixed size tells RecyclerView that adapter changes never resize the list itself, and the
        // cache of 60 keeps up to that many off-screen item views bound for fast scrolling back.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(60);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);
        // Two tiles per row.
        gLay = new GridLayoutManager(getContext(), 2);
        mProgress = new ProgressDialog(getContext(), ProgressDialog.THEME_TRADITIONAL);
        mProgress.setTitle("Please wait...");
        mProgress.setMessage("Getting things ready..");
        mProgress.setCanceledOnTouchOutside(false);
        recyclerView.setLayoutManager(gLay);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new list each time stops entries from being added twice when the fragment starts again
        // after being stopped.
        myList = new ArrayList<>();
        try {
            File[] f;

            // The type argument carries a subpath, so the result is the public Downloads folder
            // joined with "UltimateVideoDownloader/WhatsAppStatus/Videos"; String.valueOf turns
            // that File into its path.
            String path = String.valueOf(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/UltimateVideoDownloader/WhatsAppStatus/Videos"));
            File directory = new File(path);
            // listFiles returns null when the folder is missing or unreadable; the loop then
            // throws NullPointerException, the empty catch absorbs it, and the list stays empty so
            // the no-data text shows.
            f = directory.listFiles();
            for (File file : f) {
                // Every entry is added, subfolders included, in whatever order listFiles returns.
                myList.add(new DataModel(file.getAbsolutePath(), file.getName()));
            }
        } catch (Exception e) {
        }
        // Created after the try so an adapter exists even when listing failed; onResume, which
        // runs after onStart, depends on it.
        videoAdapter = new WhatVideoHistoryAdapter(getContext(), myList,
                WhatsVideoHistoryFragment.this, "open");
        recyclerView.setAdapter(videoAdapter);
        if (myList.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            txt_no_data.setVisibility(View.GONE);

        } else {
            recyclerView.setVisibility(View.GONE);
            txt_no_data.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        videoAdapter.notifyDataSetChanged();
    }

    /**
     * Does not change the list itself; the caller must already have removed the entry from myList,
     * and this only rebinds and re-checks whether the list is empty.
     */
    public void remove() {
        videoAdapter.notifyDataSetChanged();
        if (myList.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            txt_no_data.setVisibility(View.GONE);

        } else {
            recyclerView.setVisibility(View.GONE);
            txt_no_data.setVisibility(View.VISIBLE);

        }

    }
}
