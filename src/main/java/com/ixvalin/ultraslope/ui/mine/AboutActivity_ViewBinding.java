/*
 * Connects AboutActivity's annotated fields to views found under a source view and routes
 * back-arrow clicks to its onClick, and unbind reverses this. Each lookup is required and throws
 * if the id is absent, so binding must happen after the layout is set, and unbind may run only
 * once.
 */
package com.ixvalin.ultraslope.ui.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvalin.ultraslope.R;
import com.ixvalin.ultraslope.widget.webview.MyWebView;

public class AboutActivity_ViewBinding implements Unbinder {
    private AboutActivity target;

    private View ivBackView;

    public AboutActivity_ViewBinding(AboutActivity target) {
        // The one-argument form searches the whole window, starting at its decor view.
        this(target, target.getWindow().getDecorView());
    }

    public AboutActivity_ViewBinding(final AboutActivity target, View source) {
        this.target = target;

        View view;
        target.ivBack = Utils.castView(view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'"), R.id.iv_back, "field 'ivBack'", ImageView.class);
        // The clicked view is kept so unbind can detach its listener later.
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
        target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
        target.wv = Utils.findRequiredViewAsType(source, R.id.wv_content, "field 'wv'", MyWebView.class);
    }

    @Override
    public void unbind() {
        AboutActivity target = this.target;
        // Clearing target before the fields makes a second unbind throw instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.tvTitleName = null;
        target.wv = null;

        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }
}
