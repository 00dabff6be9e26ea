/*
 * Sets MainActivity's mainCoLayout field to the RelativeLayout with that id, searching the
 * window's decor view by default. unbind clears the field, and a second call throws.
 */
package com.calreren.videodownloader;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.mainCoLayout = Utils.findRequiredViewAsType(source, R.id.mainCoLayout, "field 'mainCoLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // Each binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainCoLayout = null;
  }
}
