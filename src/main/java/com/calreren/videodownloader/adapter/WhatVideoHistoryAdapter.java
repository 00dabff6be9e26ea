/*
 * A VideoAdapter that calls back its WhatsVideoHistoryFragment whenever rows are removed. It does
 * this by registering a data observer whose onItemRangeRemoved runs the fragment's remove.
 */
package com.calreren.videodownloader.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.calreren.videodownloader.Fragment.WhatsVideoHistoryFragment;
import com.calreren.videodownloader.utils.DataModel;

import java.util.ArrayList;

/**
 * VideoAdapter for WhatsVideoHistoryFragment: after a delete the fragment refreshes its tab.
 */
public class WhatVideoHistoryAdapter extends VideoAdapter {

    public WhatVideoHistoryAdapter(Context context, ArrayList<DataModel> myList, WhatsVideoHistoryFragment fragment, String value) {
        super(context, myList, value);
        // fragment::remove is bound to this fragment instance, so the observer calls back the tab
        // that created the adapter.
        registerAdapterDataObserver(onRemove(fragment::remove));
    }

    /**
     * Also used by YoutubeHistoryAdapter. Only removals run the callback; onChanged is ignored, so
     * a callback that calls notifyDataSetChanged does not trigger itself again.
     */
    static RecyclerView.AdapterDataObserver onRemove(final Runnable remove) {
        return new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                remove.run();
            }
        };
    }
}
