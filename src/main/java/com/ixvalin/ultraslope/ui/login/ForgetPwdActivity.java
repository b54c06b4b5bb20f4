/*
 * First step of password recovery. The user enters a phone number, optionally picks an area code,
 * requests an SMS code and enters it. After the server verifies the code, the screen opens
 * ForgetPwdSetPwdActivity with the mobile, code and area code. The area code comes back from
 * AreaCodeActivity through onActivityResult. The send-code button stays disabled during a
 * countdown held in mDisposable, which onDestroy disposes. The screen finishes on ModifyPwdEvent.
 */
package com.ixvalin.ultraslope.ui.login;

import android.app.Activity;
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
import com.ralnoria.common.base.BaseActivity;
import com.ralnoria.common.data.event.ModifyPwdEvent;
import com.ralnoria.common.data.local.Constant;
import com.ralnoria.common.widget.ToastHelper;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ForgetPwdActivity extends BaseActivity {

    /**
     * Request code that onActivityResult matches to accept only the area-code picker's result.
     */
    private static final int REQUEST_AREA_CODE = 1;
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
     * Countdown subscription. It is replaced each time a code is sent successfully, and disposed
     * when the activity is destroyed.
     */
    private Disposable mDisposable;

    public static Intent newIntent(Context context) {
        return new Intent(context, ForgetPwdActivity.class);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_forget_pwd;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Sets the bus flag that onModifyPwdEvent relies on to close this screen.
        setNeedOnBus(true);
        ivBack.setVisibility(View.VISIBLE);
        tvTitleName.setText("忘记密码");
    }

    @OnClick({R.id.iv_back, R.id.tv_area_code, R.id.tv_ver_code, R.id.tv_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_area_code:
                ActivityUtils.startActivityForResult(this, AreaCodeActivity.newIntent(this), REQUEST_AREA_CODE);
                break;
            case R.id.tv_ver_code:
                String mobile = etTel.getText().toString().trim();
                // An empty number stops here with a toast and sends no request. The area code is
                // sent as whatever text the label currently shows.
                if (TextUtils.isEmpty(mobile)) {
                    ToastHelper.show("请输入手机号");
                    return;
                }
                showRunningDialog();
                String areaCode = tvAreaCode.getText().toString().trim();
                startTask(CommonBiz.getInstance().getValidCode(mobile, areaCode), stringDataResponse -> {
                    dismissRunningDialog();

                    // The button is disabled only after the server accepts the request, so a
                    // failed request leaves it clickable.
                    tvVerCode.setEnabled(false);
                    // 60-second countdown before another code can be requested
                    mDisposable = Flowable.intervalRange(0, 61, 0, 1, TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnNext(aLong -> {
                                // The interval emits ticks 0 to 60, one second apart, the first
                                // immediately. The label shows COUNT_DOWN minus the tick, so it
                                // falls by one each second.
                                tvVerCode.setText(getString(R.string.ver_code_time,Constant.COUNT_DOWN - aLong));
                            })
                            .doOnComplete(() -> {
                                // Runs after the 61st tick: re-enables the button and restores the
                                // send label.
                                tvVerCode.setEnabled(true);
                                tvVerCode.setText(R.string.send_ver_code);
                            }).subscribe();
                });
                break;
            case R.id.tv_next:
                mobile = etTel.getText().toString().trim();
                if (TextUtils.isEmpty(mobile)) {
                    ToastHelper.show("请输入手机号");
                    return;
                }
                String verCode = etVerCode.getText().toString().trim();
                if (TextUtils.isEmpty(verCode)) {
                    ToastHelper.show("请输入验证码密码");
                    return;
                }
                showRunningDialog();
                areaCode = tvAreaCode.getText().toString().trim();
                // mobile and areaCode are reassigned in this case, so they are not effectively
                // final. These copies are what the lambda captures.
                String finalMobile = mobile;
                String finalVerCode = verCode;
                String finalAreaCode = areaCode;
                startTask(CommonBiz.getInstance().verify(mobile, areaCode, "2", verCode), stringDataResponse -> {
                    dismissRunningDialog();
                    // Reached only after verify succeeds, so the next screen receives a code the
                    // server has already accepted.
                    ActivityUtils.startActivity(ForgetPwdSetPwdActivity.newIntent(ForgetPwdActivity.this, finalMobile, finalVerCode, finalAreaCode));
                });
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops a running countdown so its callbacks do not update tvVerCode after the activity is
        // gone.
        if (null != mDisposable) {
            mDisposable.dispose();
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModifyPwdEvent(ModifyPwdEvent modifyPwdEvent) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for this request code updates the label. Cancelling the picker leaves
        // the current area code unchanged.
        if (requestCode == REQUEST_AREA_CODE && Activity.RESULT_OK == resultCode) {
            String areaCode = data.getStringExtra("code");
            tvAreaCode.setText(areaCode);
        }
    }
}
