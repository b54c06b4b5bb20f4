/*
 * Shows the user service agreement screen with a fixed title and a visible back button that only
 * closes the activity. The class is marked @Deprecated.
 */
package com.ixvalin.ultraslope.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixvalin.ultraslope.R;
import com.ralnoria.common.base.BaseActivity;

/**
 * @desc 用户服务协议
 */
@Deprecated
public class ServiceAgreementActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;

    public static Intent newIntent(Context context) {
        return new Intent(context, ServiceAgreementActivity.class);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_service_agreement;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The back button is hidden by default, so it is made visible here.
        ivBack.setVisibility(View.VISIBLE);
        tvTitleName.setText("用户服务协议");
    }

    /**
     * The back button's only action is to close the activity.
     */
    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }
}
