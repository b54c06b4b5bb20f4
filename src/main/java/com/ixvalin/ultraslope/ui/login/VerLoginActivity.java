/*
 * Handles login by phone number and SMS code, with links to password login, registration and an
 * area-code picker. The send-code button requests a code and then runs a one-second countdown that
 * disables the button until it ends. Login requires a phone number, a code and the selected
 * agreement checkbox. It then stores the token, saves the user, applies mute data and logs in to
 * the chat SDK. After chat login succeeds, loginSuc loads SDK data and routes on the saved user's
 * status.
 */
package com.ixvalin.ultraslope.ui.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.ralnoria.common.data.local.Constant;
import com.ralnoria.common.data.response.SilencesAllResponse;
import com.ralnoria.common.data.response.UserResponse;
import com.ralnoria.common.util.ThreadUtils;
import com.ralnoria.common.widget.PreferencesHelper;
import com.ralnoria.common.widget.ToastHelper;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * 验证码登录
 */
public class VerLoginActivity extends BaseActivity {
    /**
     * Matched in onActivityResult so that only results from the area-code picker update
     * tvAreaCode.
     */
    private static final int REQUEST_AREA_CODE = 1;
    @BindView(R.id.et_tel)
    EditText etTel;

    @BindView(R.id.tv_area_code)
    TextView tvAreaCode;

    @BindView(R.id.et_ver_code)
    EditText etVerCode;

    @BindView(R.id.tv_ver_code)
    TextView tvVerCode;

    @BindView(R.id.iv_agree)
    ImageView ivAgree;

    @BindView(R.id.tv_agree_privacy)
    TextView tvAgreePrivacy;
    /**
     * Holds the countdown subscription so onDestroy can stop it.
     */
    private Disposable mDisposable;
    /**
     * Created on each login tap before the requests start, and read by loginSuc once chat login
     * succeeds.
     */
    private EMClientRepository mEMClientRepository;

    public static Intent newIntent(Context context) {
        return new Intent(context, VerLoginActivity.class);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_ver_login;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setAgreePrivacy();
    }

    /**
     * The description string must contain both link texts, or indexOf returns -1 and setSpan
     * rejects the range. If the privacy text has 4 characters and starts at index 10, its span
     * covers 10 to 14. Only the first occurrence of each text is linked.
     */
    private void setAgreePrivacy() {
        String agreePrivacyDes = getString(R.string.agree_privacy_des);
        String userAgreement = getString(R.string.us_user_agreement);
        String privacyPolicy = getString(R.string.us_privacy_policy);
        SpannableString spannable = new SpannableString(agreePrivacyDes);
        int privacyPolicyStart = agreePrivacyDes.indexOf(privacyPolicy);
        int privacyPolicyEnd = privacyPolicyStart + privacyPolicy.length();
        int userAgreementStart = agreePrivacyDes.indexOf(userAgreement);
        int userAgreementEnd = userAgreementStart + userAgreement.length();
        spannable.setSpan(new MyClickableSpan(privacyPolicy) {
            @Override
            public void onClick(View widget) {
                super.onClick(widget);
                ActivityUtils.startActivity(WebActivity.newIntent(VerLoginActivity.this,
                        getString(R.string.privacy_policy),
                        "https://vendor.example/%E9%9A%90%E7%A7%81%E6%94%BF%E7%AD%96/"));
            }
        }, privacyPolicyStart, privacyPolicyEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannable.setSpan(new MyClickableSpan(userAgreement) {
            @Override
            public void onClick(View widget) {
                super.onClick(widget);
                ActivityUtils.startActivity(WebActivity.newIntent(VerLoginActivity.this,
                        getString(R.string.user_agreement),
                        "https://vendor.example/%E7%94%A8%E6%88%B7%E5%8D%8F%E8%AE%AE/"));
            }
        }, userAgreementStart, userAgreementEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tvAgreePrivacy.setText(spannable);
        // Without LinkMovementMethod the text view does not pass taps to the clickable spans.
        tvAgreePrivacy.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * One handler for seven views, with the view id choosing the case.
     */
    @OnClick({R.id.tv_login, R.id.tv_pwd_login, R.id.tv_ver_code, R.id.layout_register, R.id.tv_area_code, R.id.iv_agree, R.id.iv_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_login:
                String phone = etTel.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastHelper.show("请输入手机号");
                    return;
                }
                String verCode = etVerCode.getText().toString().trim();
                if (TextUtils.isEmpty(verCode)) {
                    ToastHelper.show("请输入验证码");
                    return;
                }

                // The agreement checkbox's state is its selected flag, which the iv_agree case
                // toggles.
                if (!ivAgree.isSelected()) {
                    ToastHelper.show(getString(R.string.not_agree_privacy_tip));
                    return;
                }
                mEMClientRepository = new EMClientRepository();
                showRunningDialog();
                // The area code is read from the label, whose text comes from the picker result in
                // onActivityResult.
                String areaCode = tvAreaCode.getText().toString().trim();
                // Requests run in sequence, each started from the previous one's success callback.
                // Only this first request has an explicit error handler, defOnError2.
                startTask(CommonBiz.getInstance().loginWithSms(phone, verCode, areaCode), it -> {
                    String token = it.data;
                    PreferencesHelper.getInstance().setString(this, "token", token);
                    startTask(CommonBiz.getInstance().getCurrentUser(), it1 -> {
                        UserResponse userResponse = it1.data;
                        UserManager.getInstance().saveUser(this, userResponse);
                        // Mute data is applied on an IO thread, and the chat login is posted to
                        // the UI thread once that finishes.
                        startTask(CommonBiz.getInstance().silencesAllWithComments(this), response -> {
                            ThreadUtils.doOnIOThread(() -> {
                                SilencesAllResponse silencesAllResponse = response.data;
                                MuteManager.getInstance().init(silencesAllResponse);
                            }, () -> {
                                ThreadUtils.doOnUIThread(() -> {
                                    loginIm(userResponse.getImId(), userResponse.getImPassword());
                                });
                            });
                        });
                    });

                }, e -> defOnError2(e));
                break;
            case R.id.tv_pwd_login: //密码登录
                ActivityUtils.startActivity(LoginActivity.newIntent(VerLoginActivity.this));
                break;
            case R.id.tv_ver_code: //验证码
                String phone2 = etTel.getText().toString().trim();
                if (TextUtils.isEmpty(phone2)) {
                    ToastHelper.show("请输入手机号");
                    return;
                }
                showRunningDialog();
                String areaCode2 = tvAreaCode.getText().toString().trim();
                // The countdown starts only after the code request succeeds, so a failed request
                // leaves the button enabled.
                startTask(CommonBiz.getInstance().getValidCode(phone2, areaCode2), it -> {
                    dismissRunningDialog();
                    tvVerCode.setEnabled(false);
                    // intervalRange(0, 61, 0, 1, SECONDS) emits 0 through 60, the first at once
                    // and then one per second, so it runs for about 60 seconds. Tick n shows
                    // Constant.COUNT_DOWN minus n. After the value 60, the completion handler
                    // re-enables the button and restores its label.
                    mDisposable = Flowable.intervalRange(0, 61, 0, 1, TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnNext(aLong -> {
                                tvVerCode.setText(getString(R.string.ver_code_time, (Constant.COUNT_DOWN - aLong)));
                            })
                            .doOnComplete(() -> {
                                tvVerCode.setEnabled(true);
                                tvVerCode.setText(R.string.send_ver_code);
                            })
                            .subscribe();
                });

                break;
            case R.id.layout_register: //注册
                ActivityUtils.startActivity(RegisterActivity.newIntent(VerLoginActivity.this));
                break;
            case R.id.tv_area_code:
                // The picked code comes back through onActivityResult under REQUEST_AREA_CODE.
                ActivityUtils.startActivityForResult(this, AreaCodeActivity.newIntent(this), REQUEST_AREA_CODE);
                break;
            case R.id.iv_agree:
                // Flips the selected state, which the login case checks before it sends any
                // request.
                if (ivAgree.isSelected()) {
                    ivAgree.setSelected(false);
                } else {
                    ivAgree.setSelected(true);
                }
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {

        // Disposing stops the countdown so it no longer updates tvVerCode after the activity is
        // destroyed; the field is null if no code was ever requested.
        if (null != mDisposable) {
            mDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * The chat helper is initialised before the SDK login call, whose result arrives in the
     * EMCallBack below.
     */
    private void loginIm(String userName, String imPwd) {
        // 调用sdk登录方法登录聊天服务器
        DemoHelper.getInstance().init(DemoApplication.getInstance());
        EMClient.getInstance().login(userName, imPwd, new EMCallBack() {

            @Override
            public void onSuccess() {
                dismissRunningDialog();
                loginSuc(userName, imPwd);
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(final int code, final String message) {
                dismissRunningDialog();
                // Error code 200 is handled like success and goes on to loginSuc; any other code
                // shows a failure toast on the UI thread.
                if ((200 == code)) {
                    loginSuc(userName, imPwd);
                } else {
                    ThreadUtils.doOnUIThread(new ThreadUtils.UITask() {
                        @Override
                        public void doOnUI() {
                            ToastHelper.show("登录失败");
                        }
                    });
                }
            }
        });
    }

    /**
     * Runs on the thread the SDK callback uses; only the status check and navigation are posted to
     * the UI thread.
     */
    private void loginSuc(String userName, String imPwd) {

        // ** manually load all local groups and conversation
        DemoHelper.getInstance().getModel().setCurrentUserName(userName);
        DemoHelper.getInstance().getModel().setCurrentUserPwd(imPwd);
        mEMClientRepository.loadAllConversationsAndGroups();
        mEMClientRepository.setAutoLogin(true);
        mEMClientRepository.getAllJoinGroup();
        String currentUser = EMClient.getInstance().getCurrentUser();
        EaseUser easeUser = new EaseUser(currentUser);
        ThreadUtils.doOnUIThread(() -> {
            // Reads back the user saved earlier by saveUser during the login chain.
            UserResponse userResponse = UserManager.getInstance().getUserResponse(this);
            // No status yet: the profile still has to be completed
            if (TextUtils.isEmpty(userResponse.getStatus())) {
                ActivityUtils.startActivity(CompletePersonalInfoActivity.newIntent(this));
                finish();
            } else {
                switch (userResponse.getStatus()) {
                    case "NO":
                        ToastHelper.show(R.string.BAN_LOGIN);
                        break;
                    case "PRE":
                        ActivityUtils.startActivity(CompletePersonalInfoActivity.newIntent(this));
                        finish();
                        break;
                    case "YES":
                        ActivityUtils.startActivity(MainActivity.newIntent(this));
                        finish();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * The area code is read from the "code" extra only when the picker returns RESULT_OK; a
     * cancelled pick keeps the current label.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (REQUEST_AREA_CODE == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                String areaCode = data.getStringExtra("code");
                tvAreaCode.setText(areaCode);
            }
        }
    }
}
