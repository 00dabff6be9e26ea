/*
 * Shows the files in the Youtube downloads folder as a two-column grid, or a no-data text when the
 * folder gives no entries. onCreateView builds and configures the views once. onStart runs on
 * every return to the screen: it rereads the folder into a new list and installs a new adapter.
 * The adapter receives this fragment and the same list object, so code that removes an entry from
 * the list can call remove to rebind the grid and update the empty state.
 */
package com.calreren.videodownloader.Fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calreren.videodownloader.R;
import com.calreren.videodownloader.adapter.YoutubeHistoryAdapter;
import com.calreren.videodownloader.utils.DataModel;

import java.io.File;
import java.util.ArrayList;

public class YoutubeHistoryFragment extends Fragment {
    RecyclerView recyclerView;
    YoutubeHistoryAdapter videoAdapter;
    /**
     * Same list object the adapter reads; onStart swaps in a new one each time.
     */
    ArrayList<DataModel> myList;
    TextView txt_no_data;
    GridLayoutManager gLay;
    ProgressDialog mProgress;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Uses the same layout and view ids as the other history tabs, so rc_fb and txt_no_data
        // must exist in it.
        View view = inflater.inflate(R.layout.facebookhistoryfragment,
                container, false);
        recyclerView = view.findViewById(R.id.rc_fb);
        txt_no_data=view.findViewById(R.id.txt_no_data);

        // Item view cache of 60 keeps many off-screen tiles bound so scrolling back does not
        // rebind them.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(60);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);
        // Grid with two columns.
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
        // Starting from an empty list on each start prevents duplicates when the fragment is
        // restarted.
        myList = new ArrayList<>();
        try {

            File[] f;
            // The subpath "UltimateVideoDownloader/Youtube Videos", space included, is appended to
            // the public Downloads folder.
            String path = String.valueOf(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/UltimateVideoDownloader/Youtube Videos"));
            Log.d("test", "onStart: "+path);
            File directory = new File(path);
            // Null when the folder does not exist or cannot be read.
            f = directory.listFiles();
            // With a null array, reading f.length throws NullPointerException before the loop; the
            // empty catch absorbs it and the list stays empty, which selects the no-data branch
            // below.
            Log.d("test", "onStart: "+f.length);
            for (File file : f) {
                // Each entry keeps its absolute path and file name; subfolders are included too.
                myList.add(new DataModel(file.getAbsolutePath(), file.getName()));
            }
        } catch (Exception e) {
        }
        // Built outside the try so videoAdapter is never null by the time onResume calls
        // notifyDataSetChanged.
        videoAdapter = new YoutubeHistoryAdapter(getContext(), myList,
                YoutubeHistoryFragment.this, "open");
        recyclerView.setAdapter(videoAdapter);
        // Exactly one of grid and no-data text is visible.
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
     * Only rebinds and re-checks emptiness; removing the entry from myList is up to the caller,
     * beforehand.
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
