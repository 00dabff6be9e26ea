/*
 * Shows saved video files as tiles. Each thumbnail is written once as a JPEG into a hidden folder
 * under external storage and then loaded with Glide. The value string picks the mode: "download"
 * in any case hides delete and share and opens a tapped video in VideoDetailActivity with a
 * shared-element transition. Any other value shows both buttons and opens the video in a player
 * chosen by the user. The DataModel list is shared with InstaHistoryFragment; delete removes from
 * it and then calls the fragment's remove to refresh.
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

import androidx.annotation.NonNull;
import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.calreren.videodownloader.Activity.VideoDetailActivity;
import com.calreren.videodownloader.Fragment.InstaHistoryFragment;
import com.calreren.videodownloader.R;
import com.calreren.videodownloader.utils.DataModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class InstaHistoryAdapter extends RecyclerView.Adapter<InstaHistoryAdapter.Viewholder> {

    /**
     * Must be an Activity whenever value is "download", because the tap handler casts it for the
     * transition.
     */
    Context context;
    ArrayList<DataModel> myList;
    InstaHistoryFragment fragment;
    /**
     * Mode string, compared ignoring case against "download" at bind and again at each tap.
     */
    String value;

    public InstaHistoryAdapter(Context context, ArrayList<DataModel> myList, InstaHistoryFragment fragment, String value) {
        this.context = context;
        this.myList = myList;
        this.fragment = fragment;
        this.value = value;
    }

    @NonNull
    @Override
    public InstaHistoryAdapter.Viewholder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.videos_template, viewGroup, false);
        return new Viewholder(view);
    }

    public void onBindViewHolder(@NonNull InstaHistoryAdapter.Viewholder viewholder, final int i) {
        // Both branches set visibility because recycled holders keep whatever an earlier bind
        // left.
        if (!value.equalsIgnoreCase("download")) {
            viewholder.img_delete.setVisibility(View.VISIBLE);
            viewholder.img_share.setVisibility(View.VISIBLE);
        } else {
            viewholder.img_delete.setVisibility(View.GONE);
            viewholder.img_share.setVisibility(View.GONE);
        }

        // uri is parsed from a plain path, so uri.toString() gives back that same path. It is used
        // for thumbnail extraction and as the detail screen's dataKey.
        final Uri uri = Uri.parse(myList.get(i).getPath());

        final File f = new File(myList.get(i).getPath());
        // Thumbnail cache file named after the video: "clip.mp4" maps to "<external
        // root>/WhatsAppStatus/Videos/.Thum/clip.mp4.jpg". Only the file name is used, so two
        // videos with the same name in different folders share one thumbnail.
        final File file = new File(Environment.getExternalStorageDirectory() + "/WhatsAppStatus/Videos/.Thum/" + f.getName() + ".jpg");
        // Extraction and the write run on the binding thread, but only for the first bind of a
        // video whose thumbnail is missing.
        if (!file.exists()) {
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(uri.toString(),
                    MediaStore.Images.Thumbnails.MINI_KIND);
            String path = Environment.getExternalStorageDirectory().toString();
            OutputStream fOutputStream = null;
            File myDir = new File(path + "/WhatsAppStatus/Videos/.Thum");
            // Creates the folder and any parents; its result, false when the folder already
            // exists, is ignored.
            myDir.mkdirs();
            String name = f.getName() + ".jpg";
            File check_file = new File(myDir, name);

            // check_file resolves to the same path as file, so this repeats the outer existence
            // check. When no frame can be extracted, bitmap is null and nothing is written; Glide
            // is then pointed at a file that does not exist, and a later bind tries again.
            if (!check_file.exists() && bitmap != null) {
                try {

                    fOutputStream = new FileOutputStream(check_file);
                    // JPEG quality 90 on a 0 to 100 scale.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fOutputStream);
                    fOutputStream.flush();
                    fOutputStream.close();
                    Log.i("test", "" + check_file);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Loads the cached JPEG in both cases, whether it was just written or already there.
        Glide.with(context).load(file).into(viewholder.VidV);


        viewholder.VidV.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (value.equalsIgnoreCase("download")) {
                    Intent intent = new Intent(context, VideoDetailActivity.class);
                    intent.putExtra("dataKey", uri.toString());
                    // Lets the detail screen start as a separate task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);


                    // Pairs VidV with the transition name "videoTrans1"; the detail screen's
                    // shared element must carry the same name for the animation to link the two.
                    ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                            (Activity) context, viewholder.VidV, "videoTrans1");
                    context.startActivity(intent, options.toBundle());

                } else {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(f), "video/*");
                    // The chooser asks for a player on every tap instead of reusing a default.
                    context.startActivity(Intent.createChooser(intent, "Choose player..."));
                }

            }
        });
        viewholder.img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletes only a file that still exists; the list entry at the bound position i is
                // removed before fragment.remove rebinds.
                if (f.exists()) {
                    //delete it
                    f.delete();
                    myList.remove(i);
                    fragment.remove();
                }
            }
        });

        viewholder.img_share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.setType("video/mp4");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Video");
                shareIntent.putExtra(Intent.EXTRA_TITLE, "Video");
                // A file URI to the video itself, sent as "video/mp4".
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
                context.startActivity(Intent.createChooser(shareIntent, "Share Video"));

            }
        });
    }

    public int getItemCount() {
        return myList.size();
    }

    /**
     * Caches the views of videos_template; findViewById yields null for any id the layout lacks.
     */
    public class Viewholder extends RecyclerView.ViewHolder {
        ImageView VidV;
        ImageButton ImgBtn;
        ImageView img_delete, img_share;
        TextView txt_no_data;

        public Viewholder(View view) {
            super(view);
            this.VidV =  view.findViewById(R.id.videoView);
            this.ImgBtn =  view.findViewById(R.id.imgVBtnDown);
            img_delete =  view.findViewById(R.id.img_delete);
            img_share =  view.findViewById(R.id.img_share);
            txt_no_data =  view.findViewById(R.id.txt_no_data);

        }
    }




}
