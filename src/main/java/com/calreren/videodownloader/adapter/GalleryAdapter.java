/*
 * Shows a list of files as tiles, treating any path that contains "mp4" as a video. For a video it
 * extracts a frame for the thumbnail and shows a play overlay; for anything else Glide decodes the
 * file as an image. Tapping a tile sends the file to another app with ACTION_VIEW, using a file
 * URI and a video or image MIME type chosen by the same "mp4" test.
 */
package com.calreren.videodownloader.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.calreren.videodownloader.R;

import java.io.File;
import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.FileViewHolder> {

    /**
     * Held by reference, so getItemCount follows later changes the caller makes to this list.
     */
    private List<File> filesList;
    private Context context;

    public GalleryAdapter(Context context, List<File> filesList) {
        this.filesList = filesList;
        this.context = context;
    }

    @NonNull
    @Override
    public FileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_gallery_image, parent, false);
        return new FileViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FileViewHolder fileViewHolder, final int i) {
        final String filePath = filesList.get(i).getAbsolutePath();
        // A substring test anywhere in the path, not an extension check: "/data/mp4files/a.jpg"
        // counts as a video, while "/data/clip.MP4" does not.
        if (filePath.contains("mp4")) {
            // Decodes a frame synchronously on the thread that binds; the result is null when no
            // frame can be read.
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(filePath,
                    MediaStore.Images.Thumbnails.MINI_KIND);
            // thumbnail(0.5f) first shows a half-size version while the full bitmap is loaded.
            Glide.with(context).asBitmap().apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).thumbnail(0.5f).load(bitmap).into(fileViewHolder.image);
            fileViewHolder.rrPlay.setVisibility(View.VISIBLE);
        } else {
            Glide.with(context).asBitmap().apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).thumbnail(0.5f).load(filePath).into(fileViewHolder.image);
            // Both branches set rrPlay because holders are recycled; otherwise an overlay from an
            // earlier video tile would stay on an image tile.
            fileViewHolder.rrPlay.setVisibility(View.GONE);
        }
        // Set on every bind so the listener captures this item's filePath and position.
        fileViewHolder.rrRowMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (filePath.contains("mp4")) {
                    Uri items = Uri.fromFile(new File(filePath));
                    Intent intent = new Intent(Intent.ACTION_VIEW, items);
                    intent.setDataAndType(items, "video/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    context.startActivity(intent);
                } else {
                    // Looks the file up again by the position captured at bind; this is the same
                    // file as filePath only while the list is unchanged since that bind.
                    Uri photoURI = Uri.fromFile(filesList.get(i));
                    Intent intent = new Intent(Intent.ACTION_VIEW, photoURI);
                    intent.setDataAndType(photoURI, "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    context.startActivity(intent);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return filesList.size();
    }

    /**
     * Caches the tile image, the play overlay and the clickable row of adapter_gallery_image.
     */
    static class FileViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        RelativeLayout rrPlay,rrRowMain;

        FileViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.back_image);
            rrPlay = itemView.findViewById(R.id.rrPlay);
            rrRowMain = itemView.findViewById(R.id.rrRowMain);
        }
    }
}
