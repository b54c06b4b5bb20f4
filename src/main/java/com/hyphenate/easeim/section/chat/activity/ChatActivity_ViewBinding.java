/*
 * Binds the chat screen's views to fields of a ChatActivity and sends clicks on eight of them to
 * the activity's single onClick method. The constructor finds each view by id under a root view
 * and either casts it into a target field, attaches a click listener, or does both. Views that
 * have listeners are also kept in this object's own fields so that unbind can detach those
 * listeners later. unbind nulls the activity's fields, then removes the listeners, and it can
 * succeed only once per binding.
 */
package com.hyphenate.easeim.section.chat.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvalin.ultraslope.R;
import com.ralnoria.common.util.MyRoundImageView;

public class ChatActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; a null value marks the bindings as already cleared.
   */
  private ChatActivity target;

  /**
   * Each of these private View fields keeps a clicked view only so that unbind can remove its
   * listener.
   */
  private View ivBackView;

  private View ivAvatarView;

  private View ivRightView;

  private View ivRight2View;

  private View layoutRightView;

  private View layoutUphillView;

  private View tvTestKeyDownView;

  private View tvTestKeyUpView;

  public ChatActivity_ViewBinding(ChatActivity target) {
    // The window's decor view is used as the root, so any view in the activity's content can be
    // found by id.
    this(target, target.getWindow().getDecorView());
  }

  public ChatActivity_ViewBinding(final ChatActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the hierarchy, and the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // Every listener here forwards the clicked view itself, so onClick can tell the eight views
    // apart by v.getId().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Ids come from three R classes (app, common module, easeui), and each must exist in the
    // layout that is actually inflated.
    view = Utils.findRequiredView(source, com.ralnoria.common.R.id.iv_avatar, "field 'ivAvatar' and method 'onClick'");
    target.ivAvatar = Utils.castView(view, com.ralnoria.common.R.id.iv_avatar, "field 'ivAvatar'", MyRoundImageView.class);
    ivAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // findRequiredViewAsType does the lookup and the cast in one call; it is used for views with
    // no click handler, so no extra reference is kept.
    target.tvTitleName = Utils.findRequiredViewAsType(source, com.hyphenate.easeui.R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.tvTitleName2 = Utils.findRequiredViewAsType(source, com.ralnoria.common.R.id.tv_title_name2, "field 'tvTitleName2'", TextView.class);
    view = Utils.findRequiredView(source, com.ralnoria.common.R.id.iv_right, "field 'ivRight' and method 'onClick'");
    target.ivRight = Utils.castView(view, com.ralnoria.common.R.id.iv_right, "field 'ivRight'", ImageView.class);
    ivRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, com.ralnoria.common.R.id.iv_right2, "field 'ivRight2' and method 'onClick'");
    target.ivRight2 = Utils.castView(view, com.ralnoria.common.R.id.iv_right2, "field 'ivRight2'", ImageView.class);
    ivRight2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivRight3 = Utils.findRequiredViewAsType(source, com.ralnoria.common.R.id.iv_right3, "field 'ivRight3'", ImageView.class);
    target.tvLeft = Utils.findRequiredViewAsType(source, com.ralnoria.common.R.id.tv_left, "field 'tvLeft'", TextView.class);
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
    // layoutTest and layout_mute are stored as plain View, with no cast.
    target.layoutTest = Utils.findRequiredView(source, R.id.layout_test, "field 'layoutTest'");
    target.layout_mute = Utils.findRequiredView(source, R.id.layout_mute, "field 'layout_mute'");
    view = Utils.findRequiredView(source, R.id.layout_uphill, "field 'layoutUphill' and method 'onClick'");
    target.layoutUphill = Utils.castView(view, R.id.layout_uphill, "field 'layoutUphill'", LinearLayout.class);
    layoutUphillView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvNumber = Utils.findRequiredViewAsType(source, com.ralnoria.common.R.id.tv_number, "field 'tvNumber'", TextView.class);
    // These two views are bound only for clicks and have no field on the activity, hence the
    // "method 'onClick'" description alone.
    view = Utils.findRequiredView(source, R.id.tv_test_key_down, "method 'onClick'");
    tvTestKeyDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_test_key_up, "method 'onClick'");
    tvTestKeyUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ChatActivity target = this.target;
    // A second call to unbind fails here, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.ivAvatar = null;
    target.tvTitleName = null;
    target.tvTitleName2 = null;
    target.ivRight = null;
    target.ivRight2 = null;
    target.ivRight3 = null;
    target.tvLeft = null;
    target.tvRight3 = null;
    target.layoutRight = null;
    target.layoutTest = null;
    target.layout_mute = null;
    target.layoutUphill = null;
    target.tvNumber = null;

    // The anonymous listeners capture target, so removing them keeps the views from holding the
    // activity after unbind.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivAvatarView.setOnClickListener(null);
    ivAvatarView = null;
    ivRightView.setOnClickListener(null);
    ivRightView = null;
    ivRight2View.setOnClickListener(null);
    ivRight2View = null;
    layoutRightView.setOnClickListener(null);
    layoutRightView = null;
    layoutUphillView.setOnClickListener(null);
    layoutUphillView = null;
    tvTestKeyDownView.setOnClickListener(null);
    tvTestKeyDownView = null;
    tvTestKeyUpView.setOnClickListener(null);
    tvTestKeyUpView = null;
  }
}
