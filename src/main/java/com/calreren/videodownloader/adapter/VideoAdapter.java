/*
 * Shows a list of video files as thumbnail rows, in one of two modes chosen by the value string
 * passed to the constructor. onBindViewHolder makes or reuses a JPEG thumbnail under external
 * storage for each file path, loads it with Glide, and wires the row's taps. In "download" mode
 * (compared ignoring case), a tap opens VideoDetailActivity with a shared-element transition, and
 * delete and share are hidden. In any other mode, a tap offers the user's video players, and
 * delete and share act on the file. The adapter and its click handlers share myList, so a delete
 * removes both the file and its list entry.
 */
package com.calreren.videodownloader.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.calreren.videodownloader.Activity.VideoDetailActivity;
import com.calreren.videodownloader.R;
import com.calreren.videodownloader.utils.DataModel;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.Viewholder> {

    ArrayList<DataModel> myList;
    Context context;
    VideoAdapter videoAdapter;
    /**
     * Selects the mode; the code only checks whether it equals "download" ignoring case, so it
     * must not be null when rows are bound.
     */
    String value;

    public VideoAdapter(Context context, ArrayList<DataModel> myList, String value) {
        this.context = context;
        this.myList = myList;
        this.value = value;

    }

    @Override
    public Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.videos_template, parent, false);
        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(final Viewholder holder, final int position) {
        if (!value.equalsIgnoreCase("download")) {
            holder.img_delete.setVisibility(View.VISIBLE);
            holder.img_share.setVisibility(View.VISIBLE);

        } else {
            holder.img_delete.setVisibility(View.GONE);
            holder.img_share.setVisibility(View.GONE);
        }
        // The stored path is used two ways: as a Uri string for the thumbnail extractor and the
        // detail screen, and as a File for the player, share and delete.
        final Uri uri = Uri.parse(myList.get(position).getPath());

        final File file = new File(myList.get(position).getPath());

        // The cache name comes only from the file name; for example, a video named a.mp4 maps to
        // .Thum/a.mp4.jpg in that folder.
        final File thumbPath = new File(Environment.getExternalStorageDirectory() + "/WhatsAppStatus/Videos/.Thum/" + file.getName() + ".jpg");
        if (!thumbPath.exists()) {
            // If no frame can be read, bitmap is null and no thumbnail file is written, so a
            // later bind tries again.
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(uri.toString(), MediaStore.Images.Thumbnails.MINI_KIND);
            String root = Environment.getExternalStorageDirectory().toString();
            File myDir = new File(root + "/WhatsAppStatus/Videos/.Thum");
            // The folder must exist before the first write; mkdirs does nothing harmful when it is
            // already there.
            myDir.mkdirs();
            String fname = file.getName() + ".jpg";
            File check_file = new File(myDir, fname);

            if (!check_file.exists() && bitmap != null) {
                try {
                    FileOutputStream fos = new FileOutputStream(check_file);
                    // JPEG quality 90 on the 0 to 100 scale.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                    fos.flush();
                    fos.close();
                    Log.i("test", "" + check_file);


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        Glide.with(context).load(thumbPath).into(holder.VidV);

        holder.VidV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (value.equalsIgnoreCase("download")) {
                    Intent i = new Intent(context, VideoDetailActivity.class);
                    i.putExtra("dataKey", uri.toString());
                    i.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    // The cast requires the adapter's context to be an Activity. For the animation
                    // to link the two screens, the receiving view must use the same transition
                    // name, "videoTrans1".
                    ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context, holder.VidV, "videoTrans1");

                    context.startActivity(i, options.toBundle());
                } else {
                    Intent intent = new Intent();
                    intent.setAction(android.content.Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(file), "video/*");
                    context.startActivity(Intent.createChooser(intent, "Choose player..."));
                }
            }
        });
        holder.img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the file is already gone, nothing happens and the row stays in the list.
                if (file.exists()) {
                    file.delete();
                    // position is the one captured when this row was bound. notifyItemRangeChanged
                    // rebinds the rows from that index on, so their handlers capture their new
                    // positions. For example, deleting row 1 of 4 leaves 3 items, and rows from
                    // index 1 onward are bound again.
                    myList.remove(position);
                    notifyItemRemoved(position);
                    notifyItemRangeChanged(position, myList.size());
                    if (myList.size() == 0) {
                        holder.txt_no_data.setVisibility(View.VISIBLE);
                    } else {
                        holder.txt_no_data.setVisibility(View.GONE);
                    }
                }

            }
        });
        holder.img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                // Asks the system to give the receiving app read access to the shared Uri where
                // such a grant applies.
                sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                sharingIntent.setType("video/mp4");
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Video");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TITLE, "Video");
                sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                context.startActivity(Intent.createChooser(sharingIntent, "Share Video"));

            }
        });
    }

    // Holder for one video row
    public class Viewholder extends RecyclerView.ViewHolder {
        ImageView VidV, img_delete, img_share;
        ImageButton ImgBtn;
        TextView txt_no_data;


        public Viewholder(View itemView) {
            super(itemView);
            VidV = itemView.findViewById(R.id.videoView);
            ImgBtn = itemView.findViewById(R.id.imgVBtnDown);
            img_delete = itemView.findViewById(R.id.img_delete);
            img_share = itemView.findViewById(R.id.img_share);
            txt_no_data = itemView.findViewById(R.id.txt_no_data);
        }


    }

    @Override
    public int getItemCount() {
        return myList.size();
    }
}
