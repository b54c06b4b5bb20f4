/*
 * Runs the last step of a password reset: it takes the phone number, verification code and area
 * prefix from the launching intent and checks the two password fields. It then submits the reset
 * as an async task behind a progress dialog. On success it posts ModifyPwdEvent and closes. The
 * class also holds a chat login path: loginIm signs into EMClient, and on success or code 200
 * loginSuc stores the credentials, loads chat data and routes by the saved user's status. loginSuc
 * depends on mEMClientRepository, which initView creates.
 */
package com.ixvalin.ultraslope.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.ixvalin.ultraslope.R;
import com.ixvalin.ultraslope.biz.CommonBiz;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeim.DemoApplication;
import com.hyphenate.easeim.DemoHelper;
import com.hyphenate.easeim.MainActivity;
import com.hyphenate.easeim.common.repositories.EMClientRepository;
import com.hyphenate.easeui.domain.EaseUser;
import com.ralnoria.common.base.BaseActivity;
import com.ralnoria.common.biz.UserManager;
import com.ralnoria.common.data.event.ModifyPwdEvent;
import com.ralnoria.common.data.response.UserResponse;
import com.ralnoria.common.util.ThreadUtils;
import com.ralnoria.common.widget.ToastHelper;

import org.greenrobot.eventbus.EventBus;

public class ForgetPwdSetPwdActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.et_confirm_pwd)
    EditText etConfirmPwd;

    /**
     * The extra keys "phone", "code" and "prefix" must match the ones initView reads back. A
     * mismatch would leave the matching field null.
     */
    public static Intent newIntent(Context context, String tel, String code, String prefix) {
        Intent intent = new Intent(context, ForgetPwdSetPwdActivity.class);
        intent.putExtra("phone", tel);
        intent.putExtra("code", code);
        intent.putExtra("prefix", prefix);
        return intent;
    }

    private String mTel;
    private String mCode;
    private String mPrefix;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_forget_pwd_set_pwd;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // If the activity was started without these extras, the values are null and are passed
        // unchanged to resetPasswordWithPhone.
        mTel = getIntent().getStringExtra("phone");
        mCode = getIntent().getStringExtra("code");
        mPrefix = getIntent().getStringExtra("prefix");
        ivBack.setVisibility(View.VISIBLE);
        tvTitleName.setText("忘记密码");
        // This is created here because loginSuc calls it, and that method must not run before
        // initView.
        mEMClientRepository = new EMClientRepository();
    }

    @OnClick({R.id.iv_back, R.id.tv_confirm})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_confirm:
                // Trimming means a password of only spaces counts as empty, and any leading or
                // trailing spaces are not part of the submitted password.
                String pwd = etPwd.getText().toString().trim();
                if (TextUtils.isEmpty(pwd)) {
                    ToastHelper.show("请输入密码");
                    return;
                }
                String confirmPwd = etConfirmPwd.getText().toString().trim();
                if (TextUtils.isEmpty(confirmPwd)) {
                    ToastHelper.show("请输入确认密码");
                    return;
                }
                // Both values are compared after trimming, so "abc " and "abc" count as equal.
                if (!pwd.equals(confirmPwd)) {
                    ToastHelper.show("确认密码与密码不一致");
                    return;
                }
                // The dialog is dismissed inside the success callback; failures are handed to
                // defOnError2.
                showRunningDialog();
                startTask(CommonBiz.getInstance().resetPasswordWithPhone(mTel, pwd,
                        mCode, mPrefix),
                        response -> {
                            dismissRunningDialog();
                            // The event is posted before finish, so subscribers learn about the
                            // completed reset while this screen is still closing.
                            EventBus.getDefault().post(new ModifyPwdEvent());
                            finish();
                        }, e -> defOnError2(e));
                break;
        }
    }

    private EMClientRepository mEMClientRepository;

    private void loginIm(String userId, String password) {
        // DemoHelper is initialised with the application before the EMClient login is attempted.
        DemoHelper.getInstance().init(DemoApplication.getInstance());
        EMClient.getInstance().login(userId, password, new EMCallBack() {

            @Override
            public void onSuccess() {
                // Both callbacks dismiss the dialog before anything else, so it closes whatever
                // the outcome.
                dismissRunningDialog();
                loginSuc(userId, password);
            }

            @Override
            public void onError(final int code, final String message) {
                dismissRunningDialog();
                // 200: user already logged in
                if (200 == code) {
                    // A 200 result takes the same path as onSuccess.
                    loginSuc(userId, password);
                } else {
                    // The toast goes through doOnUIThread, so it is shown on the UI thread
                    // whichever thread delivers the callback.
                    ThreadUtils.doOnUIThread(new ThreadUtils.UITask() {
                        @Override
                        public void doOnUI() {
                            ToastHelper.show("登录失败");
                        }
                    });
                }
            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });
    }

    private void loginSuc(String userId, String password) {
        // The chat user name and password are saved in DemoHelper's model before the conversation
        // and group data is loaded.
        DemoHelper.getInstance().getModel().setCurrentUserName(userId);
        DemoHelper.getInstance().getModel().setCurrentUserPwd(password);
        mEMClientRepository.loadAllConversationsAndGroups();
        mEMClientRepository.setAutoLogin(true);
        mEMClientRepository.getAllJoinGroup();
        String userName = EMClient.getInstance().getCurrentUser();
        EaseUser emUser = new EaseUser(userName);
        // The status check and the navigation run on the UI thread. They read the user that
        // UserManager last saved for this context.
        ThreadUtils.doOnUIThread(() -> {
            UserResponse user = UserManager.getInstance().getUserResponse(this);
            // A null or empty status, or "PRE", opens profile completion, and "YES" opens the main
            // screen. In all three cases this screen finishes. "NO" shows a ban message and keeps
            // the screen open. Any other value does nothing.
            if (TextUtils.isEmpty(user.getStatus())) {
                ActivityUtils.startActivity(CompletePersonalInfoActivity.newIntent(this));
                finish();
            } else {
                switch (user.getStatus()) {
                    case "YES":
                        ActivityUtils.startActivity(MainActivity.newIntent(this));
                        finish();
                        break;
                    case "PRE":
                        ActivityUtils.startActivity(CompletePersonalInfoActivity.newIntent(this));
                        finish();
                        break;
                    case "NO":
                        ToastHelper.show(R.string.BAN_LOGIN);
                        break;
                }
            }
        });
    }

}
