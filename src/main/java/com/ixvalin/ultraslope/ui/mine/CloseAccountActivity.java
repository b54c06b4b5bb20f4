/*
 * Two-step screen for closing the account. Step one takes a password and, once it is non-empty,
 * hides itself and shows step two. The close button there asks for confirmation, sends the
 * password through CommonBiz.closeAccount, then logs out of the IM session and opens
 * StartActivity. The back arrow and the system back key share one rule: from step two they return
 * to step one, and from step one they close the screen. Which step is showing is recorded only in
 * the visibility of the two layouts.
 */
package com.ixvalin.ultraslope.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.ixvalin.ultraslope.R;
import com.ixvalin.ultraslope.biz.CommonBiz;
import com.ixvalin.ultraslope.data.request.ReqCloseAccount;
import com.ixvalin.ultraslope.ui.StartActivity;
import com.hyphenate.EMCallBack;
import com.hyphenate.easeim.DemoHelper;
import com.hyphenate.easeim.section.base.BaseInitActivity;
import com.ralnoria.common.util.ClickUtil;
import com.ralnoria.common.util.DialogUtil;
import com.ralnoria.common.util.ScreenUtils;
import com.ralnoria.common.widget.PreferencesHelper;
import com.ralnoria.common.widget.ToastHelper;

public class CloseAccountActivity extends BaseInitActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.ll_step_one)
    LinearLayout llStepOne;
    @BindView(R.id.et_pwd)
    EditText editPwd;
    @BindView(R.id.iv_pwd)
    ImageView ivPwd;
    @BindView(R.id.btn_next)
    TextView btnNext;
    @BindView(R.id.rl_step_two)
    LinearLayout rlStepTwo;

    @Override
    protected int getLayoutId() {
        return R.layout.close_account_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ivBack.setVisibility(View.VISIBLE);
        tvTitleName.setText(getString(R.string.close_account_title));
    }


    @OnClick({R.id.iv_back, R.id.iv_pwd, R.id.btn_next, R.id.btn_close_account})
    public void onClick(View v) {
        if (ClickUtil.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_back:
                if (llStepOne.getVisibility() == View.VISIBLE) {
                    finish();
                } else {
                    llStepOne.setVisibility(View.VISIBLE);
                    rlStepTwo.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_next:
                // The text is trimmed, so a password of only spaces counts as empty and the screen
                // stays on step one.
                String pwd = editPwd.getText().toString().trim();
                if (TextUtils.isEmpty(pwd)) {
                    ToastHelper.show(getString(R.string.input_password_hint));
                    return;
                }
                // Hides the keyboard as the password field goes out of view.
                ScreenUtils.hideSoftInputMethod(this);
                llStepOne.setVisibility(View.GONE);
                rlStepTwo.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_pwd:
                // The selected state of ivPwd records whether the password is shown: selected
                // means plain text, and unselected means masked.
                if (ivPwd.isSelected()) {
                    ivPwd.setSelected(false);
                    editPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    ivPwd.setSelected(true);
                    editPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                // Puts the cursor back at the end of the text after the input type changes.
                editPwd.setSelection(editPwd.getText().toString().length());
                break;
            case R.id.btn_close_account:
                closeAccount();
                break;

            default:
                break;
        }
    }

    private void closeAccount() {
        // Read again here, untrimmed, because step two has no field of its own, so the password
        // typed in step one is what gets sent.
        String pwd = editPwd.getText().toString();
        if (TextUtils.isEmpty(pwd)) {
            ToastHelper.show(getString(R.string.input_password_hint));
            return;
        }
        ReqCloseAccount request = new ReqCloseAccount();
        request.setPassword(pwd);
        // The request is sent only from the dialog's listener, so nothing reaches the server
        // unless the user confirms.
        DialogUtil.showDialogWithListener(this, getString(R.string.remove_account_confirm), v -> httpRemoveAccount(request));
    }

    private void httpRemoveAccount(ReqCloseAccount req) {
        // After the close call, the IM session is logged out. Whether the logout succeeds or fails,
        // the other screens are cleared and StartActivity opened.
        startTask(CommonBiz.getInstance().closeAccount(req), response -> {
                DemoHelper.getInstance().logout(true, new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        // Screen changes from the logout callback are posted to the UI thread.
                        CloseAccountActivity.this.runOnUiThread(() -> {
                            finishOtherActivities();
                            ActivityUtils.startActivity(new Intent(CloseAccountActivity.this, StartActivity.class));
                            finish();
                        });
                    }

                    @Override
                    public void onError(int code, String message) {
                        // After a failed logout the saved token is removed first, then the success
                        // path is reused.
                        PreferencesHelper.getInstance().remove(CloseAccountActivity.this, "token");
                        onSuccess();
                    }

                    @Override
                    public void onProgress(int progress, String status) {

                    }
                });
        });
    }

    @Override
    public void onBackPressed() {
        if (llStepOne.getVisibility() == View.VISIBLE) {
            super.onBackPressed();
        } else {
            llStepOne.setVisibility(View.VISIBLE);
            rlStepTwo.setVisibility(View.GONE);
        }
    }

}
