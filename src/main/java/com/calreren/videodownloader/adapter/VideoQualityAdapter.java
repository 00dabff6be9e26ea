/*
 * Lists video quality choices by name and lets the user reorder them. Each move reorders the
 * backing list and saves the new order to preferences. The holder gets its views through
 * ButterKnife bindings, and when showDivider is false, both dividers are hidden on every row.
 */
package com.calreren.videodownloader.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calreren.videodownloader.R;
import com.calreren.videodownloader.listener.ItemTouchHelperAdapter;
import com.calreren.videodownloader.model.QualityModel;
import com.calreren.videodownloader.utils.Constants;
import com.calreren.videodownloader.utils.Prefs;

import java.util.Collections;
import java.util.List;

public class VideoQualityAdapter extends RecyclerView.Adapter<VideoQualityAdapter.ViewHolder> implements ItemTouchHelperAdapter {

    private static final String TAG = VideoQualityAdapter.class.getSimpleName();
    private List<QualityModel> qualityModelList;
    private Context context;
    /**
     * Set only in the constructor and never changed, so every row bound by one adapter gets the
     * same divider treatment.
     */
    private boolean showDivider;

    public VideoQualityAdapter(List<QualityModel> qualityModelList, Context context, boolean showDivider) {
        this.qualityModelList = qualityModelList;
        this.context = context;
        this.showDivider = showDivider;
    }

    @Override
    public VideoQualityAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_video_quality, parent, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvQualityName)
        TextView tvQualityName;
        @BindView(R.id.viewTop)
        View viewTop;
        @BindView(R.id.viewBottom)
        View viewBottom;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {
        holder.tvQualityName.setText(qualityModelList.get(i).getQualityName());
        if (!showDivider) {
            holder.viewTop.setVisibility(View.GONE);
            holder.viewBottom.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return qualityModelList.size();
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Swapping neighbours one step at a time shifts each item between the two positions by one
        // place, instead of swapping the two ends. For example, moving index 0 to 2 in [A, B, C]
        // swaps (0,1) and then (1,2), giving [B, C, A].
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(qualityModelList, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(qualityModelList, i, i - 1);
            }
        }

        // Joins each item's quality rank in the new order with no separator. If A, B and C have
        // ranks 1, 2 and 3, the move above stores "231".
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < qualityModelList.size(); i++) {
            stringBuilder.append(qualityModelList.get(i).getQualityPrefRank());
        }
        Prefs.putString(Constants.VIDEO_QUALITY_PREF_KEY, stringBuilder.toString());
        // Called after the list is reordered, so the view animates the same move the data made.
        notifyItemMoved(fromPosition, toPosition);
    }
}
