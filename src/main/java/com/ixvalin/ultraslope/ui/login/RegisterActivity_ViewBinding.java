/*
 * Connects RegisterActivity's annotated view fields and click handler to views in its layout, and
 * disconnects them again. The constructor finds each required view by id, assigns the six field
 * views, and routes clicks on six views to the activity's single onClick. Three of these (the
 * login link, the register button and the back button) are bound only for clicks and have no
 * field. unbind clears the fields, removes every listener and may run only once.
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

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private RegisterActivity target;

  /**
   * Each stored view below exists so unbind can remove the click listener set on it.
   */
  private View tvVerCodeView;

  private View tvAreaCodeView;

  private View ivAgreeView;

  /**
   * The login link, register button and back button are kept only here, since the activity has no
   * fields for them.
   */
  private View layoutLoginView;

  private View tvRegisterView;

  private View ivBackView;

  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Uses the activity's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has a different type; the
    // string names the field in that message.
    target.etTel = Utils.findRequiredViewAsType(source, R.id.et_tel, "field 'etTel'", EditText.class);
    target.etVerCode = Utils.findRequiredViewAsType(source, R.id.et_ver_code, "field 'etVerCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_ver_code, "field 'tvVerCode' and method 'onClick'");
    target.tvVerCode = Utils.castView(view, R.id.tv_ver_code, "field 'tvVerCode'", TextView.class);
    tvVerCodeView = view;
    // Debouncing drops quick repeat taps, so one tap cannot request two verification codes.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_area_code, "field 'tvAreaCode' and method 'onClick'");
    target.tvAreaCode = Utils.castView(view, R.id.tv_area_code, "field 'tvAreaCode'", TextView.class);
    tvAreaCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvAgreePrivacy = Utils.findRequiredViewAsType(source, R.id.tv_agree_privacy, "field 'tvAgreePrivacy'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_agree, "field 'ivAgree' and method 'onClick'");
    target.ivAgree = Utils.castView(view, R.id.iv_agree, "field 'ivAgree'", ImageView.class);
    ivAgreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Bound only for clicks, so no cast or field assignment follows.
    view = Utils.findRequiredView(source, R.id.layout_login, "method 'onClick'");
    layoutLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register, "method 'onClick'");
    tvRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // Fails fast on a second call instead of clearing already-null state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the six views that were assigned to fields are cleared on the activity.
    target.etTel = null;
    target.etVerCode = null;
    target.tvVerCode = null;
    target.tvAreaCode = null;
    target.tvAgreePrivacy = null;
    target.ivAgree = null;

    // Listeners are removed so the views stop referencing the activity through the click
    // callbacks.
    tvVerCodeView.setOnClickListener(null);
    tvVerCodeView = null;
    tvAreaCodeView.setOnClickListener(null);
    tvAreaCodeView = null;
    ivAgreeView.setOnClickListener(null);
    ivAgreeView = null;
    layoutLoginView.setOnClickListener(null);
    layoutLoginView = null;
    tvRegisterView.setOnClickListener(null);
    tvRegisterView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
