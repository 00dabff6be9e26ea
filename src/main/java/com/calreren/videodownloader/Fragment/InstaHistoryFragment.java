package com.calreren.videodownloader.Fragment;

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
import com.calreren.videodownloader.adapter.InstaHistoryAdapter;
import com.calreren.videodownloader.utils.DataModel;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the files saved under Downloads/UltimateVideoDownloader/folder in a two-column grid,
 * showing the "no data" text instead of the grid when there are none. The other site tabs only
 * name their folder.
 */
public class InstaHistoryFragment extends Fragment {
    RecyclerView recyclerView;
    RecyclerView.Adapter videoAdapter;
    ArrayList<DataModel> myList;
    TextView txt_no_data;
    String folder = "Instagram Video";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.facebookhistoryfragment, container, false);
        recyclerView = view.findViewById(R.id.rc_fb);
        txt_no_data = view.findViewById(R.id.txt_no_data);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Rebuilt on every onStart, so files added or deleted meanwhile show up.
        myList = new ArrayList<>();
        File[] f = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/UltimateVideoDownloader/" + folder).listFiles();
        if (f != null) {
            for (File file : f) {
                myList.add(new DataModel(file.getAbsolutePath(), file.getName()));
            }
        }
        videoAdapter = createAdapter();
        recyclerView.setAdapter(videoAdapter);
        remove();
    }

    RecyclerView.Adapter createAdapter() {
        return new InstaHistoryAdapter(getContext(), myList, InstaHistoryFragment.this, "open");
    }

    /**
     * Call after an entry has been removed from the adapter's list. It rebinds every row and
     * hides the grid once the last item is gone.
     */
    public void remove() {
        videoAdapter.notifyDataSetChanged();
        if (videoAdapter.getItemCount() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            txt_no_data.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            txt_no_data.setVisibility(View.VISIBLE);
        }
    }
}
