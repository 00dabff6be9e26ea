/*
 * Binds picture file paths to tiles that Picasso loads from disk; tapping a tile opens PicDetails
 * with that path. There are no delete or share actions, and the path list is used by reference as
 * given.
 */
package com.calreren.videodownloader.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calreren.videodownloader.Activity.PicDetails;
import com.calreren.videodownloader.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PictureAdapter extends RecyclerView.Adapter<PictureAdapter.Viewholder>{

    Context context;
    /**
     * Replaced in the constructor by the caller's list, so the initial empty list is never read.
     */
    List<String> muList = new ArrayList<>();


    public PictureAdapter(Context context, List<String> list) {
        this.context = context;
        this.muList = list;

    }
    @NonNull
    @Override
    public PictureAdapter.Viewholder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.pictures_template, viewGroup, false);
        return new Viewholder(view);
    }

    public void onBindViewHolder(@NonNull final PictureAdapter.Viewholder viewholder, final int i) {
        final String path = muList.get(i);

        File file = new File(muList.get(i));

        // Offline only: reads the file from disk and skips any network fetch, scaled and cropped
        // to the view's measured size.
        Picasso.with(context)
                .load(file).centerCrop()
                .networkPolicy(NetworkPolicy.OFFLINE).fit()
                .into(viewholder.imgV, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError() {
                        Log.d("test", "onError: ");
                    }
                });

        // Replaces the holder's own listener set in its constructor, since a view keeps only one
        // click listener; the holder's onClick therefore never runs after a bind.
        viewholder.imgV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PicDetails.class);
                intent.putExtra("path",path);
                // Sends "image" as the second extra, where ImageHistoryAdapter sends "imageview".
                intent.putExtra("imageview","image");
                context.startActivity(intent);
            }
        });
    }

    public int getItemCount() {
        return muList.size();
    }

    /**
     * Registers itself as imgV's click listener at creation, but every bind overrides that.
     */
    public class Viewholder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imgV;
        ImageButton imgB;

        public Viewholder(@NonNull View itemView) {
            super(itemView);
            imgV = itemView.findViewById(R.id.imageView);
            imgB = itemView.findViewById(R.id.imgBdon);
            imgV.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

        }
    }


}
