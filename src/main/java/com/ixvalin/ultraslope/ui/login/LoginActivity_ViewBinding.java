/*
 * Binds LoginActivity's views from a root view: six view fields are filled, and seven views each
 * get a debounced click listener that calls the activity's single onClick. The clickable views are
 * kept here so unbind can later null the activity's fields, remove every listener and drop the
 * references; a second unbind throws.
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

/**
 * Butter Knife binding for LoginActivity. It fills the view fields and routes every listed click to
 * one onClick method. unbind() undoes both.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind treats null as already unbound.
   */
  private LoginActivity target;

  /**
   * Each of these view fields holds a clickable view only so unbind can remove its listener.
   */
  private View tvAreaCodeView;

  private View tvForgetPwdView;

  private View tvLoginView;

  private View layoutRegisterView;

  private View tvVerLoginView;

  private View ivPwdView;

  private View ivAgreeView;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Without an explicit root, views are looked up under the window's decor view, so the content
    // view must already be set when binding.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Throws when the id is missing from the layout or the view is of another type; the
    // description string names the field in that message.
    target.etTel = Utils.findRequiredViewAsType(source, R.id.et_tel, "field 'etTel'", EditText.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    target.tvAgreePrivacy = Utils.findRequiredViewAsType(source, R.id.tv_agree_privacy, "field 'tvAgreePrivacy'", TextView.class);
    // tv_area_code is both a field and a click target, so it is found once, cast into the field
    // and also given the listener.
    view = Utils.findRequiredView(source, R.id.tv_area_code, "field 'tvAreaCode' and method 'onClick'");
    target.tvAreaCode = Utils.castView(view, R.id.tv_area_code, "field 'tvAreaCode'", TextView.class);
    tvAreaCodeView = view;
    // The debouncing listener drops rapid repeat clicks, then passes the view to onClick, which
    // tells the buttons apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // tv_forget_pwd, tv_login, layout_register and tv_ver_login have no field in the activity and
    // are bound only for clicks.
    view = Utils.findRequiredView(source, R.id.tv_forget_pwd, "method 'onClick'");
    tvForgetPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login, "method 'onClick'");
    tvLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_register, "method 'onClick'");
    layoutRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ver_login, "method 'onClick'");
    tvVerLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_pwd, "field 'ivPwd' and method 'onClick'");
    target.ivPwd = Utils.castView(view, R.id.iv_pwd, "field 'ivPwd'", ImageView.class);
    ivPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_agree, "field 'ivAgree' and method 'onClick'");
    target.ivAgree = Utils.castView(view, R.id.iv_agree, "field 'ivAgree'", ImageView.class);
    ivAgreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // Unbinding twice fails loudly instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity no longer holds references to these views.
    target.tvAreaCode = null;
    target.etTel = null;
    target.etPwd = null;
    target.ivPwd = null;
    target.ivAgree = null;
    target.tvAgreePrivacy = null;

    // Each listener is removed before its reference is dropped, so the views stop calling back
    // into the activity.
    tvAreaCodeView.setOnClickListener(null);
    tvAreaCodeView = null;
    tvForgetPwdView.setOnClickListener(null);
    tvForgetPwdView = null;
    tvLoginView.setOnClickListener(null);
    tvLoginView = null;
    layoutRegisterView.setOnClickListener(null);
    layoutRegisterView = null;
    tvVerLoginView.setOnClickListener(null);
    tvVerLoginView = null;
    ivPwdView.setOnClickListener(null);
    ivPwdView = null;
    ivAgreeView.setOnClickListener(null);
    ivAgreeView = null;
  }
}
