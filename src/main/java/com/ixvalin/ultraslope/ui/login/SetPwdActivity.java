/*
 * Lets a user who has a phone number, area prefix and verification code from the previous step
 * choose a password and register. On confirm, the two entries are checked, then a chain of
 * requests runs: register and store the returned token, fetch and save the current user, load mute
 * data, then log in to the chat SDK with the user's IM credentials. After that login, the SDK's
 * local data is loaded on a background thread, the profile-completion screen opens, and a
 * RegisterSucEvent is posted. This activity also closes itself when it receives that event.
 */
package com.ixvalin.ultraslope.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.ixvalin.ultraslope.R;
import com.ixvalin.ultraslope.biz.CommonBiz;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeim.DemoApplication;
import com.hyphenate.easeim.DemoHelper;
import com.hyphenate.easeim.common.repositories.EMClientRepository;
import com.hyphenate.easeui.biz.MuteManager;
import com.hyphenate.easeui.domain.EaseUser;
import com.ralnoria.common.base.BaseActivity;
import com.ralnoria.common.biz.UserManager;
import com.ralnoria.common.data.event.RegisterSucEvent;
import com.ralnoria.common.data.response.SilencesAllResponse;
import com.ralnoria.common.data.response.UserResponse;
import com.ralnoria.common.util.ThreadUtils;
import com.ralnoria.common.widget.PreferencesHelper;
import com.ralnoria.common.widget.ToastHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SetPwdActivity extends BaseActivity {
    @BindView(R.id.iv_bg)
    ImageView ivBg;

    @BindView(R.id.et_pwd)
    EditText etPwd;

    @BindView(R.id.et_confirm_pwd)
    EditText etConfirmPwd;
    /**
     * Filled from the extras that newIntent puts under "phone", "prefix" and "code", and passed
     * unchanged to the register request; a missing extra leaves the field null.
     */
    private String phone;
    private String prefix;
    private String code;
    private EMClientRepository mEMClientRepository;

    /**
     * Callers must start the activity with this intent, because initView reads these three extras
     * back under the same keys.
     */
    public static Intent newIntent(Context context, String phone, String prefix, String code) {
        Intent intent = new Intent(context, SetPwdActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("prefix", prefix);
        intent.putExtra("code", code);
        return intent;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_set_pwd;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        phone = getIntent().getStringExtra("phone");
        prefix = getIntent().getStringExtra("prefix");
        code = getIntent().getStringExtra("code");
        // Turns on event-bus registration for this activity so that onRegisterSucEvent can receive
        // events.
        setNeedOnBus(true);
        initRectHeight(ivBg);
        // Created once per activity and used later by loginSuc on the background thread.
        mEMClientRepository = new EMClientRepository();
    }

    /**
     * A single handler for three views; the view id picks the branch, and any other id does
     * nothing.
     */
    @OnClick({R.id.iv_back, R.id.layout_login, R.id.tv_confirm})
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.iv_back) {
            finish();

        } else if (viewId == R.id.layout_login) {
            ActivityUtils.startActivity(LoginActivity.newIntent(this));

        } else if (viewId == R.id.tv_confirm) {
            // Both entries are trimmed before the checks, so a value of only spaces counts as
            // empty, and "abc " equals " abc".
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
            if (!pwd.equals(confirmPwd)) {
                ToastHelper.show("确认密码与密码不一致");
                return;
            }
            // The running dialog stays up across the whole request chain and is only dismissed in
            // the chat-login callbacks.
            showRunningDialog();
            // Each request starts only inside the previous one's success callback, so register,
            // saving the token, fetching the user, saving the user, mute data and IM login always
            // happen in that order.
            startTask(CommonBiz.getInstance().register(phone, prefix, pwd, code), it -> {
                String token = it.data;
                PreferencesHelper.getInstance().setString(this, "token", token);
                startTask(CommonBiz.getInstance().getCurrentUser(), it1 -> {
                    UserResponse userResponse = it1.data;
                    UserManager.getInstance().saveUser(this, userResponse);
                    // The mute data is applied on an IO thread, and the chat login starts on the
                    // UI thread only after that work has finished.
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
            });
        }
    }

    /**
     * The chat helper is initialised before the SDK login call, which then reports back through
     * the EMCallBack below.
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
                // Error code 200 is handled like success and continues with loginSuc; every other
                // code shows a failure toast.
                if ((200 == code)) {
                    loginSuc(userName, imPwd);
                } else {
                    // The SDK callback may run off the main thread, so the toast is posted to the
                    // UI thread.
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
     * The SDK's local state is set up on an IO thread first, and navigation is posted to the UI
     * thread only after that finishes, so the next screen opens with conversations and groups
     * already loaded.
     */
    private void loginSuc(String userName, String imPwd) {
        ThreadUtils.doOnIOThread(new ThreadUtils.ThreadTask() {
                                     @Override
                                     public void doOnThread() {
                                         // ** manually load all local groups and conversation
                                         DemoHelper.getInstance().getModel().setCurrentUserName(userName);
                                         DemoHelper.getInstance().getModel().setCurrentUserPwd(imPwd);
                                         mEMClientRepository.loadAllConversationsAndGroups();
                                         // Auto-login is enabled only after the credentials have
                                         // been stored in the model just above.
                                         mEMClientRepository.setAutoLogin(true);
                                         // 处理好友和群组
                                         mEMClientRepository.getAllJoinGroup();
                                         String currentUser = EMClient.getInstance().getCurrentUser();
                                         EaseUser easeUser = new EaseUser(currentUser);
                                     }

                                 }
                , new ThreadUtils.CallBack() {
                    @Override
                    public void doCallBack() {
                        ThreadUtils.doOnUIThread(new ThreadUtils.UITask() {
                            @Override
                            public void doOnUI() {
                                ActivityUtils.startActivity(CompletePersonalInfoActivity.newIntent(SetPwdActivity.this));
                                // This activity is registered on the bus as well, so
                                // onRegisterSucEvent also receives this post.
                                EventBus.getDefault().post(new RegisterSucEvent());
                                finish();
                            }
                        });

                    }
                });
    }

    /**
     * Closes this screen when any screen posts RegisterSucEvent, including this activity's own
     * post in loginSuc.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRegisterSucEvent(RegisterSucEvent event) {
        finish();
    }
}
