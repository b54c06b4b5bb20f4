/*
 * Connects UpHillModeChatActivity's bound fields and its onClick handler to views found under a
 * root view; unbind undoes this. The one-argument constructor uses the window's decor view as the
 * root. Every lookup is required, so a missing id or a wrong view type fails while the binding is
 * being built.
 */
package com.hyphenate.easeim.section.chat.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvalin.ultraslope.R;

public class UpHillModeChatActivity_ViewBinding implements Unbinder {
  private UpHillModeChatActivity target;

  /**
   * Kept only so that unbind can remove the click listener from this view.
   */
  private View tvLeftView;

  private View layoutRightView;

  public UpHillModeChatActivity_ViewBinding(UpHillModeChatActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UpHillModeChatActivity_ViewBinding(final UpHillModeChatActivity target, View source) {
    this.target = target;

    View view;
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitleName = Utils.findRequiredViewAsType(source, com.hyphenate.easeui.R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    view = Utils.findRequiredView(source, com.ralnoria.common.R.id.tv_left, "field 'tvLeft' and method 'onClick'");
    target.tvLeft = Utils.castView(view, com.ralnoria.common.R.id.tv_left, "field 'tvLeft'", TextView.class);
    tvLeftView = view;
    // Both clickable views send their clicks to the single target.onClick, which tells them apart
    // by view id. DebouncingOnClickListener drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivRight3 = Utils.findRequiredViewAsType(source, com.ralnoria.common.R.id.iv_right3, "field 'ivRight3'", ImageView.class);
    target.tvRight3 = Utils.findRequiredViewAsType(source, com.ralnoria.common.R.id.tv_right3, "field 'tvRight3'", TextView.class);
    view = Utils.findRequiredView(source, com.ralnoria.common.R.id.layout_right, "field 'layoutRight' and method 'onClick'");
    target.layoutRight = Utils.castView(view, com.ralnoria.common.R.id.layout_right, "field 'layoutRight'", LinearLayout.class);
    layoutRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llToolbar = Utils.findRequiredViewAsType(source, com.ralnoria.common.R.id.ll_toolbar, "field 'llToolbar'", LinearLayout.class);
    target.rlToolbar = Utils.findRequiredViewAsType(source, com.ralnoria.common.R.id.rl_toolbar, "field 'rlToolbar'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    UpHillModeChatActivity target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitleName = null;
    target.tvLeft = null;
    target.ivRight3 = null;
    target.tvRight3 = null;
    target.layoutRight = null;
    target.llToolbar = null;
    target.rlToolbar = null;

    tvLeftView.setOnClickListener(null);
    tvLeftView = null;
    layoutRightView.setOnClickListener(null);
    layoutRightView = null;
  }
}
