package com.hyphenate.easeim.section.chat.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvalin.ultraslope.R;

import org.raphets.roundimageview.RoundImageView;

public class SingleChatSetActivity_ViewBinding implements Unbinder {
  private SingleChatSetActivity target;

  private View view7f09016b;

  private View view7f090169;

  private View view7f0901ae;

  private View view7f090163;

  /**
   * Uses the decor view, so setContentView must have run before binding.
   */
  public SingleChatSetActivity_ViewBinding(SingleChatSetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SingleChatSetActivity_ViewBinding(final SingleChatSetActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or has another type, naming the field in
    // the message.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view7f09016b = view;
    // All four clickable views call the same onClick(p0); the activity tells them apart by view
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitleName = Utils.findRequiredViewAsType(source, com.hyphenate.easeui.R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_avatar1, "field 'ivAvatar' and method 'onClick'");
    target.ivAvatar = Utils.castView(view, R.id.iv_avatar1, "field 'ivAvatar'", RoundImageView.class);
    view7f090169 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_switch, "field 'ivSwitch' and method 'onClick'");
    target.ivSwitch = Utils.castView(view, R.id.iv_switch, "field 'ivSwitch'", ImageView.class);
    view7f0901ae = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // iv_add has a click handler but no field, so unbind only clears its listener.
    view = Utils.findRequiredView(source, R.id.iv_add, "method 'onClick'");
    view7f090163 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SingleChatSetActivity target = this.target;
    // Unbinding twice throws instead of being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitleName = null;
    target.ivAvatar = null;
    target.tvName = null;
    target.ivSwitch = null;

    // Listeners are cleared so the views no longer reference the activity after unbind.
    view7f09016b.setOnClickListener(null);
    view7f09016b = null;
    view7f090169.setOnClickListener(null);
    view7f090169 = null;
    view7f0901ae.setOnClickListener(null);
    view7f0901ae = null;
    view7f090163.setOnClickListener(null);
    view7f090163 = null;
  }
}
