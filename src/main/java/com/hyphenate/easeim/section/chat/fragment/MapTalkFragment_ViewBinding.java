/*
 * Binds the views of a MapTalkFragment layout to the fragment's fields, sends clicks on four views
 * to the fragment's onClickView, and undoes both on unbind. The constructor looks up each view by
 * resource id inside the source view and, where a type is given, casts it to the field's type.
 * Butter Knife's Utils throws if a required id is absent or the type does not match, and the
 * quoted description names the field or method in that error. The four clickable views are kept in
 * private fields so unbind can detach their listeners. The constructor must run before unbind, and
 * unbind may run only once.
 */
package com.hyphenate.easeim.section.chat.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvalin.ultraslope.R;
import com.ralnoria.common.widget.WaveView;
import com.ralnoria.common.widget.slideunlock.SlideToggleView;

public class MapTalkFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind. Null afterwards marks the binding as cleared, so a second unbind throws
   * instead of nulling fields again.
   */
  private MapTalkFragment target;

  /**
   * Kept only so unbind can remove its click listener. The next three fields serve the same
   * purpose for their views.
   */
  private View viewLocationMy;

  private View viewUphill;

  private View viewTestKeyDown;

  private View viewTestKeyUp;

  public MapTalkFragment_ViewBinding(final MapTalkFragment target, View source) {
    this.target = target;

    View view;
    target.waveview = Utils.findRequiredViewAsType(source, R.id.waveview, "field 'waveview'", WaveView.class);
    target.ivChatMyVoice = Utils.findRequiredViewAsType(source, R.id.iv_chat_my_voice, "field 'ivChatMyVoice'", ImageView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.micImage = Utils.findRequiredViewAsType(source, R.id.mic_image, "field 'micImage'", ImageView.class);
    target.recordingHint = Utils.findRequiredViewAsType(source, R.id.recording_hint, "field 'recordingHint'", TextView.class);
    target.viewEaseWidgetVoiceRecorder = Utils.findRequiredViewAsType(source, R.id.view_ease_widget_voice_recorder, "field 'viewEaseWidgetVoiceRecorder'", ConstraintLayout.class);
    target.rvVoice = Utils.findRequiredViewAsType(source, R.id.rv_voice, "field 'rvVoice'", RecyclerView.class);
    target.tvSkip = Utils.findRequiredViewAsType(source, R.id.tv_skip, "field 'tvSkip'", TextView.class);
    // This id comes from the easeui library's R rather than the app's, so the layout must use that
    // library's id for the close icon.
    target.ivClose = Utils.findRequiredViewAsType(source, com.hyphenate.easeui.R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.layoutVoice = Utils.findRequiredViewAsType(source, R.id.layout_voice, "field 'layoutVoice'", RelativeLayout.class);
    // Bound as plain View with no cast, so any view type in the layout is accepted for this field
    // and layout_mute.
    target.layoutTest = Utils.findRequiredView(source, R.id.layout_test, "field 'layoutTest'");
    target.layout_mute = Utils.findRequiredView(source, R.id.layout_mute, "field 'layout_mute'");
    // Id taken from the common module's R, so the layout must use that module's id.
    target.llMenu = Utils.findRequiredViewAsType(source, com.ralnoria.common.R.id.ll_menu, "field 'llMenu'", RelativeLayout.class);
    target.slideLock = Utils.findRequiredViewAsType(source, R.id.slide_lock, "field 'slideLock'", SlideToggleView.class);
    target.llLockTitle = Utils.findRequiredViewAsType(source, R.id.ll_lock_title, "field 'llLockTitle'", LinearLayout.class);
    target.ivLockOn = Utils.findRequiredViewAsType(source, R.id.iv_lock_on, "field 'ivLockOn'", ImageView.class);
    target.ivLockOff = Utils.findRequiredViewAsType(source, R.id.iv_lock_off, "field 'ivLockOff'", ImageView.class);
    target.llLockCover = Utils.findRequiredViewAsType(source, R.id.ll_lock_cover, "field 'llLockCover'", LinearLayout.class);
    // The description names both the field and the click method, so a missing view reports both
    // uses. castView then checks that the view is a CardView.
    view = Utils.findRequiredView(source, R.id.layout_location_my, "field 'locationMy' and method 'onClickView'");
    target.locationMy = Utils.castView(view, R.id.layout_location_my, "field 'locationMy'", CardView.class);
    viewLocationMy = view;
    // Butter Knife's debouncing listener ignores further debounced clicks in the same frame, so a
    // quick double tap calls onClickView once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_uphill, "field 'llUphill' and method 'onClickView'");
    target.llUphill = Utils.castView(view, R.id.layout_uphill, "field 'llUphill'", LinearLayout.class);
    viewUphill = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.tvUphiiNicknames = Utils.findRequiredViewAsType(source, R.id.tv_uphill_nicknames, "field 'tvUphiiNicknames'", TextView.class);
    target.tvPeopleNumber = Utils.findRequiredViewAsType(source, R.id.tv_people_number, "field 'tvPeopleNumber'", TextView.class);
    // This view is bound only for its click and has no field on the fragment, so viewTestKeyDown
    // is the only reference kept to it.
    view = Utils.findRequiredView(source, R.id.tv_test_key_down, "method 'onClickView'");
    viewTestKeyDown = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_test_key_up, "method 'onClickView'");
    viewTestKeyUp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
  }

  @Override
  public void unbind() {
    MapTalkFragment target = this.target;
    // Guards against unbinding twice, which would otherwise fail on already-nulled listener views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding drops its own reference to the fragment.
    this.target = null;

    target.waveview = null;
    target.ivChatMyVoice = null;
    target.ivIcon = null;
    target.micImage = null;
    target.recordingHint = null;
    target.viewEaseWidgetVoiceRecorder = null;
    target.rvVoice = null;
    target.tvSkip = null;
    target.ivClose = null;
    target.layoutVoice = null;
    target.layoutTest = null;
    target.layout_mute = null;
    target.llMenu = null;
    target.slideLock = null;
    target.llLockTitle = null;
    target.ivLockOn = null;
    target.ivLockOff = null;
    target.llLockCover = null;
    target.locationMy = null;
    target.llUphill = null;
    target.tvUphiiNicknames = null;
    target.tvPeopleNumber = null;

    // The anonymous listeners capture the fragment. Removing them keeps the views from holding it
    // after unbind.
    viewLocationMy.setOnClickListener(null);
    viewLocationMy = null;
    viewUphill.setOnClickListener(null);
    viewUphill = null;
    viewTestKeyDown.setOnClickListener(null);
    viewTestKeyDown = null;
    viewTestKeyUp.setOnClickListener(null);
    viewTestKeyUp = null;
  }
}
