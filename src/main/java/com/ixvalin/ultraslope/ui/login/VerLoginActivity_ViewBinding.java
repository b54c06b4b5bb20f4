/*
 * Looks up the login screen's views in a source view and stores six of them in fields of the
 * target activity. Clicks on seven views are sent to the target's single onClick method. Each
 * lookup is required, so the constructor fails if the target's layout lacks any of these ids.
 * unbind reverses both steps: it clears the activity fields, then detaches every listener it
 * attached, and it may run only once.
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

public class VerLoginActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private VerLoginActivity target;

  /**
   * Views kept so unbind can detach their click listeners; four of them have no matching activity
   * field and are held only for this.
   */
  private View tvVerCodeView;

  private View tvAreaCodeView;

  private View ivAgreeView;

  private View tvPwdLoginView;

  private View tvLoginView;

  private View layoutRegisterView;

  private View ivBackView;

  /**
   * Searches from the window's decor view, so any view in the activity's whole window hierarchy
   * can be found.
   */
  public VerLoginActivity_ViewBinding(VerLoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VerLoginActivity_ViewBinding(final VerLoginActivity target, View source) {
    this.target = target;

    View view;
    target.etTel = Utils.findRequiredViewAsType(source, R.id.et_tel, "field 'etTel'", EditText.class);
    target.etVerCode = Utils.findRequiredViewAsType(source, R.id.et_ver_code, "field 'etVerCode'", EditText.class);
    // The view is fetched once as a plain View and then cast, so the same instance fills the typed
    // activity field and gets the listener; the quoted text names both uses in any failure
    // message.
    view = Utils.findRequiredView(source, R.id.tv_ver_code, "field 'tvVerCode' and method 'onClick'");
    target.tvVerCode = Utils.castView(view, R.id.tv_ver_code, "field 'tvVerCode'", TextView.class);
    tvVerCodeView = view;
    // Every listener passes the clicked view to target.onClick, so the activity must branch on
    // that view; ButterKnife's debouncing drops further clicks that arrive before the previous one
    // is handled.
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
    view = Utils.findRequiredView(source, R.id.tv_pwd_login, "method 'onClick'");
    tvPwdLoginView = view;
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
    // The target is copied to a local and the field cleared before any other work, so a repeated
    // call fails at the check instead of reaching the views again.
    VerLoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etTel = null;
    target.etVerCode = null;
    target.tvVerCode = null;
    target.tvAreaCode = null;
    target.tvAgreePrivacy = null;
    target.ivAgree = null;

    // Each anonymous listener holds the activity, so a view that outlives the activity would
    // otherwise keep it reachable.
    tvVerCodeView.setOnClickListener(null);
    tvVerCodeView = null;
    tvAreaCodeView.setOnClickListener(null);
    tvAreaCodeView = null;
    ivAgreeView.setOnClickListener(null);
    ivAgreeView = null;
    tvPwdLoginView.setOnClickListener(null);
    tvPwdLoginView = null;
    tvLoginView.setOnClickListener(null);
    tvLoginView = null;
    layoutRegisterView.setOnClickListener(null);
    layoutRegisterView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
