/*
 * Binds OperatorGuideDetailActivity's back button, title text and web view from the window's decor
 * view. It routes debounced back-button clicks to the activity's no-argument onClick. unbind
 * clears the three fields and the listener and may be called only once.
 */
package com.ixvalin.ultraslope.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvalin.ultraslope.R;
import com.ixvalin.ultraslope.widget.webview.MyWebView;

public class OperatorGuideDetailActivity_ViewBinding implements Unbinder {
    private OperatorGuideDetailActivity target;

    private View ivBackView;

    public OperatorGuideDetailActivity_ViewBinding(OperatorGuideDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public OperatorGuideDetailActivity_ViewBinding(final OperatorGuideDetailActivity target, View source) {
        this.target = target;

        View view;
        // Throws at bind time if iv_back is missing; the quoted text names the field and method
        // that needed it.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The activity's handler takes no view, so the clicked view is not passed on.
                target.onClick();
            }
        });
        target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
        // Throws at bind time if wv_content is missing or is not a MyWebView.
        target.wv = Utils.findRequiredViewAsType(source, R.id.wv_content, "field 'wv'", MyWebView.class);
    }

    @Override
    public void unbind() {
        OperatorGuideDetailActivity target = this.target;
        // A second unbind finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.tvTitleName = null;
        target.wv = null;

        // Removing the listener releases the anonymous class that holds the activity.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }
}
