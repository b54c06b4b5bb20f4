/*
 * Connects a SingleChatSetActivity to its layout. The constructor finds the back, title, avatar,
 * name, switch and add views under the root view (the window's decor view by default), fills the
 * activity's fields, and attaches debounced click listeners to the four tappable views. unbind()
 * reverses this by nulling the fields and removing each listener, and it may run only once.
 */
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

  private View ivBackView;

  /**
   * Views that carry listeners are kept here, apart from the activity's fields, so unbind() can
   * detach their listeners. This includes iv_add, which has no field in the activity.
   */
  private View ivAvatar1View;

  private View ivSwitchView;

  private View ivAddView;

  public SingleChatSetActivity_ViewBinding(SingleChatSetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SingleChatSetActivity_ViewBinding(final SingleChatSetActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // All four clickable views call the same onClick(v); the activity tells them apart by view
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvTitleName = Utils.findRequiredViewAsType(source, com.hyphenate.easeui.R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_avatar1, "field 'ivAvatar' and method 'onClick'");
    target.ivAvatar = Utils.castView(view, R.id.iv_avatar1, "field 'ivAvatar'", RoundImageView.class);
    ivAvatar1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_switch, "field 'ivSwitch' and method 'onClick'");
    target.ivSwitch = Utils.castView(view, R.id.iv_switch, "field 'ivSwitch'", ImageView.class);
    ivSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // iv_add is looked up only so the click listener can be attached; the activity has no field
    // for it.
    view = Utils.findRequiredView(source, R.id.iv_add, "method 'onClick'");
    ivAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SingleChatSetActivity target = this.target;
    // Calling unbind() twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitleName = null;
    target.ivAvatar = null;
    target.tvName = null;
    target.ivSwitch = null;

    // Each listener captures the activity, so removing it stops the view from keeping the activity
    // reachable after unbind.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivAvatar1View.setOnClickListener(null);
    ivAvatar1View = null;
    ivSwitchView.setOnClickListener(null);
    ivSwitchView = null;
    ivAddView.setOnClickListener(null);
    ivAddView = null;
  }
}
