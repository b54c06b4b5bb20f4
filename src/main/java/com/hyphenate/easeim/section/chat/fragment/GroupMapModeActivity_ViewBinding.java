/*
 * Butter Knife binding for GroupMapModeActivity that finds the back arrow and title views, assigns
 * them to the activity's fields, and routes back-arrow clicks to onClickView. unbind clears those
 * fields and the listener, and may be called only once.
 */
package com.hyphenate.easeim.section.chat.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvalin.ultraslope.R;

public class GroupMapModeActivity_ViewBinding implements Unbinder {
  private GroupMapModeActivity target;

  private View viewIvBack;

  public GroupMapModeActivity_ViewBinding(GroupMapModeActivity target) {
    // Without an explicit source, views are looked up under the activity's window decor view.
    this(target, target.getWindow().getDecorView());
  }

  public GroupMapModeActivity_ViewBinding(final GroupMapModeActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClickView'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    // Holds the clickable view so unbind can detach its listener after the activity field is
    // nulled.
    viewIvBack = view;
    // The debouncing listener suppresses repeat clicks that arrive before it re-enables itself, so
    // onClickView is not fired twice by one fast double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.tvTitleName = Utils.findRequiredViewAsType(source, com.hyphenate.easeui.R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
  }

  @Override
  public void unbind() {
    GroupMapModeActivity target = this.target;
    // A second unbind throws, because the target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitleName = null;

    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
