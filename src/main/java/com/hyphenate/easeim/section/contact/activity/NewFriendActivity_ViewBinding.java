/*
 * Binds the new-friend activity's views to its fields and sends clicks on the back and right icons
 * to the activity's onClick. The constructor finds each view by id inside a source view, and
 * ButterKnife's Utils fails the lookup if a view is missing or has the wrong type. unbind then
 * clears the fields and listeners, and it can succeed only once per instance.
 */
package com.hyphenate.easeim.section.contact.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvalin.ultraslope.R;

public class NewFriendActivity_ViewBinding implements Unbinder {
  private NewFriendActivity target;

  /**
   * Holds the clickable view so that unbind can still detach its listener after the matching field
   * on target has been nulled.
   */
  private View ivBackView;

  private View ivRightView;

  public NewFriendActivity_ViewBinding(NewFriendActivity target) {
    // Uses the window's decor view as the source, so every id in the activity's content resolves;
    // the layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public NewFriendActivity_ViewBinding(final NewFriendActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener drops rapid repeat clicks and forwards the clicked view, so onClick
    // can tell the back icon from the right icon by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // This id and iv_right come from other modules' R classes, so the views are looked up in those
    // modules' layout resources.
    target.tvTitleName = Utils.findRequiredViewAsType(source, com.hyphenate.easeui.R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.query = Utils.findRequiredViewAsType(source, R.id.query, "field 'query'", EditText.class);
    target.searchClear = Utils.findRequiredViewAsType(source, R.id.search_clear, "field 'searchClear'", ImageButton.class);
    target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
    view = Utils.findRequiredView(source, com.ralnoria.common.R.id.iv_right, "field 'ivRight' and method 'onClick'");
    target.ivRight = Utils.castView(view, com.ralnoria.common.R.id.iv_right, "field 'ivRight'", ImageView.class);
    ivRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.ll_em = Utils.findRequiredViewAsType(source, R.id.ll_em, "field 'll_em'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    NewFriendActivity target = this.target;
    // A second unbind call fails here instead of nulling an already cleared binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitleName = null;
    target.query = null;
    target.searchClear = null;
    target.rvData = null;
    target.ivRight = null;
    target.ll_em = null;

    // The anonymous listeners capture target, so removing them keeps the views from holding the
    // activity after unbinding.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivRightView.setOnClickListener(null);
    ivRightView = null;
  }
}
