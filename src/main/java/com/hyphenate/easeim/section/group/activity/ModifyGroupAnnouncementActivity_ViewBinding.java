/*
 * Connects a ModifyGroupAnnouncementActivity to its inflated views. The constructor looks up each
 * required view by id, casts it and stores it in the activity's fields, then wires the back and
 * right title buttons. unbind() reverses this once. Lookups go through Butter Knife's Utils, which
 * throw with the given description when a required view is absent or of the wrong type, so a
 * layout missing any of these ids fails at construction. The two clickable views are also kept
 * here so their listeners can be cleared later.
 */
package com.hyphenate.easeim.section.group.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvalin.ultraslope.R;
import com.ralnoria.common.util.MyRoundImageView;

/**
 * Butter Knife binding for ModifyGroupAnnouncementActivity. It fills the view fields and routes every listed click to
 * one onClick method. unbind() undoes both.
 */
public class ModifyGroupAnnouncementActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind() and null afterwards, which is how a second unbind is detected.
   */
  private ModifyGroupAnnouncementActivity target;

  /**
   * Kept only so unbind() can remove the click listener from the back view.
   */
  private View ivBackView;

  private View tvRightView;

  public ModifyGroupAnnouncementActivity_ViewBinding(ModifyGroupAnnouncementActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public ModifyGroupAnnouncementActivity_ViewBinding(final ModifyGroupAnnouncementActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitleName = Utils.findRequiredViewAsType(source, com.hyphenate.easeui.R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.etGroupContent = Utils.findRequiredViewAsType(source, R.id.et_group_content, "field 'etGroupContent'", EditText.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, com.ralnoria.common.R.id.iv_avatar, "field 'ivAvatar'", MyRoundImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.viewLine = Utils.findRequiredViewAsType(source, R.id.view_line, "field 'viewLine'", View.class);
    target.layoutOwn = Utils.findRequiredViewAsType(source, R.id.layout_own, "field 'layoutOwn'", LinearLayout.class);
    // One lookup serves both the field and the click listener, and the description names both uses
    // so a failure message points to either.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener suppresses repeated clicks that arrive in quick succession, so a
    // fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // tv_right resolves through the common module's R and the title through easeui's R, so both
    // ids must exist in the merged layout.
    view = Utils.findRequiredView(source, com.ralnoria.common.R.id.tv_right, "field 'tvRight' and method 'onClick'");
    target.tvRight = Utils.castView(view, com.ralnoria.common.R.id.tv_right, "field 'tvRight'", TextView.class);
    tvRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ModifyGroupAnnouncementActivity target = this.target;
    // Throwing instead of returning makes a double unbind visible rather than silently ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitleName = null;
    target.tvRight = null;
    target.etGroupContent = null;
    target.ivAvatar = null;
    target.tvName = null;
    target.tvTime = null;
    target.viewLine = null;
    target.layoutOwn = null;

    // Removing the listeners means the views no longer reach the activity through the anonymous
    // listener classes.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvRightView.setOnClickListener(null);
    tvRightView = null;
  }
}
