/*
 * A VideoAdapter for the YouTube tab that reuses WhatVideoHistoryAdapter's removal observer, so
 * deleting a row runs YoutubeHistoryFragment's remove.
 */
package com.calreren.videodownloader.adapter;

import android.content.Context;

import com.calreren.videodownloader.Fragment.YoutubeHistoryFragment;
import com.calreren.videodownloader.utils.DataModel;

import java.util.ArrayList;

/**
 * VideoAdapter for YoutubeHistoryFragment: after a delete the fragment refreshes its tab.
 */
public class YoutubeHistoryAdapter extends VideoAdapter {

    public YoutubeHistoryAdapter(Context context, ArrayList<DataModel> myList, YoutubeHistoryFragment fragment, String value) {
        super(context, myList, value);
        registerAdapterDataObserver(WhatVideoHistoryAdapter.onRemove(fragment::remove));
    }
}
