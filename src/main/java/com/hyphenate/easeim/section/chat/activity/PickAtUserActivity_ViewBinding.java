/*
 * Connects a PickAtUserActivity to its layout. The constructor finds the back button, title,
 * search box and clear button inside the given root view (the window's decor view by default) and
 * stores them in the activity's fields, and unbind() later clears them. Only the back button gets
 * a click listener, and it forwards to the activity's no-argument onClick().
 */
package com.hyphenate.easeim.section.chat.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvalin.ultraslope.R;

public class PickAtUserActivity_ViewBinding implements Unbinder {
  private PickAtUserActivity target;

  private View ivBackView;

  public PickAtUserActivity_ViewBinding(PickAtUserActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PickAtUserActivity_ViewBinding(final PickAtUserActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error that includes this description if the layout lacks
    // iv_back, so a missing id shows up when binding rather than later as a null field.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.tvTitleName = Utils.findRequiredViewAsType(source, com.hyphenate.easeui.R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.query = Utils.findRequiredViewAsType(source, R.id.query, "field 'query'", EditText.class);
    target.searchClear = Utils.findRequiredViewAsType(source, R.id.search_clear, "field 'searchClear'", ImageButton.class);
  }

  @Override
  public void unbind() {
    PickAtUserActivity target = this.target;
    // A second unbind() throws here because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitleName = null;
    target.query = null;
    target.searchClear = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
