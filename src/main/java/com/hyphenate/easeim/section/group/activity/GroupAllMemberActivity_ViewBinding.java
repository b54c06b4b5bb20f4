/*
 * Connects GroupAllMemberActivity's annotated view fields to views found under a root view, and
 * sends back-button clicks to target.onClick() through a debouncing listener. unbind nulls those
 * fields and removes the click listener.
 */
package com.hyphenate.easeim.section.group.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvalin.ultraslope.R;

public class GroupAllMemberActivity_ViewBinding implements Unbinder {
  private GroupAllMemberActivity target;

  private View ivBackView;

  public GroupAllMemberActivity_ViewBinding(GroupAllMemberActivity target) {
    // Without an explicit root, views are looked up under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public GroupAllMemberActivity_ViewBinding(final GroupAllMemberActivity target, View source) {
    this.target = target;

    View view;
    // Fails when the layout has no iv_back view. The description string names the field and method
    // for the error message.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    // Kept so that unbind can detach the click listener later.
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.tvTitleName = Utils.findRequiredViewAsType(source, com.hyphenate.easeui.R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
    target.query = Utils.findRequiredViewAsType(source, R.id.query, "field 'query'", EditText.class);
    target.searchClear = Utils.findRequiredViewAsType(source, R.id.search_clear, "field 'searchClear'", ImageButton.class);
  }

  @Override
  public void unbind() {
    GroupAllMemberActivity target = this.target;
    // Clearing target makes a second unbind call throw instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitleName = null;
    target.rvData = null;
    target.query = null;
    target.searchClear = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
