/*
 * ButterKnife binding for WebActivity. It fills ivBack, tvTitleName and wv from the layout and
 * sends back-button taps to target.onClick through a debouncing listener, and unbind sets these
 * fields to null and removes the listener.
 */
package com.ixvalin.ultraslope.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvalin.ultraslope.R;
import com.ixvalin.ultraslope.widget.webview.MyWebView;

public class WebActivity_ViewBinding implements Unbinder {
  private WebActivity target;

  private View ivBackView;

  public WebActivity_ViewBinding(WebActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WebActivity_ViewBinding(final WebActivity target, View source) {
    this.target = target;

    View view;
    // The back view is looked up once and used both for the ivBack field, after a cast to
    // ImageView, and for the click listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.wv = Utils.findRequiredViewAsType(source, R.id.view_web, "field 'wv'", MyWebView.class);
  }

  @Override
  public void unbind() {
    WebActivity target = this.target;
    // A second call to unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitleName = null;
    target.wv = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
