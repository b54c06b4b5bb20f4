/*
 * Connects GroupChatMuteActivity's annotated view fields to views found under a root view. Clicks
 * on both the back button and the search-clear button go to target.onClick(View) through
 * debouncing listeners. unbind nulls the fields and detaches both click listeners.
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

public class GroupChatMuteActivity_ViewBinding implements Unbinder {
  private GroupChatMuteActivity target;

  private View ivBackView;

  private View searchClearView;

  public GroupChatMuteActivity_ViewBinding(GroupChatMuteActivity target) {
    // Without an explicit root, views are looked up under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public GroupChatMuteActivity_ViewBinding(final GroupChatMuteActivity target, View source) {
    this.target = target;

    View view;
    // Fails when the layout has no iv_back view. The description names the field and method for
    // the error message.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    // Kept so that unbind can detach the click listener.
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvTitleName = Utils.findRequiredViewAsType(source, com.hyphenate.easeui.R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.query = Utils.findRequiredViewAsType(source, R.id.query, "field 'query'", EditText.class);
    // search_clear gets this binding's click listener as well as its field.
    view = Utils.findRequiredView(source, R.id.search_clear, "field 'searchClear' and method 'onClick'");
    target.searchClear = Utils.castView(view, R.id.search_clear, "field 'searchClear'", ImageButton.class);
    // Kept so that unbind can detach the click listener.
    searchClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GroupChatMuteActivity target = this.target;
    // Clearing target makes a second unbind call throw instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitleName = null;
    target.query = null;
    target.searchClear = null;
    target.rvData = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    // Both stored views lose their click listeners, and the references are dropped.
    searchClearView.setOnClickListener(null);
    searchClearView = null;
  }
}
