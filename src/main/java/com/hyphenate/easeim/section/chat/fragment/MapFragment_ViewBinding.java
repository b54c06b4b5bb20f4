/*
 * Butter Knife binding for MapFragment that looks up every required view in the source layout,
 * casts each to its field type, and assigns it to the fragment. Three views also forward debounced
 * clicks to the fragment's onClickView: the my-location card and the two test key views. unbind
 * reverses this by nulling every field, then detaching the three listeners, and it works only once
 * per binding.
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
import com.microsoft.maps.MapView;
import com.ralnoria.common.widget.WaveView;

public class MapFragment_ViewBinding implements Unbinder {
  private MapFragment target;

  /**
   * Kept only so unbind can remove the click listener; the fragment also holds this view as
   * locationMy.
   */
  private View locationMyView;

  /**
   * The test key views have no fragment field, so these references are the only handle for
   * clearing their listeners.
   */
  private View testKeyDownView;

  private View testKeyUpView;

  public MapFragment_ViewBinding(final MapFragment target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType call throws if the id is absent from the source layout or the
    // view is not of the stated class, so the layout must contain every id listed here.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.view_map, "field 'mapView'", MapView.class);
    target.waveview = Utils.findRequiredViewAsType(source, R.id.waveview, "field 'waveview'", WaveView.class);
    target.ivChatMyVoice = Utils.findRequiredViewAsType(source, R.id.iv_chat_my_voice, "field 'ivChatMyVoice'", ImageView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.micImage = Utils.findRequiredViewAsType(source, R.id.mic_image, "field 'micImage'", ImageView.class);
    target.recordingHint = Utils.findRequiredViewAsType(source, R.id.recording_hint, "field 'recordingHint'", TextView.class);
    target.viewEaseWidgetVoiceRecorder = Utils.findRequiredViewAsType(source, R.id.view_ease_widget_voice_recorder, "field 'viewEaseWidgetVoiceRecorder'", ConstraintLayout.class);
    target.rvVoice = Utils.findRequiredViewAsType(source, R.id.rv_voice, "field 'rvVoice'", RecyclerView.class);
    target.tvSkip = Utils.findRequiredViewAsType(source, R.id.tv_skip, "field 'tvSkip'", TextView.class);
    // This id comes from the easeui R class and the next one from the common module's R class, so
    // the inflated layout must include views carrying those module ids.
    target.ivClose = Utils.findRequiredViewAsType(source, com.hyphenate.easeui.R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.layoutVoice = Utils.findRequiredViewAsType(source, R.id.layout_voice, "field 'layoutVoice'", RelativeLayout.class);
    // layoutTest and layout_mute are bound as plain View, with no cast check.
    target.layoutTest = Utils.findRequiredView(source, R.id.layout_test, "field 'layoutTest'");
    target.layout_mute = Utils.findRequiredView(source, R.id.layout_mute, "field 'layout_mute'");
    target.llMenu = Utils.findRequiredViewAsType(source, com.ralnoria.common.R.id.ll_menu, "field 'llMenu'", LinearLayout.class);
    // The location card is both a field and a click source, so it is found once and then cast,
    // keeping the same view for the listener.
    view = Utils.findRequiredView(source, R.id.layout_location_my, "field 'locationMy' and method 'onClickView'");
    target.locationMy = Utils.castView(view, R.id.layout_location_my, "field 'locationMy'", CardView.class);
    locationMyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    // Only the click is bound here; onClickView must tell these views apart by id.
    view = Utils.findRequiredView(source, R.id.tv_test_key_down, "method 'onClickView'");
    testKeyDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_test_key_up, "method 'onClickView'");
    testKeyUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
  }

  @Override
  public void unbind() {
    MapFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes a repeated unbind hit the exception above instead of nulling
    // fields twice.
    this.target = null;

    target.mapView = null;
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
    target.locationMy = null;

    // Detaching listeners stops the bound views from keeping the fragment reachable through the
    // click callbacks.
    locationMyView.setOnClickListener(null);
    locationMyView = null;
    testKeyDownView.setOnClickListener(null);
    testKeyDownView = null;
    testKeyUpView.setOnClickListener(null);
    testKeyUpView = null;
  }
}
