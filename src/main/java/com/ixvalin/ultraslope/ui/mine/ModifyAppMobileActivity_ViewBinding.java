/*
 * Connects ModifyAppMobileActivity to its content: views are looked up by id, by default under the
 * window's decor view, and stored in the activity's fields. The back, area-code, send-code and
 * confirm views get debouncing listeners that call the activity's onClick. unbind nulls those
 * fields and detaches the listeners, and it throws if run twice.
 */
package com.ixvalin.ultraslope.ui.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvalin.ultraslope.R;

public class ModifyAppMobileActivity_ViewBinding implements Unbinder {
  private ModifyAppMobileActivity target;

  private View ivBackView;

  private View tvAreaCodeView;

  private View tvVerCodeView;

  private View tvConfirmView;

  @UiThread
  public ModifyAppMobileActivity_ViewBinding(ModifyAppMobileActivity target) {
    // With no source given, the whole window's decor view is searched, which contains the layout
    // the activity set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyAppMobileActivity_ViewBinding(final ModifyAppMobileActivity target,
      View source) {
    this.target = target;

    View view;
    // A view that is both a field and a click target is found once, then cast with castView, so
    // the same instance gets the listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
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
    // tv_confirm has no field in the activity, so it is only found and wired for clicks.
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
  @CallSuper
  public void unbind() {
    ModifyAppMobileActivity target = this.target;
    // target doubles as the bound flag, and null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitleName = null;
    target.tvAreaCode = null;
    target.etTel = null;
    target.etVerCode = null;
    target.tvVerCode = null;

    // Only the four clickable views were kept here, so only they need their listeners cleared.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvAreaCodeView.setOnClickListener(null);
    tvAreaCodeView = null;
    tvVerCodeView.setOnClickListener(null);
    tvVerCodeView = null;
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
  }
}
