/*
 * Connects this picker's back and right title buttons to SelectContactActivity.onClick, on top of
 * the bindings its parent class sets up, and undoes both in unbind. findRequiredView fails at once
 * if either view is missing from the layout.
 */
package com.hyphenate.easeim.section.group.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvalin.ultraslope.R;

public class SelectContactActivity_ViewBinding extends GroupPickContactsActivity_ViewBinding {
  private SelectContactActivity target;

  private View ivBackView;

  private View tvRightView;

  public SelectContactActivity_ViewBinding(SelectContactActivity target) {
    // Without an explicit root, views are looked up from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public SelectContactActivity_ViewBinding(final SelectContactActivity target, View source) {
    super(target, source);
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    // DebouncingOnClickListener ignores a second click arriving in the same frame, so one quick
    // double tap does not start two sends.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, com.ralnoria.common.R.id.tv_right, "method 'onClick'");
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
    // A second unbind throws instead of silently running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvRightView.setOnClickListener(null);
    tvRightView = null;

    // The parent's bindings are released last, after this class's own listeners.
    super.unbind();
  }
}
