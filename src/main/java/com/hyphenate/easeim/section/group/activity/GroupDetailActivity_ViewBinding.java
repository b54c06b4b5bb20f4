package com.hyphenate.easeim.section.group.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvalin.ultraslope.R;

/**
 * Binds GroupDetailActivity's views and click handlers in the constructor and releases them in
 * unbind(). Each instance can be unbound only once.
 */
public class GroupDetailActivity_ViewBinding implements Unbinder {
  private GroupDetailActivity target;

  /**
   * Each view field here holds a view that got a click listener, so unbind() can remove it. Views
   * bound only as activity fields need no entry.
   */
  private View view7f0901b6;

  private View view7f09031b;

  private View view7f090256;

  private View view7f0902d9;

  private View view7f090339;

  private View view7f09031d;

  private View view7f0902a9;

  private View view7f09033b;

  private View view7f090356;

  private View view7f0902fa;

  private View view7f09021a;

  private View view7f090357;

  /**
   * Looks up views under the window's decor view, so the activity's content view must already be
   * set when this runs.
   */
  public GroupDetailActivity_ViewBinding(GroupDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GroupDetailActivity_ViewBinding(final GroupDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the layout. The description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view7f0901b6 = view;
    // Every clickable view goes to the single target.onClick, which must tell them apart by view
    // id. The debouncing listener ignores further clicks until the current one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tv_title_name comes from the easeui module's R class, so the layout must include the view
    // that module declares.
    target.tvTitleName = Utils.findRequiredViewAsType(source, com.hyphenate.easeui.R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
    target.tvGroupName = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'tvGroupName'", TextView.class);
    target.tvGroupAnnouncement = Utils.findRequiredViewAsType(source, R.id.tv_group_announcement, "field 'tvGroupAnnouncement'", TextView.class);
    target.ivShareLocation = Utils.findRequiredViewAsType(source, R.id.iv_share_location, "field 'ivShareLocation'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_group_refund, "field 'tvGroupRefund' and method 'onClick'");
    target.tvGroupRefund = Utils.castView(view, R.id.tv_group_refund, "field 'tvGroupRefund'", TextView.class);
    view7f09031b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // layoutManager and layoutGroupName are plain View fields, so no cast is done.
    view = Utils.findRequiredView(source, R.id.layout_manager, "field 'layoutManager' and method 'onClick'");
    target.layoutManager = view;
    view7f090256 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_group_name, "field 'layoutGroupName' and method 'onClick'");
    target.layoutGroupName = view;
    view7f0902d9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivGroupName = Utils.findRequiredViewAsType(source, R.id.iv_group_name, "field 'ivGroupName'", ImageView.class);
    target.ivOneMute = Utils.findRequiredViewAsType(source, R.id.iv_one_mute, "field 'ivOneMute'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_more_member, "field 'tvMoreMember' and method 'onClick'");
    target.tvMoreMember = Utils.castView(view, R.id.tv_more_member, "field 'tvMoreMember'", TextView.class);
    view7f090339 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // From here on the views only take clicks; the activity keeps no field for them.
    view = Utils.findRequiredView(source, R.id.item_group_clear_history, "method 'onClick'");
    view7f09031d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_group_announcement, "method 'onClick'");
    view7f0902a9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_qr_code, "method 'onClick'");
    view7f09033b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_mute, "method 'onClick'");
    view7f090356 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_share_location, "method 'onClick'");
    view7f0902fa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_map, "method 'onClick'");
    view7f09021a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_one_mute, "method 'onClick'");
    view7f090357 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Reading into a local and then nulling this.target makes a second unbind() throw
    // IllegalStateException instead of clearing twice.
    GroupDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views of its layout.
    target.ivBack = null;
    target.tvTitleName = null;
    target.rvData = null;
    target.tvGroupName = null;
    target.tvGroupAnnouncement = null;
    target.ivShareLocation = null;
    target.tvGroupRefund = null;
    target.layoutManager = null;
    target.layoutGroupName = null;
    target.ivGroupName = null;
    target.ivOneMute = null;
    target.tvMoreMember = null;

    // Removing the listeners cuts the path from each view back to the target captured by the
    // anonymous listener.
    view7f0901b6.setOnClickListener(null);
    view7f0901b6 = null;
    view7f09031b.setOnClickListener(null);
    view7f09031b = null;
    view7f090256.setOnClickListener(null);
    view7f090256 = null;
    view7f0902d9.setOnClickListener(null);
    view7f0902d9 = null;
    view7f090339.setOnClickListener(null);
    view7f090339 = null;
    view7f09031d.setOnClickListener(null);
    view7f09031d = null;
    view7f0902a9.setOnClickListener(null);
    view7f0902a9 = null;
    view7f09033b.setOnClickListener(null);
    view7f09033b = null;
    view7f090356.setOnClickListener(null);
    view7f090356 = null;
    view7f0902fa.setOnClickListener(null);
    view7f0902fa = null;
    view7f09021a.setOnClickListener(null);
    view7f09021a = null;
    view7f090357.setOnClickListener(null);
    view7f090357 = null;
  }
}
