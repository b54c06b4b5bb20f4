/*
 * Binds the ModifyUltraSlopeActivity views by id into its fields and sends back-icon and
 * confirm-text clicks to its onClick(View). Construction must follow setting the content view.
 * unbind clears the fields and listeners and may run only once.
 */
package com.ixvalin.ultraslope.ui.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvalin.ultraslope.R;
import com.ralnoria.common.widget.ClearEditText;

public class ModifyUltraSlopeActivity_ViewBinding implements Unbinder {
  private ModifyUltraSlopeActivity target;

  private View ivBackView;

  private View tvRightView;

  public ModifyUltraSlopeActivity_ViewBinding(ModifyUltraSlopeActivity target) {
    // The decor view is the search root, so any view in the window can be found.
    this(target, target.getWindow().getDecorView());
  }

  public ModifyUltraSlopeActivity_ViewBinding(final ModifyUltraSlopeActivity target,
      View source) {
    this.target = target;

    View view;
    // A missing id throws at once, with a message naming the field and method.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // Clicks that arrive before the listener re-enables are dropped, so a fast double tap on
    // confirm does not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onClick'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    tvRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The type check uses ClearEditText, which is the type the activity field declares.
    target.etId = Utils.findRequiredViewAsType(source, R.id.et_id, "field 'etId'", ClearEditText.class);
  }

  @Override
  public void unbind() {
    ModifyUltraSlopeActivity target = this.target;
    // Guards against a second unbind once target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitleName = null;
    target.tvRight = null;
    target.etId = null;

    // Detaching the listeners drops the references from the views to the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvRightView.setOnClickListener(null);
    tvRightView = null;
  }
}
