/*
 * Fills a VideoQualityAdapter.ViewHolder's three view fields from its row view and clears them
 * again. Each lookup throws if its id is absent from the row. unbind may run once; a second call
 * throws because target is already null.
 */
package com.calreren.videodownloader.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calreren.videodownloader.R;

public class VideoQualityAdapter$ViewHolder_ViewBinding implements Unbinder {
  private VideoQualityAdapter.ViewHolder target;

  public VideoQualityAdapter$ViewHolder_ViewBinding(VideoQualityAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvQualityName = Utils.findRequiredViewAsType(source, R.id.tvQualityName, "field 'tvQualityName'", TextView.class);
    target.viewTop = Utils.findRequiredView(source, R.id.viewTop, "field 'viewTop'");
    target.viewBottom = Utils.findRequiredView(source, R.id.viewBottom, "field 'viewBottom'");
  }

  @Override
  public void unbind() {
    VideoQualityAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvQualityName = null;
    target.viewTop = null;
    target.viewBottom = null;
  }
}
