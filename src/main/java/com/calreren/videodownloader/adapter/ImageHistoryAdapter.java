/*
 * Binds image file paths to tiles that Picasso loads from disk, each tile offering open, delete
 * and share. The path list is held by reference from the WhatAppImageHistory fragment, and the
 * context comes from that fragment at construction. Delete removes the file from disk and its
 * entry from the shared list, then calls the fragment's remove so the fragment can rebind and
 * update its empty view. Open passes the path to PicDetails as an extra, and share sends a file
 * URI through a chooser.
 */
package com.calreren.videodownloader.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calreren.videodownloader.Activity.PicDetails;
import com.calreren.videodownloader.Fragment.WhatAppImageHistory;
import com.calreren.videodownloader.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageHistoryAdapter extends RecyclerView.Adapter<ImageHistoryAdapter.Viewholder> {
    /**
     * The empty initial list is replaced by the constructor argument, which is the caller's own
     * list object.
     */
    List<String> muList = new ArrayList<>();
    private final WhatAppImageHistory fragment;
    Context context;



    public ImageHistoryAdapter(WhatAppImageHistory fragment, List<String> mlist) {
        this.fragment = fragment;
        muList = mlist;
        // Fragment.getContext returns null when the fragment is not attached, so the adapter must
        // be built while it is attached.
        context=fragment.getContext();

    }

    @NonNull
    @Override
    public ImageHistoryAdapter.Viewholder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.imagelistadapter, viewGroup, false);
        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageHistoryAdapter.Viewholder viewholder, final int i) {
        final String path = muList.get(i);
        final File f = new File(muList.get(i));

        // OFFLINE forbids any network fetch; fit with centerCrop waits until the ImageView is
        // measured, then scales the file to fill it.
        Picasso.with(context)
                .load(f).centerCrop()
                .networkPolicy(NetworkPolicy.OFFLINE).fit()
                .into(viewholder.imgV, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError() {
                        // A failed load only writes a log line, so the tile stays blank.
                        Log.d("test", "onError: ");
                    }
                });

        viewholder.imgV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The second extra is "imageview" here, while PictureAdapter sends "image"; that
                // value is the only difference between the two launches of PicDetails.
                Intent intent = new Intent(context, PicDetails.class);
                intent.putExtra("path", path);
                intent.putExtra("imageview", "imageview");
                context.startActivity(intent);

            }
        });

        viewholder.img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the file is already gone, nothing happens and the list entry stays.
                if (f.exists()) {
                    f.delete();
                    // Uses position i captured at bind; the entry must leave the list before
                    // fragment.remove, which only rebinds from the list.
                    muList.remove(i);
                    fragment.remove();
                }

            }
        });



        viewholder.img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpg");
                share.putExtra(Intent.EXTRA_SUBJECT, "Image");
                share.putExtra(Intent.EXTRA_TITLE, "Image");
                Uri items = Uri.parse("file://" + path);
                share.putExtra(Intent.EXTRA_STREAM, items);
                context.startActivity(Intent.createChooser(share, "Share Image"));
            }
        });
    }

    @Override
    public int getItemCount() {
        return muList.size();
    }

    /**
     * Caches the tile image and the delete and share buttons of imagelistadapter.
     */
    public class Viewholder extends RecyclerView.ViewHolder {


        ImageView imgV;
        ImageButton imgB;
        ImageView img_delete, img_share;

        public Viewholder(@NonNull View itemView) {
            super(itemView);

            imgV = itemView.findViewById(R.id.imageView);
            img_delete = itemView.findViewById(R.id.img_delete);
            img_share =  itemView.findViewById(R.id.img_share);

        }
    }
}
