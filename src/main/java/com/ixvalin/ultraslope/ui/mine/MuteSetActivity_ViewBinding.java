/*
 * Connects MuteSetActivity's six view fields to the views in its layout and sends clicks on six
 * views to its single onClick(View), which branches on the clicked view's id. Each click listener
 * is a DebouncingOnClickListener that forwards the clicked view itself. The one-argument
 * constructor searches the window's decor view, so the content view must already be set. unbind
 * first clears the fields and then removes every listener; calling it a second time throws
 * IllegalStateException.
 */
package com.ixvalin.ultraslope.ui.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvalin.ultraslope.R;

public class MuteSetActivity_ViewBinding implements Unbinder {
  private MuteSetActivity target;

  /**
   * Each clickable view is held only so unbind can detach its listener. Three of them, the manager
   * row, the all-mute row and the time arrow, have no field in the activity.
   */
  private View ivBackView;

  private View tvMuteTimeStartView;

  private View tvMuteTimeEndView;

  private View layoutMuteManagerView;

  private View layoutAllMuteView;

  private View ivTimeRightView;

  public MuteSetActivity_ViewBinding(MuteSetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MuteSetActivity_ViewBinding(final MuteSetActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if an id is absent from the layout, and its message names the field
    // and method involved.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passing v lets onClick's switch branch on the view's id.
        target.onClick(v);
      }
    });
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.ivAllMute = Utils.findRequiredViewAsType(source, R.id.iv_all_mute, "field 'ivAllMute'", ImageView.class);
    // layoutMuteTime is declared as a plain View, so no cast is needed.
    target.layoutMuteTime = Utils.findRequiredView(source, R.id.layout_mute_time, "field 'layoutMuteTime'");
    view = Utils.findRequiredView(source, R.id.tv_mute_time_start, "field 'tvMuteTimeStart' and method 'onClick'");
    target.tvMuteTimeStart = Utils.castView(view, R.id.tv_mute_time_start, "field 'tvMuteTimeStart'", TextView.class);
    tvMuteTimeStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mute_time_end, "field 'tvMuteTimeEnd' and method 'onClick'");
    target.tvMuteTimeEnd = Utils.castView(view, R.id.tv_mute_time_end, "field 'tvMuteTimeEnd'", TextView.class);
    tvMuteTimeEndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Bound only for clicks; the activity keeps no field for this row.
    view = Utils.findRequiredView(source, R.id.layout_mute_manager, "method 'onClick'");
    layoutMuteManagerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_all_mute, "method 'onClick'");
    layoutAllMuteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_time_right, "method 'onClick'");
    ivTimeRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    MuteSetActivity target = this.target;
    // Stops a second unbind after the target has already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitleName = null;
    target.ivAllMute = null;
    target.layoutMuteTime = null;
    target.tvMuteTimeStart = null;
    target.tvMuteTimeEnd = null;

    // Removing the listeners stops these views from holding the activity through the callbacks,
    // which capture target.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvMuteTimeStartView.setOnClickListener(null);
    tvMuteTimeStartView = null;
    tvMuteTimeEndView.setOnClickListener(null);
    tvMuteTimeEndView = null;
    layoutMuteManagerView.setOnClickListener(null);
    layoutMuteManagerView = null;
    layoutAllMuteView.setOnClickListener(null);
    layoutAllMuteView = null;
    ivTimeRightView.setOnClickListener(null);
    ivTimeRightView = null;
  }
}
