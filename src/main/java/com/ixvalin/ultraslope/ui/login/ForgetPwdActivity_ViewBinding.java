/*
 * Binds the views of a ForgetPwdActivity layout to the activity's fields and sends clicks on four
 * views to the activity's single onClick method. The constructor looks up each id inside the
 * source view, casts it to its field type and stores it in the activity. For each clickable view
 * it also keeps its own reference, so that unbind can later remove the listener. unbind clears the
 * fields, drops those listeners and can run only once, because it nulls target before it does
 * anything else.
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

public class ForgetPwdActivity_ViewBinding implements Unbinder {
  private ForgetPwdActivity target;

  private View ivBackView;

  private View tvAreaCodeView;

  private View tvVerCodeView;

  private View tvNextView;

  public ForgetPwdActivity_ViewBinding(ForgetPwdActivity target) {
    // When only the activity is given, the whole window's decor view is searched. Every id
    // therefore has to be present somewhere in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  public ForgetPwdActivity_ViewBinding(final ForgetPwdActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, and the quoted description names
    // the field and method that needed it.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener drops a second click that arrives while an earlier one is still
    // being handled. Each click then reaches onClick, which tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_area_code, "field 'tvAreaCode' and method 'onClick'");
    target.tvAreaCode = Utils.castView(view, R.id.tv_area_code, "field 'tvAreaCode'", TextView.class);
    tvAreaCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.etTel = Utils.findRequiredViewAsType(source, R.id.et_tel, "field 'etTel'", EditText.class);
    target.etVerCode = Utils.findRequiredViewAsType(source, R.id.et_ver_code, "field 'etVerCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_ver_code, "field 'tvVerCode' and method 'onClick'");
    target.tvVerCode = Utils.castView(view, R.id.tv_ver_code, "field 'tvVerCode'", TextView.class);
    tvVerCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // tv_next has a click handler but no field, so tvNextView is the only reference kept for
    // clearing it in unbind().
    view = Utils.findRequiredView(source, R.id.tv_next, "method 'onClick'");
    tvNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ForgetPwdActivity target = this.target;
    // The target is read and nulled first, so a second unbind call fails here instead of touching
    // already cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitleName = null;
    target.tvAreaCode = null;
    target.etTel = null;
    target.etVerCode = null;
    target.tvVerCode = null;

    // Each listener is an anonymous class that captures the activity, so removing it stops the
    // views from keeping the activity reachable.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvAreaCodeView.setOnClickListener(null);
    tvAreaCodeView = null;
    tvVerCodeView.setOnClickListener(null);
    tvVerCodeView = null;
    tvNextView.setOnClickListener(null);
    tvNextView = null;
  }
}
