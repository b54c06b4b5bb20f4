/*
 * Runs the first step of phone-number registration: phone number, area code, verification code and
 * agreement to the terms. The area code comes back from AreaCodeActivity through onActivityResult.
 * Requesting a code starts a countdown held in mDisposable, which onDestroy disposes. Registering
 * checks the inputs, verifies the code with the server, and hands phone, area code and code to
 * SetPwdActivity. This screen stays open until a RegisterSucEvent arrives.
 */
package com.ixvalin.ultraslope.ui.login;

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
import com.ralnoria.common.base.BaseActivity;
import com.ralnoria.common.data.event.RegisterSucEvent;
import com.ralnoria.common.data.local.Constant;
import com.ralnoria.common.widget.ToastHelper;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @desc 注册
 */
public class RegisterActivity extends BaseActivity {

    /**
     * Matched in onActivityResult to recognise the area-code picker's result.
     */
    private static final int REQUEST_AREA_CODE = 1;

    @BindView(R.id.et_tel)
    EditText etTel;
    @BindView(R.id.et_ver_code)
    EditText etVerCode;
    @BindView(R.id.tv_ver_code)
    TextView tvVerCode;
    @BindView(R.id.tv_area_code)
    TextView tvAreaCode;
    @BindView(R.id.tv_agree_privacy)
    TextView tvAgreePrivacy;
    @BindView(R.id.iv_agree)
    ImageView ivAgree;

    /**
     * Countdown subscription for the resend label; it is disposed in onDestroy so the timer stops
     * updating views after the screen is gone.
     */
    private Disposable mDisposable;

    public static Intent newIntent(Context context) {
        return new Intent(context, RegisterActivity.class);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setNeedOnBus(true);

        setAgreePrivacy();
    }

    private void setAgreePrivacy() {
        // 点击对应协议打开web网页
        String agreePrivacyDes = getString(R.string.agree_privacy_des);

        String userAgreement = getString(R.string.us_user_agreement);
        String privacyPolicy = getString(R.string.us_privacy_policy);

        SpannableString spannableString = new SpannableString(agreePrivacyDes);

        // 隐私政策
        int index1 = agreePrivacyDes.indexOf(privacyPolicy);
        int index2 = index1 + privacyPolicy.length();
        spannableString.setSpan(new MyClickableSpan(privacyPolicy) {
            @Override
            public void onClick(View view) {
                super.onClick(view);
                ActivityUtils.startActivity(WebActivity.newIntent(RegisterActivity.this, getString(R.string.privacy_policy),
                        "https://company.example/%E9%9A%90%E7%A7%81%E6%94%BF%E7%AD%96/"));
            }
        }, index1, index2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        // 用户协议
        index1 = agreePrivacyDes.indexOf(userAgreement);
        index2 = index1 + userAgreement.length();
        spannableString.setSpan(new MyClickableSpan(userAgreement) {
            @Override
            public void onClick(View view) {
                super.onClick(view);
                ActivityUtils.startActivity(WebActivity.newIntent(RegisterActivity.this, getString(R.string.user_agreement),
                        "https://company.example/%E7%94%A8%E6%88%B7%E5%8D%8F%E8%AE%AE/"));
            }
        }, index1, index2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        tvAgreePrivacy.setText(spannableString);
        // Without LinkMovementMethod the TextView would not route touches to the clickable spans.
        tvAgreePrivacy.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @OnClick({R.id.iv_back, R.id.tv_ver_code, R.id.tv_area_code, R.id.tv_register, R.id.iv_agree, R.id.layout_login})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_agree:
                // The selected state of this image is the agreement flag that the register branch
                // checks.
                if (ivAgree.isSelected()) {
                    ivAgree.setSelected(false);
                } else {
                    ivAgree.setSelected(true);
                }
                break;
            case R.id.tv_area_code:
                // The picked code comes back through onActivityResult under REQUEST_AREA_CODE.
                ActivityUtils.startActivityForResult(this, AreaCodeActivity.newIntent(this), REQUEST_AREA_CODE);
                break;
            case R.id.layout_login:
                ActivityUtils.startActivity(LoginActivity.newIntent(this));
                break;
            case R.id.tv_ver_code: {
                String tel = etTel.getText().toString().trim();
                if (TextUtils.isEmpty(tel)) {
                    ToastHelper.show("请输入手机号");
                    return;
                }

                // The area code is sent exactly as displayed: either the layout's initial text or
                // the last picker result.
                String areaCode = tvAreaCode.getText().toString().trim();

                showRunningDialog();
                startTask(CommonBiz.getInstance().getValidCode(tel, areaCode), response -> {
                    dismissRunningDialog();

                    // The button is disabled while counting, so no second tap can start another
                    // timer.
                    tvVerCode.setEnabled(false);
                    // intervalRange(0, 61, 0, 1s) emits 0 at once and then one value per second up
                    // to 60, so the countdown lasts 60 seconds. On tick n the label shows
                    // Constant.COUNT_DOWN minus n; completion re-enables the button and restores
                    // its text.
                    mDisposable = Flowable.intervalRange(0, 61, 0, 1, TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnNext(aLong -> {
                                tvVerCode.setText(getString(R.string.ver_code_time, (Constant.COUNT_DOWN - aLong)));
                            }).doOnComplete(() -> {
                                tvVerCode.setEnabled(true);
                                tvVerCode.setText(R.string.send_ver_code);
                            }).subscribe();
                });
                break;
            }
            case R.id.tv_register: {
                String tel = etTel.getText().toString().trim();
                if (TextUtils.isEmpty(tel)) {
                    ToastHelper.show("请输入手机号");
                    return;
                }
                String validCode = etVerCode.getText().toString().trim();
                if (TextUtils.isEmpty(validCode)) {
                    ToastHelper.show("请输入验证码密码");
                    return;
                }

                // Registration is refused until the agreement image is in its selected state.
                if (!ivAgree.isSelected()) {
                    ToastHelper.show(getString(R.string.not_agree_privacy_tip));
                    return;
                }

                showRunningDialog();

                String areaCode = tvAreaCode.getText().toString().trim();

                // The code is checked with the server before any password screen opens;
                // SetPwdActivity receives only inputs that passed this check.
                startTask(CommonBiz.getInstance().verify(tel, areaCode, "1", validCode), response -> {
                    dismissRunningDialog();

                    // This activity is not finished here; it closes when RegisterSucEvent arrives.
                    ActivityUtils.startActivity(SetPwdActivity.newIntent(this, tel, areaCode, validCode));
                });

                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Null if no code was ever requested.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRegisterSucEvent(RegisterSucEvent event) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result from the area-code picker is used; its "code" extra replaces the
        // displayed area code.
        if (requestCode == REQUEST_AREA_CODE && RESULT_OK == resultCode) {
            String code = data.getStringExtra("code");
            tvAreaCode.setText(code);
        }
    }
}
