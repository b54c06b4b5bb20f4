/*
 * Binds the fragment's segmented tab bar into its tab field from the given root view and fails if
 * the id is absent; unbind clears that field once and throws on a second call.
 */
package com.ixvalin.ultraslope.ui.map;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvalin.ultraslope.R;
import com.flyco.tablayout.SegmentTabLayout;

public class AppMapFragment_ViewBinding implements Unbinder {
  private AppMapFragment target;

  public AppMapFragment_ViewBinding(AppMapFragment target, View source) {
    this.target = target;

    target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", SegmentTabLayout.class);
  }

  @Override
  public void unbind() {
    AppMapFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tab = null;
  }
}
