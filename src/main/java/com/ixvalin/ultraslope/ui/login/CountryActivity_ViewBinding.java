/*
 * Connects CountryActivity's view fields to views found by id in a source view. It routes clicks
 * on the back and clear-search buttons to the activity's onClick through debouncing listeners. The
 * one-argument constructor uses the window's decor view as the source. unbind clears the fields
 * and listeners and may be called only once.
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

public class CountryActivity_ViewBinding implements Unbinder {
  private CountryActivity target;

  /**
   * The two clickable views are kept so unbind can detach their listeners after the target's
   * fields are cleared.
   */
  private View ivBackView;

  private View searchClearView;

  public CountryActivity_ViewBinding(CountryActivity target) {
    // Searches the activity's whole window, so every bound id must exist somewhere in its content.
    this(target, target.getWindow().getDecorView());
  }

  public CountryActivity_ViewBinding(final CountryActivity target, View source) {
    this.target = target;

    View view;
    // The description string appears in the exception thrown when the id is missing or the view
    // has the wrong type.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // Rapid repeat clicks are collapsed before onClick runs. For example, a double tap on back
    // calls finish only once.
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
    CountryActivity target = this.target;
    // target is cleared first, so a second unbind fails here instead of nulling fields twice.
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

    // Removing the listeners stops these views from keeping a reference to the activity through
    // the anonymous classes.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    searchClearView.setOnClickListener(null);
    searchClearView = null;
  }
}
