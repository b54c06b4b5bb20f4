/*
 * Binds the views of GroupDetailActivity's layout to its fields and sends the clicks of twelve
 * views to its single onClick(View) method. The constructor finds each view by id under a root
 * view and either stores it in an activity field or keeps it here. It then attaches a debouncing
 * click listener that forwards to target.onClick. unbind() undoes all of this and may run only
 * once, since a second call throws.
 */
package com.hyphenate.easeim.section.group.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvalin.ultraslope.R;

public class GroupDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), and the null check there uses it to detect a repeated call.
   */
  private GroupDetailActivity target;

  /**
   * Each *View field holds a clickable view so unbind() can remove its listener later; views the
   * activity has no field for are held only here.
   */
  private View ivBackView;

  private View tvGroupRefundView;

  private View layoutManagerView;

  private View layoutGroupNameView;

  private View tvMoreMemberView;

  private View itemGroupClearHistoryView;

  private View layoutGroupAnnouncementView;

  private View layoutQrCodeView;

  private View layoutMuteView;

  private View layoutShareLocationView;

  private View layoutMapView;

  private View layoutOneMuteView;

  /**
   * Uses the window's decor view as the root, so ids are searched across the whole activity
   * window.
   */
  public GroupDetailActivity_ViewBinding(GroupDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GroupDetailActivity_ViewBinding(final GroupDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming the field and method in its message, when the id is absent
    // under source, so a layout missing any of these ids fails here instead of leaving a null
    // field.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    // castView checks the found view against ImageView and reports the field name when the type
    // does not match.
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // Every bound listener calls the same onClick, so that one method receives all twelve
    // clickable views and is passed the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The title id comes from the easeui module's R class rather than this app's; views bound
    // through findRequiredViewAsType get no click listener.
    target.tvTitleName = Utils.findRequiredViewAsType(source, com.hyphenate.easeui.R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
    target.tvGroupName = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'tvGroupName'", TextView.class);
    target.tvGroupAnnouncement = Utils.findRequiredViewAsType(source, R.id.tv_group_announcement, "field 'tvGroupAnnouncement'", TextView.class);
    target.ivShareLocation = Utils.findRequiredViewAsType(source, R.id.iv_share_location, "field 'ivShareLocation'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_group_refund, "field 'tvGroupRefund' and method 'onClick'");
    target.tvGroupRefund = Utils.castView(view, R.id.tv_group_refund, "field 'tvGroupRefund'", TextView.class);
    tvGroupRefundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // layoutManager and layoutGroupName are stored as plain View with no cast, so any view type at
    // these ids is accepted.
    view = Utils.findRequiredView(source, R.id.layout_manager, "field 'layoutManager' and method 'onClick'");
    target.layoutManager = view;
    layoutManagerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_group_name, "field 'layoutGroupName' and method 'onClick'");
    target.layoutGroupName = view;
    layoutGroupNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivGroupName = Utils.findRequiredViewAsType(source, R.id.iv_group_name, "field 'ivGroupName'", ImageView.class);
    target.ivOneMute = Utils.findRequiredViewAsType(source, R.id.iv_one_mute, "field 'ivOneMute'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_more_member, "field 'tvMoreMember' and method 'onClick'");
    target.tvMoreMember = Utils.castView(view, R.id.tv_more_member, "field 'tvMoreMember'", TextView.class);
    tvMoreMemberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // From here on the views are bound only for their clicks: the activity has no field for them,
    // so the *View fields here are the only references this class keeps.
    view = Utils.findRequiredView(source, R.id.item_group_clear_history, "method 'onClick'");
    itemGroupClearHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_group_announcement, "method 'onClick'");
    layoutGroupAnnouncementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_qr_code, "method 'onClick'");
    layoutQrCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_mute, "method 'onClick'");
    layoutMuteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_share_location, "method 'onClick'");
    layoutShareLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_map, "method 'onClick'");
    layoutMapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_one_mute, "method 'onClick'");
    layoutOneMuteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Clears the activity's view fields and detaches every click listener the constructor installed,
   * so the views stop referring to the activity through those listeners.
   */
  @Override
  public void unbind() {
    GroupDetailActivity target = this.target;
    // A second unbind() finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields below so any later call fails at the check above, while the local
    // copy is still used to clear the activity's fields.
    this.target = null;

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

    // Each listener is an anonymous class holding the final target, so it is removed before this
    // view reference is dropped.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvGroupRefundView.setOnClickListener(null);
    tvGroupRefundView = null;
    layoutManagerView.setOnClickListener(null);
    layoutManagerView = null;
    layoutGroupNameView.setOnClickListener(null);
    layoutGroupNameView = null;
    tvMoreMemberView.setOnClickListener(null);
    tvMoreMemberView = null;
    itemGroupClearHistoryView.setOnClickListener(null);
    itemGroupClearHistoryView = null;
    layoutGroupAnnouncementView.setOnClickListener(null);
    layoutGroupAnnouncementView = null;
    layoutQrCodeView.setOnClickListener(null);
    layoutQrCodeView = null;
    layoutMuteView.setOnClickListener(null);
    layoutMuteView = null;
    layoutShareLocationView.setOnClickListener(null);
    layoutShareLocationView = null;
    layoutMapView.setOnClickListener(null);
    layoutMapView = null;
    layoutOneMuteView.setOnClickListener(null);
    layoutOneMuteView = null;
  }
}
