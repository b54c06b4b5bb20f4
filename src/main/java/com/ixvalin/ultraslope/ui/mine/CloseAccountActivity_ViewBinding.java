/*
 * Binds CloseAccountActivity's seven view fields and sends clicks from four views (the back arrow,
 * the eye icon, the next button and the close-account button) to its onClick(View), where the view
 * id picks the action. Views that get a listener are stored in their own fields, so unbind can
 * clear the activity's fields and then detach every listener. A second unbind throws.
 */
package com.ixvalin.ultraslope.ui.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvalin.ultraslope.R;

public class CloseAccountActivity_ViewBinding implements Unbinder {
    private CloseAccountActivity target;

    private View ivBackView;

    private View ivPwdView;

    private View btnNextView;

    private View btnCloseAccountView;

    public CloseAccountActivity_ViewBinding(CloseAccountActivity target) {
        // Lookups search the whole window, starting from its decor view.
        this(target, target.getWindow().getDecorView());
    }

    public CloseAccountActivity_ViewBinding(final CloseAccountActivity target, View source) {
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
        target.llStepOne = Utils.findRequiredViewAsType(source, R.id.ll_step_one, "field 'llStepOne'", LinearLayout.class);
        target.editPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'editPwd'", EditText.class);
        // ivPwd and btnNext are both fields and click targets, so the looked-up view is reused for
        // the listener.
        target.ivPwd = Utils.castView(view = Utils.findRequiredView(source, R.id.iv_pwd, "field 'ivPwd' and method 'onClick'"), R.id.iv_pwd, "field 'ivPwd'", ImageView.class);
        ivPwdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.btnNext = Utils.castView(view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'"), R.id.btn_next, "field 'btnNext'", TextView.class);
        btnNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.rlStepTwo = Utils.findRequiredViewAsType(source, R.id.rl_step_two, "field 'rlStepTwo'", LinearLayout.class);
        // btn_close_account is not a field in the activity. This binding's reference is the only
        // one, and it is used to clear the listener.
        view = Utils.findRequiredView(source, R.id.btn_close_account, "method 'onClick'");
        btnCloseAccountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        CloseAccountActivity target = this.target;
        // target is nulled before the fields are cleared, so a repeated call throws instead of
        // acting twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.tvTitleName = null;
        target.llStepOne = null;
        target.editPwd = null;
        target.ivPwd = null;
        target.btnNext = null;
        target.rlStepTwo = null;

        // Each kept view drops its listener, because the anonymous listener captures the activity
        // and would otherwise keep it reachable from the view.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        ivPwdView.setOnClickListener(null);
        ivPwdView = null;
        btnNextView.setOnClickListener(null);
        btnNextView = null;
        btnCloseAccountView.setOnClickListener(null);
        btnCloseAccountView = null;
    }
}
