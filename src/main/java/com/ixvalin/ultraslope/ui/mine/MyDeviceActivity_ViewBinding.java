/*
 * Binds the views of a MyDeviceActivity layout into that activity's fields and sends clicks on
 * four views to its onClick method. The constructor finds each view by id under the source view,
 * casts it to the field's type and stores it on the target. Views that get a click listener are
 * also kept in this object's own fields, so unbind can detach those listeners. unbind releases
 * everything and may run only once after construction; a second call throws.
 */
package com.ixvalin.ultraslope.ui.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvalin.ultraslope.R;
import com.ixvalin.ultraslope.widget.DrawView;
import com.ixvalin.ultraslope.widget.JinDuView;

public class MyDeviceActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind clears it; the null value afterwards is what unbind checks to detect a
   * repeated call.
   */
  private MyDeviceActivity target;

  /**
   * Kept apart from target.ivBack so unbind can still remove this listener after it nulls the
   * activity's field.
   */
  private View ivBackView;

  private View tvConnectiondeviceView;

  private View tvUpdevView;

  private View layoutPurchaseDeviceView;

  public MyDeviceActivity_ViewBinding(MyDeviceActivity target) {
    // Searches from the window's decor view, so every id must exist in the activity's current
    // content hierarchy or findRequiredView throws.
    this(target, target.getWindow().getDecorView());
  }

  public MyDeviceActivity_ViewBinding(final MyDeviceActivity target, View source) {
    this.target = target;

    View view;
    // The description string appears in the exception message if the id is not found, naming the
    // field and handler that needed it.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // ButterKnife's debouncing listener drops extra clicks that arrive in quick succession, so a
    // rapid double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvUnCon = Utils.findRequiredViewAsType(source, R.id.tv_un_con, "field 'tvUnCon'", TextView.class);
    target.drawView = Utils.findRequiredViewAsType(source, R.id.draw_view, "field 'drawView'", DrawView.class);
    target.tvDrawPercent = Utils.findRequiredViewAsType(source, R.id.tv_draw_percent, "field 'tvDrawPercent'", TextView.class);
    target.tv_version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tv_version'", TextView.class);
    // Bound as a plain View with no cast, so any widget type in the layout satisfies it.
    target.layoutDraw = Utils.findRequiredView(source, R.id.layout_draw, "field 'layoutDraw'");
    view = Utils.findRequiredView(source, R.id.tv_connectiondevice, "field 'tvConnectiondevice' and method 'onClick'");
    target.tvConnectiondevice = Utils.castView(view, R.id.tv_connectiondevice, "field 'tvConnectiondevice'", TextView.class);
    tvConnectiondeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_updev, "field 'tvUpdev' and method 'onClick'");
    target.tvUpdev = Utils.castView(view, R.id.tv_updev, "field 'tvUpdev'", TextView.class);
    tvUpdevView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvShenyuTime = Utils.findRequiredViewAsType(source, R.id.tv_shenyu_time, "field 'tvShenyuTime'", TextView.class);
    target.dev_updata_ll = Utils.findRequiredViewAsType(source, R.id.dev_updata_ll, "field 'dev_updata_ll'", LinearLayout.class);
    target.dev_info_ll = Utils.findRequiredViewAsType(source, R.id.dev_info_ll, "field 'dev_info_ll'", LinearLayout.class);
    target.jin_du_view = Utils.findRequiredViewAsType(source, R.id.jin_du_view, "field 'jin_du_view'", JinDuView.class);
    target.ivDeviceStatus = Utils.findRequiredViewAsType(source, R.id.iv_device_status, "field 'ivDeviceStatus'", ImageView.class);
    target.ivDevice = Utils.findRequiredViewAsType(source, R.id.iv_device, "field 'ivDevice'", ImageView.class);
    // Only the click handler is wired for this view; no activity field receives it, so unbind just
    // detaches the listener.
    view = Utils.findRequiredView(source, R.id.layout_purchase_device, "method 'onClick'");
    layoutPurchaseDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    MyDeviceActivity target = this.target;
    // Nulling target first makes any later unbind call fail here instead of touching views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields drops the activity's references to the view tree; any later use of
    // them in the activity will throw NullPointerException.
    target.ivBack = null;
    target.tvTitleName = null;
    target.tvName = null;
    target.tvUnCon = null;
    target.drawView = null;
    target.tvDrawPercent = null;
    target.tv_version = null;
    target.layoutDraw = null;
    target.tvConnectiondevice = null;
    target.tvUpdev = null;
    target.tvShenyuTime = null;
    target.dev_updata_ll = null;
    target.dev_info_ll = null;
    target.jin_du_view = null;
    target.ivDeviceStatus = null;
    target.ivDevice = null;

    // Removing the listeners stops the views from keeping the activity reachable through the
    // anonymous click handlers.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvConnectiondeviceView.setOnClickListener(null);
    tvConnectiondeviceView = null;
    tvUpdevView.setOnClickListener(null);
    tvUpdevView = null;
    layoutPurchaseDeviceView.setOnClickListener(null);
    layoutPurchaseDeviceView = null;
  }
}
