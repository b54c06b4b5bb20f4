/*
 * Binds GroupManagerActivity's back icon, title and invite-confirm icon to its fields. It forwards
 * clicks on four views, the back icon and three setting rows, to the activity's onClick(View). The
 * clickable views are kept here so unbind() can detach their debouncing listeners after clearing
 * the activity's fields. A second unbind() call throws.
 */
package com.hyphenate.easeim.section.group.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvalin.ultraslope.R;

public class GroupManagerActivity_ViewBinding implements Unbinder {
  private GroupManagerActivity target;

  private View ivBackView;

  private View layoutInviteConfirmView;

  private View layoutOwnerTransferView;

  private View layoutInviteConfirmListView;

  public GroupManagerActivity_ViewBinding(GroupManagerActivity target) {
    // Searches the whole window, starting from the decor view.
    this(target, target.getWindow().getDecorView());
  }

  public GroupManagerActivity_ViewBinding(final GroupManagerActivity target, View source) {
    this.target = target;

    View view;
    // Throws, naming the field and method, when the layout lacks this id.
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
    target.ivInviteConfirm = Utils.findRequiredViewAsType(source, R.id.iv_invite_confirm, "field 'ivInviteConfirm'", ImageView.class);
    // The three setting rows have no field in the activity; they are found only so they can
    // receive clicks.
    view = Utils.findRequiredView(source, R.id.layout_invite_confirm, "method 'onClick'");
    layoutInviteConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_owner_transfer, "method 'onClick'");
    layoutOwnerTransferView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_invite_confirm_list, "method 'onClick'");
    layoutInviteConfirmListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    GroupManagerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the rest so a repeated call fails at the check above.
    this.target = null;

    target.ivBack = null;
    target.tvTitleName = null;
    target.ivInviteConfirm = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    layoutInviteConfirmView.setOnClickListener(null);
    layoutInviteConfirmView = null;
    layoutOwnerTransferView.setOnClickListener(null);
    layoutOwnerTransferView = null;
    layoutInviteConfirmListView.setOnClickListener(null);
    layoutInviteConfirmListView = null;
  }
}
