/*
 * Supplies the gallery pager with one history fragment per tab and creates a new instance whenever
 * the pager asks for a position. FragmentStatePagerAdapter may destroy a page's fragment and later
 * ask for it again, so each call builds a fresh one.
 */
package com.calreren.videodownloader.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.calreren.videodownloader.Fragment.FacebookHistoryFragment;
import com.calreren.videodownloader.Fragment.InstaHistoryFragment;
import com.calreren.videodownloader.Fragment.TwitterHistoryFragment;
import com.calreren.videodownloader.Fragment.VimeoHistoryFragment;
import com.calreren.videodownloader.Fragment.WhatAppImageHistory;
import com.calreren.videodownloader.Fragment.WhatsVideoHistoryFragment;
import com.calreren.videodownloader.Fragment.YoutubeHistoryFragment;

public class PagerAdapterGallery extends FragmentStatePagerAdapter{
    /**
     * Tab count set by the caller; only positions 0 to 6 are mapped, so it must be at most 7.
     */
    int mNumOfTabs;

    public PagerAdapterGallery(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {

        // The case order sets the tab order: Facebook, Instagram, WhatsApp videos, WhatsApp
        // images, Twitter, Youtube, Vimeo; the tab titles must follow it.
        switch (position) {
            case 0:
                return new FacebookHistoryFragment();
            case 1:
                return new InstaHistoryFragment();
            case 2:
                return new WhatsVideoHistoryFragment();
            case 3:
                return new WhatAppImageHistory();
            case 4:
                return new TwitterHistoryFragment();
            case 5:
                return new YoutubeHistoryFragment();
            case 6:
                return new VimeoHistoryFragment();

            // Reached only for a position above 6, which happens only when mNumOfTabs exceeds 7.
            default:
                return null;
        }
    }



    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
