/*
 * Fills CheckVersionActivity's four view fields from a source view and attaches debouncing click
 * listeners to the back arrow and the update row, both of which call onClick(View). The two
 * clickable views are also kept here so unbind can remove their listeners after clearing the
 * activity's fields. unbind throws if it is called a second time.
 */
package com.ixvalin.ultraslope.ui.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvalin.ultraslope.R;

public class CheckVersionActivity_ViewBinding implements Unbinder {
    private CheckVersionActivity target;

    private View ivBackView;

    private View layoutUpdataView;

    public CheckVersionActivity_ViewBinding(CheckVersionActivity target) {
        // The search starts from the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public CheckVersionActivity_ViewBinding(final CheckVersionActivity target, View source) {
        this.target = target;

        View view;
        target.ivBack = Utils.castView(view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'"), R.id.iv_back, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
        // A missing id throws at bind time, naming the field in the message, rather than failing
        // later inside initView.
        target.tvVersionCode = Utils.findRequiredViewAsType(source, R.id.tv_versioncode, "field 'tvVersionCode'", TextView.class);
        target.ivRed = Utils.findRequiredViewAsType(source, R.id.iv_red, "field 'ivRed'", ImageView.class);
        // The update row has no field in the activity, so this binding holds the only reference.
        view = Utils.findRequiredView(source, R.id.layout_updata, "method 'onClick'");
        layoutUpdataView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        CheckVersionActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first is what lets the guard above detect a repeated unbind.
        this.target = null;

        target.ivBack = null;
        target.tvTitleName = null;
        target.tvVersionCode = null;
        target.ivRed = null;

        ivBackView.setOnClickListener(null);
        ivBackView = null;
        layoutUpdataView.setOnClickListener(null);
        layoutUpdataView = null;
    }
}
