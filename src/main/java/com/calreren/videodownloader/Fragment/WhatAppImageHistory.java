/*
 * Reuses InstaHistoryFragment's folder listing for WhatsAppStatus/Images, but swaps in an adapter
 * that takes plain paths instead of DataModel entries.
 */
package com.calreren.videodownloader.Fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.calreren.videodownloader.adapter.ImageHistoryAdapter;
import com.calreren.videodownloader.utils.DataModel;

import java.util.ArrayList;

/**
 * The gallery tab of the images under Downloads/UltimateVideoDownloader/WhatsAppStatus/Images.
 */
public class WhatAppImageHistory extends InstaHistoryFragment {
    public WhatAppImageHistory() {
        folder = "WhatsAppStatus/Images";
    }

    @Override
    RecyclerView.Adapter createAdapter() {
        // onStart fills myList before it calls createAdapter, so this copies one path per listed
        // file, in listing order.
        ArrayList<String> paths = new ArrayList<>();
        for (DataModel model : myList) {
            paths.add(model.getPath());
        }
        return new ImageHistoryAdapter(this, paths);
    }
}
