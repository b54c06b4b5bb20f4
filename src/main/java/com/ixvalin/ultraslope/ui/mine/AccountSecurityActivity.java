/*
 * Account-security menu with a back arrow and three rows that open the password change screen, the
 * mobile change screen or the account-closing screen. One click handler serves all four views: it
 * drops taps that ClickUtil reports as a fast double click, then dispatches on the view id.
 */
package com.ixvalin.ultraslope.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.ixvalin.ultraslope.R;
import com.ixvalin.ultraslope.base.MyBaseActivity;
import com.ralnoria.common.util.ClickUtil;

public class AccountSecurityActivity extends MyBaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;

    /**
     * Built from the context alone with no extras, so the opened screen needs no input.
     */
    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, AccountSecurityActivity.class);
        return intent;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ivBack.setVisibility(View.VISIBLE);
        tvTitleName.setText("账号安全");
    }

    private void removeAccount() {
        // Opens CloseAccountActivity directly with startActivity, while the other rows go through
        // ActivityUtils and each target's own newIntent.
        Intent intent = new Intent(this, CloseAccountActivity.class);
        startActivity(intent);
    }

    @OnClick({R.id.iv_back, R.id.layout_modify_pwd, R.id.layout_modify_mobile, R.id.btn_remove_account})
    public void onClick(View view) {
        // The early return comes before the switch, so a filtered tap does nothing at all, not
        // even closing the screen.
        if (ClickUtil.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.layout_modify_pwd:
                ActivityUtils.startActivity(ModifyAppPwdActivity.newIntent(this));
                break;
            case R.id.layout_modify_mobile:
                ActivityUtils.startActivity(ModifyAppMobileActivity.newIntent(this));
                break;
            case R.id.btn_remove_account:
                removeAccount();
                break;
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_account_security;
    }
}
