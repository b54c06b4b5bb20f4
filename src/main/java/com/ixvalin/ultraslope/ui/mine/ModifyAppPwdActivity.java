/*
 * Reads three password fields, checks them locally in a fixed order and stops at the first failure
 * with a message. Only then does it chain two server calls, starting the second from the first
 * one's success callback. The running dialog opened before the first call is closed only in the
 * final success callback, which also closes the screen.
 */
package com.ixvalin.ultraslope.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvalin.ultraslope.R;
import com.ixvalin.ultraslope.base.MyBaseActivity;
import com.ixvalin.ultraslope.biz.CommonBiz;
import com.ralnoria.common.util.VerifyUtil;
import com.ralnoria.common.widget.ToastHelper;

/**
 * Change of the login password: old, new and confirmation. The old password is checked with
 * verifyPassword first, then changePassword(old, new) is sent.
 */
public class ModifyAppPwdActivity extends MyBaseActivity {

    /**
     * Bound in initView. submit reads all three, so the title-bar listener that calls it is set
     * only after they are assigned.
     */
    private EditText etOldPwd;
    private EditText etPwd;
    private EditText etConfirmPwd;

    public static Intent newIntent(Context context) {
        return new Intent(context, ModifyAppPwdActivity.class);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_modify_app_pwd;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.iv_back).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_title_name)).setText("修改密码");
        etOldPwd = findViewById(R.id.et_old_pwd);
        etPwd = findViewById(R.id.et_pwd);
        etConfirmPwd = findViewById(R.id.et_confirm_pwd);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        // The right-hand title-bar text serves as the submit button.
        findViewById(R.id.tv_right).setOnClickListener(v -> submit());
    }

    private void submit() {
        String oldPwd = etOldPwd.getText().toString();
        String newPwd = etPwd.getText().toString();
        // Only emptiness is checked for the old password; whether it is correct is left to the
        // server.
        if (TextUtils.isEmpty(oldPwd)) {
            ToastHelper.show("请输入原密码");
            return;
        }
        // validPwd decides the rules for the new password and reports any problem itself, so this
        // branch shows no toast.
        if (!VerifyUtil.validPwd(this, newPwd)) {
            return;
        }
        // Exact, case-sensitive comparison: a trailing space in one entry makes the two differ.
        if (!newPwd.equals(etConfirmPwd.getText().toString())) {
            ToastHelper.show("两次输入的密码不一致");
            return;
        }
        showRunningDialog();
        // The verified result is not read. Reaching this callback is what lets changePassword
        // start.
        startTask(CommonBiz.getInstance().verifyPassword(oldPwd), verified ->
                startTask(CommonBiz.getInstance().changePassword(oldPwd, newPwd), changed -> {
                    dismissRunningDialog();
                    ToastHelper.show("修改成功");
                    finish();
                }));
    }
}
