/*
 * Binds the views of a ForgetPwdSetPwdActivity layout to the activity's fields and routes clicks
 * on the back and confirm views to its onClick. The constructor looks up each id in the source
 * view, which is the window's decor view when only the activity is passed. It stores the view
 * fields and keeps its own references to the two clickable views. unbind nulls the fields, removes
 * both listeners and throws if it is called a second time.
 */
package com.ixvalin.ultraslope.ui.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvalin.ultraslope.R;

public class ForgetPwdSetPwdActivity_ViewBinding implements Unbinder {
  private ForgetPwdSetPwdActivity target;

  private View ivBackView;

  private View tvConfirmView;

  public ForgetPwdSetPwdActivity_ViewBinding(ForgetPwdSetPwdActivity target) {
    // The one-argument form searches the activity's whole window for the ids.
    this(target, target.getWindow().getDecorView());
  }

  public ForgetPwdSetPwdActivity_ViewBinding(final ForgetPwdSetPwdActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // Clicks are debounced, then passed to onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    target.etConfirmPwd = Utils.findRequiredViewAsType(source, R.id.et_confirm_pwd, "field 'etConfirmPwd'", EditText.class);
    // tv_confirm gets a click handler but no field, so tvConfirmView is its only reference.
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onClick'");
    tvConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ForgetPwdSetPwdActivity target = this.target;
    // target is nulled before anything else is cleared, which makes any later unbind call fail at
    // this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitleName = null;
    target.etPwd = null;
    target.etConfirmPwd = null;

    // Removing the listeners drops the anonymous classes that capture the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
  }
}
