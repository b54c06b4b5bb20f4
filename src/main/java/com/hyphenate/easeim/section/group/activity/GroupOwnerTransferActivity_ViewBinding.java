/*
 * Butter Knife view binding for the owner transfer screen. The constructor assigns the title, the
 * search query field, the data list and three clickable views: back, the search clear button and
 * the right button. All three clicks reach the same target.onClick, so that method must switch on
 * the view id. The views must exist in the source, by default the activity's decor view.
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

/**
 * Butter Knife binding for GroupOwnerTransferActivity. It fills the view fields and routes every listed click to
 * one onClick method. unbind() undoes both.
 */
public class GroupOwnerTransferActivity_ViewBinding implements Unbinder {
  private GroupOwnerTransferActivity target;

  /**
   * One View field per click binding, held only so unbind can detach the listener.
   */
  private View ivBackView;

  private View searchClearView;

  private View tvRightView;

  public GroupOwnerTransferActivity_ViewBinding(GroupOwnerTransferActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GroupOwnerTransferActivity_ViewBinding(final GroupOwnerTransferActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType both finds the view and checks its type; a missing view or a view of
    // another class fails at bind time with the field name in the message.
    target.tvTitleName = Utils.findRequiredViewAsType(source, com.hyphenate.easeui.R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.query = Utils.findRequiredViewAsType(source, R.id.query, "field 'query'", EditText.class);
    target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // Each listener is a DebouncingOnClickListener, so a quick second tap on any of these buttons
    // is dropped rather than handled twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The clear button is bound as an ImageButton; the layout's view with this id must be one.
    view = Utils.findRequiredView(source, R.id.search_clear, "field 'searchClear' and method 'onClick'");
    target.searchClear = Utils.castView(view, R.id.search_clear, "field 'searchClear'", ImageButton.class);
    searchClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // tv_right comes from the common module's R class; the other ids here come from the app's R,
    // except the title from easeui.
    view = Utils.findRequiredView(source, com.ralnoria.common.R.id.tv_right, "field 'tvRight' and method 'onClick'");
    target.tvRight = Utils.castView(view, com.ralnoria.common.R.id.tv_right, "field 'tvRight'", TextView.class);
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
    GroupOwnerTransferActivity target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every injected field is nulled, so the activity must not touch these views after unbind.
    target.ivBack = null;
    target.tvTitleName = null;
    target.tvRight = null;
    target.query = null;
    target.searchClear = null;
    target.rvData = null;

    // Listener removal comes after the fields are nulled but uses the binding's own view
    // references, which are still set at this point.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    searchClearView.setOnClickListener(null);
    searchClearView = null;
    tvRightView.setOnClickListener(null);
    tvRightView = null;
  }
}
