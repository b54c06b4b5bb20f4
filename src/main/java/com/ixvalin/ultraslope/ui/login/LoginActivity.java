/*
 * Runs password login. It reads an area code, a phone number, a password and a consent toggle,
 * then chains four steps: a server login that returns a token, fetching the current user, loading
 * mute settings, and an EMClient chat login with the user's IM id and password. After the chat
 * login, loginSuc routes by the saved user's status. The same click handler also opens
 * registration, verification-code login, forgotten-password and area-code screens, and toggles
 * password visibility and consent. The chosen area code comes back through onActivityResult. A
 * RegisterSucEvent delivered on the main thread closes the screen.
 */
package com.ixvalin.ultraslope.ui.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.ixvalin.ultraslope.R;
import com.ixvalin.ultraslope.biz.CommonBiz;
import com.ixvalin.ultraslope.ui.WebActivity;
import com.ixvalin.ultraslope.util.MyClickableSpan;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeim.DemoApplication;
import com.hyphenate.easeim.DemoHelper;
import com.hyphenate.easeim.MainActivity;
import com.hyphenate.easeim.common.repositories.EMClientRepository;
import com.hyphenate.easeui.biz.MuteManager;
import com.hyphenate.easeui.domain.EaseUser;
import com.ralnoria.common.base.BaseActivity;
import com.ralnoria.common.biz.UserManager;
import com.ralnoria.common.data.event.RegisterSucEvent;
import com.ralnoria.common.data.response.SilencesAllResponse;
import com.ralnoria.common.data.response.UserResponse;
import com.ralnoria.common.util.CommonUtils;
import com.ralnoria.common.util.ThreadUtils;
import com.ralnoria.common.widget.PreferencesHelper;
import com.ralnoria.common.widget.ToastHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.tv_area_code)
    TextView tvAreaCode;
    @BindView(R.id.et_tel)
    EditText etTel;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.iv_pwd)
    ImageView ivPwd;
    @BindView(R.id.iv_agree)
    ImageView ivAgree;
    @BindView(R.id.tv_agree_privacy)
    TextView tvAgreePrivacy;

    public static Intent newIntent(Context context) {
        return new Intent(context, LoginActivity.class);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // This pairs with the @Subscribe handler onRegisterSucEvent, which finishes the screen
        // after registration.
        setNeedOnBus(true);
        setAgreePrivacy();
    }

    private void setAgreePrivacy() {
        String agreePrivacy = getString(R.string.agree_privacy_des);
        String userAgreement = getString(R.string.us_user_agreement);
        String privacyStatement = getString(R.string.us_privacy_policy);

        SpannableString spannableString = new SpannableString(agreePrivacy);
        // Each link is a span over its own text inside the agreement sentence, and each opens a
        // WebActivity with a title and a fixed page address.
        MyClickableSpan clickableSpan0 = new MyClickableSpan(privacyStatement) {
            @Override
            public void onClick(View widget) {
                super.onClick(widget);
                ActivityUtils.startActivity(WebActivity.newIntent(LoginActivity.this,
                        getString(R.string.privacy_policy),
                        "https://site.example/%E9%9A%90%E7%A7%81%E6%94%BF%E7%AD%96/"));
            }
        };

        // The link text must occur in agreePrivacy; otherwise indexOf gives -1 and the range would
        // start at -1. Only the first occurrence is linked. For example, if the text appears at
        // index 11 with length 4, then end is 15 and start is 11.
        int clickEnd0 = agreePrivacy.indexOf(privacyStatement) + privacyStatement.length();
        int clickStart0 = clickEnd0 - privacyStatement.length();

        spannableString.setSpan(clickableSpan0, clickStart0, clickEnd0, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        MyClickableSpan clickableSpan1 = new MyClickableSpan(userAgreement) {
            @Override
            public void onClick(View widget) {
                super.onClick(widget);
                ActivityUtils.startActivity(WebActivity.newIntent(LoginActivity.this,
                        getString(R.string.user_agreement),
                        "https://site.example/%E7%94%A8%E6%88%B7%E5%8D%8F%E8%AE%AE/"));
            }
        };
        // This follows the same rule as the privacy link: userAgreement must appear in
        // agreePrivacy, and only its first occurrence becomes clickable.
        int clickEnd1 = agreePrivacy.indexOf(userAgreement) + userAgreement.length();
        int clickStart1 = clickEnd1 - userAgreement.length();

        spannableString.setSpan(clickableSpan1, clickStart1, clickEnd1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        tvAgreePrivacy.setText(spannableString);
        // Without LinkMovementMethod the TextView does not pass touches to ClickableSpan, so
        // neither link would react.
        tvAgreePrivacy.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // In non-debug builds, both fields are cleared when the activity receives a new intent.
        // Debug builds keep what was typed.
        if (!CommonUtils.isDebug(this)) {
            etTel.setText("");
            etPwd.setText("");
        }
    }

    @OnClick({R.id.tv_area_code, R.id.tv_forget_pwd, R.id.tv_login, R.id.layout_register, R.id.tv_ver_login,
            R.id.iv_pwd, R.id.iv_agree})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_agree:
                // The selected state is the consent flag that the login branch checks.
                if (ivAgree.isSelected()) {
                    ivAgree.setSelected(false);
                } else {
                    ivAgree.setSelected(true);
                }
                break;
            case R.id.iv_pwd:
                // Selected means the password is shown. The two branches swap between the hidden
                // and visible password input types, and in both the class stays TYPE_CLASS_TEXT.
                if (ivPwd.isSelected()) {
                    ivPwd.setSelected(false);
                    etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    ivPwd.setSelected(true);
                    etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                break;
            case R.id.layout_register:
                ActivityUtils.startActivity(RegisterActivity.newIntent(LoginActivity.this));
                break;
            case R.id.tv_ver_login:
                ActivityUtils.startActivity(VerLoginActivity.newIntent(this));
                break;
            case R.id.tv_area_code:
                // The result arrives in onActivityResult under REQUEST_AREA_CODE.
                ActivityUtils.startActivityForResult(this, AreaCodeActivity.newIntent(this),
                        REQUEST_AREA_CODE);
                break;
            case R.id.tv_forget_pwd:
                ActivityUtils.startActivity(ForgetPwdActivity.newIntent(this));
                break;
            case R.id.tv_login:
                // The checks run in a fixed order: phone, then password, then consent. Only the
                // first failure is shown.
                String tel = etTel.getText().toString().trim();
                if (TextUtils.isEmpty(tel)) {
                    ToastHelper.show("请输入手机号");
                    return;
                }
                String pwd = etPwd.getText().toString().trim();
                if (TextUtils.isEmpty(pwd)) {
                    ToastHelper.show("请输入登录密码");
                    return;
                }
                if (!ivAgree.isSelected()) {
                    ToastHelper.show(getString(R.string.not_agree_privacy_tip));
                    return;
                }
                // A new repository is made on every login attempt. loginSuc uses it, so the chat
                // login path must not be reached without passing through here.
                mEMClientRepository = new EMClientRepository();
                // The prefix is whatever tvAreaCode currently shows, either its initial text or
                // the code returned by the area picker.
                String prefix = tvAreaCode.getText().toString().trim();
                showRunningDialog();
                startTask(CommonBiz.getInstance().login(prefix, tel, pwd),
                        response -> {
                            // The token is saved under "token" in preferences before
                            // getCurrentUser is started, so that call runs only after the token is
                            // stored.
                            String token = response.data;
                            PreferencesHelper.getInstance().setString(this, "token", token);
                            startTask(CommonBiz.getInstance().getCurrentUser(),
                                    response2 -> {
                                        UserResponse user = response2.data;
                                        // The user is saved here because loginSuc later reads it
                                        // back through UserManager.getUserResponse instead of
                                        // receiving it as a parameter.
                                        UserManager.getInstance().saveUser(this, user);
                                        startTask(CommonBiz.getInstance().silencesAllWithComments(this),
                                                response3 -> {
                                                    // MuteManager is filled from the mute response in
                                                    // the first block. The second block moves to the UI
                                                    // thread to start the chat login with the IM
                                                    // credentials from this user.
                                                    ThreadUtils.doOnIOThread(() -> {
                                                        SilencesAllResponse silencesAllResponse = response3.data;
                                                        MuteManager.getInstance().init(silencesAllResponse);
                                                    }, () -> {
                                                        ThreadUtils.doOnUIThread(() -> loginIm(user.getImId(), user.getImPassword()));
                                                    });
                                                });
                                    });
                        }, e -> defOnError2(e));
                break;
        }
    }

    private void loginIm(String userId, String password) {
        DemoHelper.getInstance().init(DemoApplication.getInstance());
        // The callback decides between success, the "already logged in" code and failure.
        EMClient.getInstance().login(userId, password, new EMCallBack() {

            @Override
            public void onSuccess() {
                dismissRunningDialog();
                loginSuc(userId, password);
            }

            @Override
            public void onError(final int code, final String message) {
                // This closes the dialog shown when login was tapped, on both the error and
                // success paths.
                dismissRunningDialog();
                // 200: user already logged in
                if (200 == code) {
                    loginSuc(userId, password);
                } else {
                    // The failure toast is posted to the UI thread, so it works whichever thread
                    // runs the callback.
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
        // The chat credentials are kept in DemoHelper's model, and auto-login is then enabled
        // through the repository.
        DemoHelper.getInstance().getModel().setCurrentUserName(userId);
        DemoHelper.getInstance().getModel().setCurrentUserPwd(password);
        mEMClientRepository.loadAllConversationsAndGroups();
        mEMClientRepository.setAutoLogin(true);
        mEMClientRepository.getAllJoinGroup();
        String userName = EMClient.getInstance().getCurrentUser();
        EaseUser emUser = new EaseUser(userName);
        ThreadUtils.doOnUIThread(() -> {
            UserResponse user = UserManager.getInstance().getUserResponse(this);
            // An empty status and "PRE" both lead to profile completion, and "YES" leads to the
            // main screen. In these cases the login screen finishes. "NO" only shows the ban
            // message, and unknown values are ignored.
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

    /**
     * The value 1 ties the area-picker launch to its branch in onActivityResult.
     */
    private static final int REQUEST_AREA_CODE = 0x01;
    private EMClientRepository mEMClientRepository;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRegisterSucEvent(RegisterSucEvent event) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_AREA_CODE:
                // Only RESULT_OK is read; a cancelled picker leaves the displayed code unchanged.
                // The "code" extra becomes the prefix for the next login attempt.
                if (Activity.RESULT_OK == resultCode) {
                    String areaCode = data.getStringExtra("code");
                    tvAreaCode.setText(areaCode);
                }
                break;
        }
    }
}
