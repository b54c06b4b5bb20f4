/*
 * Connects the layout's views to CityActivity's fields by id, and sends clicks on the back and
 * clear buttons to the activity's onClick through debounced listeners. The constructor binds every
 * field and keeps the two clickable views, so unbind can later remove their listeners. unbind
 * clears all of these references and may be called only once.
 */
package com.ixvalin.ultraslope.ui.login;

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
import com.ixvalin.ultraslope.biz.HotTextView;
import com.hyphenate.easeui.widget.EaseSidebar;

public class CityActivity_ViewBinding implements Unbinder {
  private CityActivity target;

  private View ivBackView;

  private View searchClearView;

  public CityActivity_ViewBinding(CityActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public CityActivity_ViewBinding(final CityActivity target, View source) {
    this.target = target;

    View view;
    // The description string is used in the error raised when the view is missing from the layout
    // or has the wrong type.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    // The clickable view is kept so unbind can remove its listener.
    ivBackView = view;
    // DebouncingOnClickListener ignores fast repeated taps, so onClick does not run twice for one
    // double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
    target.sideBarContact = Utils.findRequiredViewAsType(source, R.id.side_bar_contact, "field 'sideBarContact'", EaseSidebar.class);
    target.floatingHeader = Utils.findRequiredViewAsType(source, R.id.floating_header, "field 'floatingHeader'", TextView.class);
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
    target.tvHot = Utils.findRequiredViewAsType(source, R.id.tv_hot, "field 'tvHot'", HotTextView.class);
  }

  @Override
  public void unbind() {
    CityActivity target = this.target;
    // A second unbind throws instead of failing quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitleName = null;
    target.rvData = null;
    target.sideBarContact = null;
    target.floatingHeader = null;
    target.query = null;
    target.searchClear = null;
    target.tvHot = null;

    // Removing the listeners stops them from keeping a reference to the activity after it is
    // unbound.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    searchClearView.setOnClickListener(null);
    searchClearView = null;
  }
}
