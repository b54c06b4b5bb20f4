/*
 * Binds AccountSecurityActivity's back arrow and title fields and routes clicks from four views to
 * the single onClick(View). The clicked view is passed along, so its id picks the action. Each
 * clickable view is kept in its own field so unbind can detach its listener, and unbind clears the
 * activity's fields and those listeners and can run only once.
 */
package com.ixvalin.ultraslope.ui.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvalin.ultraslope.R;

public class AccountSecurityActivity_ViewBinding implements Unbinder {
    private AccountSecurityActivity target;

    private View ivBackView;

    private View layoutModifyMobileView;

    private View layoutModifyPwdView;

    private View btnRemoveAccountView;

    public AccountSecurityActivity_ViewBinding(AccountSecurityActivity target) {
        // Lookups start at the window's decor view, so they cover the whole activity layout.
        this(target, target.getWindow().getDecorView());
    }

    public AccountSecurityActivity_ViewBinding(final AccountSecurityActivity target,
            View source) {
        this.target = target;

        View view;
        // The back arrow is both a bound field and a click target, so one lookup fills the field
        // and also yields the view for the listener.
        target.ivBack = Utils.castView(view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'"), R.id.iv_back, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
        // The three rows below are click targets only. No activity field holds them, so this class
        // keeps the only references.
        view = Utils.findRequiredView(source, R.id.layout_modify_mobile, "method 'onClick'");
        layoutModifyMobileView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_modify_pwd, "method 'onClick'");
        layoutModifyPwdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_remove_account, "method 'onClick'");
        btnRemoveAccountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        AccountSecurityActivity target = this.target;
        // A null target means unbind already ran, and this guard makes a second call fail loudly.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.tvTitleName = null;

        // Listeners are removed from the kept views, because each anonymous listener holds the
        // released activity.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        layoutModifyMobileView.setOnClickListener(null);
        layoutModifyMobileView = null;
        layoutModifyPwdView.setOnClickListener(null);
        layoutModifyPwdView = null;
        btnRemoveAccountView.setOnClickListener(null);
        btnRemoveAccountView = null;
    }
}
