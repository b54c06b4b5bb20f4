/*
 * Launch screen that decides where the app goes next. It first closes duplicate launches, then
 * requires privacy consent through DialogPrivacy before it initialises the application and creates
 * the chat-client repository. A user who is already logged in and has a stored token gets mute
 * data and conversations loaded, and the current user's status then picks the next screen. Any
 * other user sees a GIF that plays once and is sent to login after 2.2 seconds, unless they tap
 * login or register first.
 */
package com.ixvalin.ultraslope.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.ixvalin.ultraslope.MApplication;
import com.ixvalin.ultraslope.R;
import com.ixvalin.ultraslope.biz.CommonBiz;
import com.ixvalin.ultraslope.ui.login.CompletePersonalInfoActivity;
import com.ixvalin.ultraslope.ui.login.LoginActivity;
import com.ixvalin.ultraslope.ui.login.RegisterActivity;
import com.hyphenate.EMCallBack;
import com.hyphenate.easeim.DemoHelper;
import com.hyphenate.easeim.MainActivity;
import com.hyphenate.easeim.common.repositories.EMClientRepository;
import com.hyphenate.easeui.biz.MuteManager;
import com.ralnoria.common.base.BaseActivity;
import com.ralnoria.common.biz.UserManager;
import com.ralnoria.common.data.entity.DataResponse;
import com.ralnoria.common.data.response.SilencesAllResponse;
import com.ralnoria.common.data.response.UserResponse;
import com.ralnoria.common.util.CommonUtils;
import com.ralnoria.common.util.DialogUtil;
import com.ralnoria.common.util.PreferenceManager;
import com.ralnoria.common.util.ThreadUtils;
import com.ralnoria.common.widget.PreferencesHelper;
import com.ralnoria.common.widget.ToastHelper;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class StartActivity extends BaseActivity {

    GifDrawable gifDrawable;

    @BindView(R.id.iv_start)
    GifImageView iv_start;

    private EMClientRepository mEMClientRepository;

    /**
     * Kept so that onClick can cancel the delayed login posted by showGifAndLogin.
     */
    private Runnable loginRunnable;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_start;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Relaunched from the launcher while the task already exists
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        // When other activities sit below this one in the task, it closes instead of running the
        // start flow again.
        if (!isTaskRoot()) {
            finish();
            return;
        }

        gifDrawable = (GifDrawable)iv_start.getDrawable();
        // The splash GIF plays once instead of looping.
        gifDrawable.setLoopCount(1);

        // Application initialisation waits until consent is stored. A refusal stores false and
        // closes the screen, so the dialog appears again on the next launch.
        boolean privacy = PreferenceManager.getInstance().getPrivacy();
        if(privacy){
            MApplication.getInstance().init();
            init();
        }else {
            new DialogPrivacy(this){
                @Override
                protected void onAgree() {
                    super.onAgree();
                    PreferenceManager.getInstance().setPrivacy(true);
                    MApplication.getInstance().init();
                    StartActivity.this.init();
                }

                @Override
                protected void onDisAgree() {
                    super.onDisAgree();
                    PreferenceManager.getInstance().setPrivacy(false);
                    StartActivity.this.finish();
                }
            }.show();
        }
    }

    /**
     * The repository must exist before checkLogin runs, and the retry dialog calls checkLogin
     * again later.
     */
    private void init(){
        mEMClientRepository = new EMClientRepository();
        checkLogin();
    }

    private void checkLogin(){
        // The data path needs all three conditions: auto login, an active chat login and a stored
        // token. If any one fails, the user goes through the GIF to login.
        if(mEMClientRepository.isAutoLogin() && mEMClientRepository.isLoggedIn() && CommonUtils.isHaveToken(this)){
            showRunningDialog();
            // Any failure of silencesAll, or of the friends' remarks loaded with it, leads to the retry dialog.
            startTask(CommonBiz.getInstance().silencesAllWithComments(this), response -> requestData(response), e -> handleInitFailure());
        }else showGifAndLogin();

    }

    /**
     * Passes the silence data to MuteManager and loads conversations and groups away from the UI
     * thread, giving getUerInfo to doOnIOThread as the step that follows that work.
     */
    private void requestData(DataResponse<SilencesAllResponse> response){
        ThreadUtils.doOnIOThread(() -> {
            SilencesAllResponse data = response.data;
            MuteManager.getInstance().init(data);
            mEMClientRepository.loadAllConversationsAndGroups();
        }, () -> getUerInfo());
    }

    /**
     * The result is handled on the UI thread. An empty status or "PRE" opens profile completion
     * and "YES" opens the main screen, and both of these finish this activity. "NO" only shows a
     * ban toast and leaves the user on this screen, and any other status also leaves the user
     * here.
     */
    private void getUerInfo(){
        startTask(CommonBiz.getInstance().getCurrentUser(),response->{
            ThreadUtils.doOnUIThread(()->{
                dismissRunningDialog();
                UserResponse data = response.data;
                UserManager.getInstance().saveUser(this,data);
                if(TextUtils.isEmpty(data.getStatus())){
                    ActivityUtils.startActivity(CompletePersonalInfoActivity.newIntent(this));
                    finish();
                }else {
                    switch (data.getStatus()){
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
                    }
                }
            });
    });
    }

    /**
     * The login runnable is posted on the GIF view and fires 2200 ms after the GIF starts its
     * single play.
     */
    private void showGifAndLogin() {
        if (gifDrawable == null) {
            gifDrawable = (GifDrawable) iv_start.getDrawable();
        }
        gifDrawable.setLoopCount(1);
        iv_start.postDelayed(loginRunnable = new Runnable() {
            @Override
            public void run() {
                login();
            }
        }, 2200);
        gifDrawable.start();
    }

    /**
     * Retry runs the whole checkLogin path again; the other button closes the screen.
     */
    private void handleInitFailure(){
        dismissRunningDialog();
        DialogUtil.showDialogWithListener(this, getString(R.string.net_error_retry), view -> {
            checkLogin();
        }, view -> {
            finish();
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Removes the "token" preference, then opens LoginActivity and closes this screen.
     */
    private void jumpLoginActivity(){
        PreferencesHelper.getInstance().remove(this,"token");
        ActivityUtils.startActivity(LoginActivity.newIntent(this));
        finish();
    }

    /**
     * Called by the timer. If the chat client still counts as logged in, it is logged out first,
     * and both the success and error callbacks go to login through runOnUiThread.
     */
    private void login() {
        if (mEMClientRepository.isAutoLogin() && mEMClientRepository.isLoggedIn()) {
            DemoHelper.getInstance().logout(true, new EMCallBack() {
                @Override
                public void onSuccess() {
                    runOnUiThread(()->jumpLoginActivity());
                }

                @Override
                public void onProgress(int i, String s) {

                }

                @Override
                public void onError(int i, String s) {
                    runOnUiThread(()->jumpLoginActivity());
                }
            });
        } else {
            jumpLoginActivity();
        }
    }

    /**
     * The pending timed login is cancelled first, so it cannot fire after a tap. Register keeps
     * this activity open, and because the timer is gone, the screen then waits for another tap.
     */
    @OnClick({R.id.tv_login, R.id.tv_register})
    public void onClick(View view) {
        iv_start.removeCallbacks(loginRunnable);
        switch (view.getId()){
            case R.id.tv_login:
                jumpLoginActivity();
                break;
            case R.id.tv_register:
                ActivityUtils.startActivity(RegisterActivity.newIntent(this));
                break;
        }
    }
}
