/*
 * Lets the user change the account's phone number: pick an area code on AreaCodeActivity, type a
 * number, request a verification code, then confirm. Requesting a code starts a countdown on the
 * send button that keeps it disabled until the countdown ends. Confirming sends number, code and
 * area code, and on success saves the joined number into the cached user and posts
 * ModifyAppUserEvent so MineFragment redraws.
 */
package com.ixvalin.ultraslope.ui.mine;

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
import com.ixvalin.ultraslope.base.MyBaseActivity;
import com.ixvalin.ultraslope.biz.CommonBiz;
import com.ixvalin.ultraslope.ui.login.AreaCodeActivity;
import com.ralnoria.common.biz.UserManager;
import com.ralnoria.common.data.event.ModifyAppUserEvent;
import com.ralnoria.common.data.local.Constant;
import com.ralnoria.common.data.response.UserResponse;
import com.ralnoria.common.widget.ToastHelper;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class ModifyAppMobileActivity extends MyBaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.tv_area_code)
    TextView tvAreaCode;
    @BindView(R.id.et_tel)
    EditText etTel;
    @BindView(R.id.et_ver_code)
    EditText etVerCode;
    @BindView(R.id.tv_ver_code)
    TextView tvVerCode;

    /**
     * Holds the running countdown so onDestroy can stop it before the views go away.
     */
    private Disposable mDisposable;

    /**
     * Request code matched in onActivityResult to recognise the area-code pick.
     */
    private static final int REQUEST_AREA_CODE = 1;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_modify_app_mobile;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ivBack.setVisibility(View.VISIBLE);
        tvTitleName.setText("修改手机号");
    }

    @OnClick({R.id.iv_back, R.id.tv_area_code, R.id.tv_confirm, R.id.tv_ver_code})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_area_code:
                ActivityUtils.startActivityForResult(this, AreaCodeActivity.newIntent(this), REQUEST_AREA_CODE);
                break;
            case R.id.tv_confirm: {
                // Both inputs are trimmed, so text of only spaces counts as empty and no request
                // is sent.
                String tel = etTel.getText().toString().trim();
                if (TextUtils.isEmpty(tel)) {
                    ToastHelper.show("请输入手机号");
                    return;
                }

                String verCode = etVerCode.getText().toString().trim();
                if (TextUtils.isEmpty(verCode)) {
                    ToastHelper.show("请输入验证码密码");
                    return;
                }

                showRunningDialog();
                // The area code is taken from the label's current text and is not checked here.
                String areaCode = tvAreaCode.getText().toString().trim();

                startTask(CommonBiz.getInstance().resetPhoto(tel, verCode, areaCode), response -> {
                    dismissRunningDialog();
                    UserResponse user = UserManager.getInstance().getUserResponse(this);
                    // Area code and number are joined without a separator, so "12" and "345" are
                    // saved as "12345".
                    user.setPhone(areaCode + tel);
                    UserManager.getInstance().saveUser(this, user);
                    // Posted after saveUser so the subscriber re-reads a cache that already holds
                    // the new number.
                    EventBus.getDefault().post(new ModifyAppUserEvent());
                    ToastHelper.show("修改成功");
                    finish();
                });
                break;
            }
            case R.id.tv_ver_code: {
                String tel = etTel.getText().toString().trim();
                if (TextUtils.isEmpty(tel)) {
                    ToastHelper.show("请输入手机号");
                    return;
                }
                showRunningDialog();
                String areaCode = tvAreaCode.getText().toString().trim();
                // Only the number is checked before asking for a code; the code field may still be
                // empty.
                startTask(CommonBiz.getInstance().getValidCode(tel, areaCode), response -> {
                    dismissRunningDialog();
                    tvVerCode.setEnabled(false);
                    // intervalRange(0, 61, 0, 1, SECONDS) emits 0 through 60, the first at once
                    // and then one per second, so the label shows COUNT_DOWN minus the tick and
                    // ends 60 below COUNT_DOWN; ticks arrive on a background scheduler, hence
                    // observeOn the main thread.
                    mDisposable = Flowable.intervalRange(0, 61, 0, 1, TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnNext(aLong -> tvVerCode.setText(getString(R.string.ver_code_time, Constant.COUNT_DOWN - aLong)))
                            .doOnComplete(() -> {
                                // Completion comes after the 61st tick and re-enables the button
                                // with its send text.
                                tvVerCode.setEnabled(true);
                                tvVerCode.setText(R.string.send_ver_code);
                            })
                            .subscribe();
                });
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Null until a code has been requested; disposing stops late ticks from touching views
        // after destroy.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored; the picked code is read from the
        // "code" extra.
        if (requestCode == REQUEST_AREA_CODE && RESULT_OK == resultCode) {
            String code = data.getStringExtra("code");
            tvAreaCode.setText(code);
        }
    }

    public static Intent newIntent(Context context) {
        return new Intent(context, ModifyAppMobileActivity.class);
    }


}
