/*
 * Binds SearchUltraSlopeActivity's views. It looks up the query box and the clear button in the
 * given root (the window's decor view by default) and assigns them to the activity's fields.
 * Clicks on the clear button and the cancel text go to the activity's onClick through debouncing
 * listeners that ignore rapid repeat taps. unbind() undoes this once, nulling the fields and
 * detaching the listeners.
 */
package com.ixvalin.ultraslope.ui.home;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvalin.ultraslope.R;

public class SearchUltraSlopeActivity_ViewBinding implements Unbinder {
  private SearchUltraSlopeActivity target;

  /**
   * Kept only so that unbind() can detach the click listener later.
   */
  private View searchClearView;

  private View tvCancelView;

  @UiThread
  public SearchUltraSlopeActivity_ViewBinding(SearchUltraSlopeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchUltraSlopeActivity_ViewBinding(SearchUltraSlopeActivity target, View source) {
    this.target = target;

    View view;
    target.query = Utils.findRequiredViewAsType(source, R.id.query, "field 'query'", EditText.class);
    view = Utils.findRequiredView(source, R.id.search_clear, "field 'searchClear' and method 'onClick'");
    target.searchClear = Utils.castView(view, R.id.search_clear, "field 'searchClear'", ImageButton.class);
    searchClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchUltraSlopeActivity target = this.target;
    // A second unbind() throws, because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.query = null;
    target.searchClear = null;

    searchClearView.setOnClickListener(null);
    searchClearView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
  }
}
