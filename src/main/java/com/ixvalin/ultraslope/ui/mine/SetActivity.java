/*
 * Wires seven views of the settings layout to one click handler that opens sub-screens, clears the
 * cache or starts logout. On opening, the screen shows the cache folder size and stores any
 * settings data the server returns through SettingManager. Logout runs in two steps. First comes
 * the IM logout. Once that reports back on either path, the token is removed and the screen jumps
 * to login on the UI thread.
 */
package com.ixvalin.ultraslope.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.CleanUtils;
import com.blankj.utilcode.util.FileUtils;
import com.bumptech.glide.Glide;
import com.ixvalin.ultraslope.R;
import com.ixvalin.ultraslope.biz.CommonBiz;
import com.ixvalin.ultraslope.biz.SettingManager;
import com.ixvalin.ultraslope.ui.login.LoginActivity;
import com.hyphenate.EMCallBack;
import com.hyphenate.easeim.DemoHelper;
import com.hyphenate.easeim.section.base.BaseInitActivity;
import com.ralnoria.common.biz.UserManager;
import com.ralnoria.common.data.local.Constant;
import com.ralnoria.common.util.ClickUtil;
import com.ralnoria.common.util.DialogUtil;
import com.ralnoria.common.widget.PreferencesHelper;
import com.ralnoria.common.widget.ToastHelper;

/**
 * Settings hub of the Me tab: account security, notifications, voice quiet hours, about, clear
 * cache and log out. Opening it also refreshes the cached server settings that MsgNoticeActivity
 * edits.
 */
public class SetActivity extends BaseInitActivity implements View.OnClickListener {

    /**
     * Shows the size of the app cache folder. It is set in initView and read again after clearing.
     */
    private TextView tvCache;

    public static Intent newIntent(Context context) {
        return new Intent(context, SetActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.iv_back).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_title_name)).setText("设置");
        tvCache = findViewById(R.id.tv_cache);
        // All seven clickable views share the onClick below.
        int[] ids = {R.id.iv_back, R.id.layout_account, R.id.layout_msg_notice, R.id.layout_voice_mute,
                R.id.layout_about, R.id.layout_clear_cache, R.id.btn_logout};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
        // getSize returns the folder size as readable text.
        tvCache.setText(FileUtils.getSize(getCacheDir()));
    }

    @Override
    protected void initData() {
        // Failures are silent: the screens below keep using the last cached settings.
        startTask(CommonBiz.getInstance().getSettings(UserManager.getInstance().getUserResponse(this).getId()), response -> {
            // Only a reply with data overwrites the saved settings.
            if (response.data != null) {
                SettingManager.getInstance().saveSettingResponse(this, response.data);
            }
        }, throwable -> {
        });
    }

    @Override
    public void onClick(View view) {
        // Taps in quick succession are dropped, so a sub-screen is not opened twice.
        if (ClickUtil.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.layout_account:
                ActivityUtils.startActivity(AccountSecurityActivity.newIntent(this));
                break;
            case R.id.layout_msg_notice:
                ActivityUtils.startActivity(MsgNoticeActivity.newIntent(this));
                break;
            case R.id.layout_voice_mute:
                // The voice quiet hours, read by AgoraManager.isMute.
                ActivityUtils.startActivity(MuteSetActivity.newIntent(this, Constant.MuteSetType.VOICE_TYPE));
                break;
            case R.id.layout_about:
                ActivityUtils.startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.layout_clear_cache:
                // Deletes the internal cache folder, then Glide's memory cache. onClick runs on
                // the main thread, which clearMemory requires.
                CleanUtils.cleanInternalCache();
                Glide.get(this).clearMemory();
                // The size is read again so the label shows what is left after deleting.
                tvCache.setText(FileUtils.getSize(getCacheDir()));
                ToastHelper.show("清除成功");
                break;
            case R.id.btn_logout:
                // Logout starts only after the user confirms.
                DialogUtil.showDialogWithListener(this, "确定退出登录吗？", v -> logout());
                break;
        }
    }

    /**
     * Logs out of IM, then drops the token and returns to the login screen. A failed IM logout
     * still leaves, as StartActivity does.
     */
    private void logout() {
        showRunningDialog();
        // Both callbacks go through runOnUiThread because jumpLogin closes the dialog and starts
        // and finishes activities.
        DemoHelper.getInstance().logout(true, new EMCallBack() {
            @Override
            public void onSuccess() {
                runOnUiThread(() -> jumpLogin());
            }

            @Override
            public void onError(int code, String message) {
                runOnUiThread(() -> jumpLogin());
            }

            // Progress reports are ignored.
            @Override
            public void onProgress(int progress, String status) {

            }
        });
    }

    private void jumpLogin() {
        dismissRunningDialog();
        // The token is removed before the login screen starts, so that screen finds no stored
        // token.
        PreferencesHelper.getInstance().remove(this, "token");
        // The other activities are finished first so that Back from the login screen does not
        // return into the app; this one is finished last.
        finishOtherActivities();
        ActivityUtils.startActivity(LoginActivity.newIntent(this));
        finish();
    }
}
