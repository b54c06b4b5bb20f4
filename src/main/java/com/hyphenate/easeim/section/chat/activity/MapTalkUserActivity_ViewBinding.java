/*
 * Binds MapTalkUserActivity's back button, title and user list to its fields, and sends
 * back-button clicks to the activity's onClick. The back button view is also kept in a field of
 * this object so that unbind can remove its listener.
 */
package com.hyphenate.easeim.section.chat.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvalin.ultraslope.R;
import com.hyphenate.easeui.widget.EaseRecyclerView;

public class MapTalkUserActivity_ViewBinding implements Unbinder {
  private MapTalkUserActivity target;

  private View ivBackView;

  /**
   * Uses the window's decor view as the root for every lookup.
   */
  public MapTalkUserActivity_ViewBinding(MapTalkUserActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MapTalkUserActivity_ViewBinding(final MapTalkUserActivity target, View source) {
    this.target = target;

    View view;
    // Throws if iv_back is not in the layout.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvTitleName = Utils.findRequiredViewAsType(source, com.hyphenate.easeui.R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    // The cast fails if rv_map_talk_user is not an EaseRecyclerView.
    target.rvMapTalkUser = Utils.findRequiredViewAsType(source, R.id.rv_map_talk_user, "field 'rvMapTalkUser'", EaseRecyclerView.class);
  }

  @Override
  public void unbind() {
    MapTalkUserActivity target = this.target;
    // The target is cleared on the first call, so a repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitleName = null;
    target.rvMapTalkUser = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
