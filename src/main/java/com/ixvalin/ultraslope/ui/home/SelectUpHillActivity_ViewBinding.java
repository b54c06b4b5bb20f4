/*
 * Binds SelectUpHillActivity's views. Each required view is looked up in the root (the window's
 * decor view by default) and assigned to the activity's field. The back button, the confirm text
 * and the create-new row get debouncing click listeners that ignore rapid repeat taps and forward
 * to the activity's onClick. The search box, list, title and clear button are only bound, because
 * the activity wires their listeners itself. unbind() may run once: it nulls the fields and
 * detaches the three listeners.
 */
package com.ixvalin.ultraslope.ui.home;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvalin.ultraslope.R;

public class SelectUpHillActivity_ViewBinding implements Unbinder {
  private SelectUpHillActivity target;

  private View ivBackView;

  /**
   * The create-new row has no field in the activity, so this is the only reference to it, kept for
   * unbind().
   */
  private View llCreateNewView;

  private View tvRightView;

  @UiThread
  public SelectUpHillActivity_ViewBinding(SelectUpHillActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectUpHillActivity_ViewBinding(SelectUpHillActivity target, View source) {
    this.target = target;

    View view;
    // A missing or wrongly typed view fails here at bind time, with a message naming the field and
    // method, rather than later on first use.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onClick'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    tvRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.query = Utils.findRequiredViewAsType(source, R.id.query, "field 'query'", EditText.class);
    target.searchClear = Utils.findRequiredViewAsType(source, R.id.search_clear, "field 'searchClear'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_createNew, "method 'onClick'");
    llCreateNewView = view;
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
    SelectUpHillActivity target = this.target;
    // Throws on a repeated call, because target was cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitleName = null;
    target.tvRight = null;
    target.rvList = null;
    target.query = null;
    target.searchClear = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvRightView.setOnClickListener(null);
    tvRightView = null;
    llCreateNewView.setOnClickListener(null);
    llCreateNewView = null;
  }
}
