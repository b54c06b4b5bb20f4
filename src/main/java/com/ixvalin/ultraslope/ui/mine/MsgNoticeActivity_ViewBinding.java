/*
 * Wires MsgNoticeActivity to its layout. The constructor looks up each view by id and stores it in
 * the activity's fields, then attaches a listener that forwards to onClick for the nine ids that
 * method handles. unbind reverses this by clearing the activity's view fields and every listener,
 * and it may run only once.
 */
package com.ixvalin.ultraslope.ui.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvalin.ultraslope.R;

public class MsgNoticeActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which is how a second unbind is detected.
   */
  private MsgNoticeActivity target;

  /**
   * Own references to each clickable view, kept so unbind can remove their listeners, including
   * for views such as layout_mute_set that have no field on the activity.
   */
  private View ivBackView;
  private View layoutImgTextSoundView;
  private View tvMuteTimeStartView;
  private View tvMuteTimeEndView;
  private View layoutMuteSetView;
  private View layoutReceiveMsgView;
  private View layoutTalkSoundView;
  private View layoutAllMuteView;
  private View ivTimeRightView;

  /**
   * Uses the window's decor view as the search root, so it must run after the activity's content
   * view is set, or the required lookups fail.
   */
  public MsgNoticeActivity_ViewBinding(MsgNoticeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MsgNoticeActivity_ViewBinding(final MsgNoticeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the layout, and the quoted description
    // names the field and method that needed it.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener drops a repeat click that arrives before the previous one has been
    // handled, so one tap runs onClick once. Every listener here calls the same onClick, which
    // switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.ivReceiveMsg = Utils.findRequiredViewAsType(source, R.id.iv_receive_msg, "field 'ivReceiveMsg'", ImageView.class);
    // layout_img_text_sound is both a field, whose visibility setSwitchVisible toggles, and a
    // click target.
    view = Utils.findRequiredView(source, R.id.layout_img_text_sound, "field 'layoutImgTextSound' and method 'onClick'");
    target.layoutImgTextSound = view;
    layoutImgTextSoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.viewImgTextSoundLine = Utils.findRequiredView(source, R.id.view_img_text_sound_line, "field 'viewImgTextSoundLine'");
    target.ivImgTextSound = Utils.findRequiredViewAsType(source, R.id.iv_img_text_sound, "field 'ivImgTextSound'", ImageView.class);
    target.ivTalkSound = Utils.findRequiredViewAsType(source, R.id.iv_talk_sound, "field 'ivTalkSound'", ImageView.class);
    target.ivAllMute = Utils.findRequiredViewAsType(source, R.id.iv_all_mute, "field 'ivAllMute'", ImageView.class);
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
    // Ids bound only for clicks have no activity field; their views are kept only in this class.
    view = Utils.findRequiredView(source, R.id.layout_mute_set, "method 'onClick'");
    layoutMuteSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_receive_msg, "method 'onClick'");
    layoutReceiveMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_talk_sound, "method 'onClick'");
    layoutTalkSoundView = view;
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
    MsgNoticeActivity target = this.target;
    // A second unbind throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the views, so any field read after
    // unbind gives null.
    target.ivBack = null;
    target.tvTitleName = null;
    target.ivReceiveMsg = null;
    target.layoutImgTextSound = null;
    target.viewImgTextSoundLine = null;
    target.ivImgTextSound = null;
    target.ivTalkSound = null;
    target.ivAllMute = null;
    target.layoutMuteTime = null;
    target.tvMuteTimeStart = null;
    target.tvMuteTimeEnd = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which refer to
    // the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    layoutImgTextSoundView.setOnClickListener(null);
    layoutImgTextSoundView = null;
    tvMuteTimeStartView.setOnClickListener(null);
    tvMuteTimeStartView = null;
    tvMuteTimeEndView.setOnClickListener(null);
    tvMuteTimeEndView = null;
    layoutMuteSetView.setOnClickListener(null);
    layoutMuteSetView = null;
    layoutReceiveMsgView.setOnClickListener(null);
    layoutReceiveMsgView = null;
    layoutTalkSoundView.setOnClickListener(null);
    layoutTalkSoundView = null;
    layoutAllMuteView.setOnClickListener(null);
    layoutAllMuteView = null;
    ivTimeRightView.setOnClickListener(null);
    ivTimeRightView = null;
  }
}
