/*
 * Runs the uphill-mode map screen. actionStart opens it only when location permission is held or
 * the conversation is the user's own. initView places a MapTalkFragment in guide or uphill mode
 * and starts a once-a-minute online report. For other users' conversations, initData starts a
 * chain of prompts in this order: battery-optimization exemption, floating-window permission, OTA
 * tip, then the app-background setting dialog; onActivityResult resumes the chain after each
 * system screen. Lock-screen events disable the exit controls and start an idle timer that locks
 * the map after 5 s without input.
 */
package com.hyphenate.easeim.section.chat.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixvalin.ultraslope.MApplication;
import com.ixvalin.ultraslope.R;
import com.ixvalin.ultraslope.biz.AgoraManager;
import com.ixvalin.ultraslope.biz.CommonBiz;
import com.ixvalin.ultraslope.ui.DialogAppBackSetting;
import com.hyphenate.easeim.section.base.BaseActivity;
import com.hyphenate.easeim.section.base.BaseInitActivity;
import com.hyphenate.easeim.section.chat.dialog.DialogGuideEarPhone;
import com.hyphenate.easeim.section.chat.dialog.DialogOtaUpdatedTip;
import com.hyphenate.easeim.section.chat.fragment.MapTalkFragment;
import com.hyphenate.easeim.section.group.GroupHelper;
import com.hyphenate.easeui.EaseIM;
import com.hyphenate.easeui.biz.UpHillModelManager;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.provider.EaseUserProfileProvider;
import com.ralnoria.common.biz.UserManager;
import com.ralnoria.common.data.entity.DataResponse;
import com.ralnoria.common.data.event.LockScreenEvent;
import com.ralnoria.common.data.event.ModifyGroupEvent;
import com.ralnoria.common.data.local.Constant;
import com.ralnoria.common.util.DialogUtil;
import com.ralnoria.common.util.JsonUtil;
import com.ralnoria.common.util.LogUtils;
import com.ralnoria.common.util.PermissionUtil;
import com.ralnoria.common.util.PreferenceManager;
import com.ralnoria.common.widget.dialog.MyAlertDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UpHillModeChatActivity extends BaseInitActivity {
    private final String TAG = getClass().getSimpleName();
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(com.hyphenate.easeui.R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(com.ralnoria.common.R.id.tv_left)
    TextView tvLeft;
    @BindView(com.ralnoria.common.R.id.iv_right3)
    ImageView ivRight3;
    @BindView(com.ralnoria.common.R.id.tv_right3)
    TextView tvRight3;
    @BindView(com.ralnoria.common.R.id.layout_right)
    LinearLayout layoutRight;
    @BindView(com.ralnoria.common.R.id.rl_toolbar)
    RelativeLayout rlToolbar;
    @BindView(com.ralnoria.common.R.id.ll_toolbar)
    LinearLayout llToolbar;
    /**
     * Read from the launch Intent; compared with the signed-in user's IM id in actionStart,
     * initView and initData to pick the self (guide) path.
     */
    private String conversationId;
    private int chatType;
    private MapTalkFragment mapFragment;
    /**
     * Opens the screen at once when location is granted or the conversation is the user's own,
     * which needs no permission. Otherwise, if PermissionUtil.checkShouldLoacation returns true,
     * it requests location, but only when the caller is a BaseActivity, and shows an explanation.
     * If it returns false, it clears the uphill mode id and offers the app's settings page.
     */
    public static void actionStart(Activity context, String conversationId, int chatType) {
        // A null conversationId is never treated as self, so the permission check alone decides.
        boolean isMe = conversationId != null && conversationId.equals(UserManager.getInstance().getUserResponse(context).getImId());
        if (PermissionUtil.checkLocation(context) || isMe) {
            Intent intent = new Intent(context, UpHillModeChatActivity.class);
            intent.putExtra("conversationId", conversationId);
            intent.putExtra("chatType", chatType);
            context.startActivity(intent);
        } else {
            if (PermissionUtil.checkShouldLoacation()) {
                if (context instanceof BaseActivity) {
                    PermissionUtil.requestLoacation(context);
                    ((BaseActivity) context).showRequsetPermission(context.getString(R.string.permission_location_title), context.getString(R.string.permission_location_content));
                }
            } else {
                // This is the only branch of actionStart that clears the stored uphill mode id,
                // and it does so before the dialog is shown.
                UpHillModelManager.getInstance().clearUpHillModeId();
                DialogUtil.showDialogWithListener(context, context.getString(R.string.permission_location_fail), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                            // Started for result on the calling activity with code 105, so the
                            // caller receives the result, not this screen.
                            context.startActivityForResult(intent,105);
                    }
                });
            }
        }
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        // Extras are written by actionStart under the same keys; chatType falls back to 0 when
        // absent.
        conversationId = getIntent().getStringExtra("conversationId");
        chatType = getIntent().getIntExtra("chatType", 0);
    }

    /**
     * Handle to the repeating online report; onDestroy disposes it so the interval stops with the
     * screen.
     */
    private Disposable mDisposable;

    private void requesUphill() {
        // interval(0, 60, SECONDS) fires at once and then every minute, e.g. at 0 s, 60 s and 120
        // s; observing on the main thread means startTask is always called there.
        mDisposable = Observable.interval(0, 60, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Both ids are read again on every tick, so a changed channel id is used
                        // from the next report on.
                        String userId = UserManager.getInstance().getUserResponse(UpHillModeChatActivity.this).getId();
                        String channelId = UpHillModelManager.getInstance().getChannelId();
                        startTask(CommonBiz.getInstance().uphillOnline(userId, channelId)
                                , new Consumer<DataResponse<String>>() {
                                    @Override
                                    public void accept(DataResponse<String> response) throws Exception {
                                        LogUtils.F(TAG, "上线,userId=" + userId + ",channelId=" + channelId + ",response=" + JsonUtil.toJson(response));
                                    }
                                });
                    }
                });

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setNeedOnBus(true);

        tvLeft.setVisibility(View.VISIBLE);
        tvLeft.setText("退出");
        tvLeft.setTextColor(getResources().getColor(com.ralnoria.common.R.color.white));
        llToolbar.setBackgroundColor(getResources().getColor(com.hyphenate.easeui.R.color.black));
        setDefaultTitle();

        // The same self test as actionStart: the own conversation opens in TYPE_GUIDE mode, and
        // any other id, null included, opens in TYPE_UP_HILL.
        if (conversationId != null && conversationId.equals(UserManager.getInstance().getUserResponse(UpHillModeChatActivity.this).getImId())) {
            //会话对象是自己
            mapFragment = MapTalkFragment.newInstance(Constant.Map.TYPE_GUIDE, conversationId, chatType);
        } else {
            mapFragment = MapTalkFragment.newInstance(Constant.Map.TYPE_UP_HILL, conversationId, chatType);
        }
        // replace rather than add, so the container holds only this fragment.
        getSupportFragmentManager().beginTransaction().replace(com.ralnoria.common.R.id.container, mapFragment).commit();
        requesUphill();
        // Runs even when actionStart let the self case through without location permission.
        checkPermission();

    }

    /**
     * Shows the prompt only when location is missing. The settings page is started without a
     * result code, so returning from it does not continue any prompt chain.
     */
    private void checkPermission() {
        if (!PermissionUtil.checkLocation(UpHillModeChatActivity.this)) {
            DialogUtil.showDialogWithListener(UpHillModeChatActivity.this, getString(R.string.permission_location), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_up_hill_mode_chat;
    }

    @Override
    protected void initData() {
        super.initData();
        // For the own conversation, only the earphone guide dialog is shown. Any other
        // conversation starts the prompt chain at the battery-optimization step.
        if (conversationId != null && conversationId.equals(UserManager.getInstance().getUserResponse(UpHillModeChatActivity.this).getImId())) {
            //会话对象是自己
            guideEarPhoneTip();
        } else {
            ignoreBatteryOptimization();
        }
    }

    private void guideEarPhoneTip() {
        DialogGuideEarPhone dialogGuideEarPhone = new DialogGuideEarPhone(UpHillModeChatActivity.this);
        dialogGuideEarPhone.show();

    }

    /**
     * When the OTA-updated flag is set, upHillTip waits until that dialog is dismissed, so the two
     * dialogs never show at once; otherwise upHillTip runs straight away.
     */
    private void otaUpdatedTip() {
        if (PreferenceManager.getInstance().isOtaUpdatedTip()) {
            DialogOtaUpdatedTip dialogOtaUpdatedTip = new DialogOtaUpdatedTip(UpHillModeChatActivity.this);
            dialogOtaUpdatedTip.show();
            dialogOtaUpdatedTip.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    upHillTip();
                }
            });
        } else {
            upHillTip();
        }
    }

    /**
     * Last step of the prompt chain; the dialog needs an active uphill mode id that contains
     * conversationId, and isShowTip must also allow it.
     */
    private void upHillTip() {
        // Returns early on a null id, since the next check calls contains on it.
        if (UpHillModelManager.getInstance().getUpHillModeId() == null  ) {
            return;
        }
        if (UpHillModelManager.getInstance().getUpHillModeId().contains(conversationId)&&UpHillModelManager.getInstance().isShowTip(this)) {
            DialogAppBackSetting dialogAppBackSetting = new DialogAppBackSetting(UpHillModeChatActivity.this,conversationId);
            dialogAppBackSetting.show();
        }
    }

    @OnClick({com.ralnoria.common.R.id.tv_left, com.ralnoria.common.R.id.layout_right})
    public void onClick(View view) {
        // The right layout switches to the plain ChatActivity for the same conversation and closes
        // this screen. The exit label goes through onBackPressed, so the lock check and the
        // confirmation apply to it too.
        switch (view.getId()) {
            case com.ralnoria.common.R.id.layout_right:
                ChatActivity.actionStart(mContext, conversationId, chatType);
                finish();
                break;
            case com.ralnoria.common.R.id.tv_left:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // While locked, back and the exit label do nothing at all.
        if (mLockSceen) {
            return;
        }
        // The dialog cannot be cancelled or closed by an outside tap, so the user must pick cancel
        // or confirm.
        MyAlertDialog dialog = new MyAlertDialog.Builder(this)
                .setContentView(com.ralnoria.common.R.layout.dialog_simple)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .showInCenter(false)
                .show();
        dialog.setText(R.id.tv_title, "上山模式已开启");
        dialog.setText(com.hyphenate.easeui.R.id.tv_msg, "确定要退出？");
        dialog.findViewById(com.ralnoria.common.R.id.tv_cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(com.hyphenate.easeui.R.id.tv_confirm).setOnClickListener(v -> {
            // Order matters: the channel is removed using the current uphill mode id before
            // clearUpHillModeId wipes that id.
            AgoraManager.getInstance().removeChannelId(UpHillModelManager.getInstance().getUpHillModeId());
            UpHillModelManager.getInstance().clearUpHillModeId();
            String userId = UserManager.getInstance().getUserResponse(UpHillModeChatActivity.this).getId();
            // The offline report only logs its response; finish() runs without waiting for it.
            startTask(CommonBiz.getInstance().uphillLiveline(userId),
                    new Consumer<DataResponse<String>>() {
                        @Override
                        public void accept(DataResponse<String> response) throws Exception {
                            LogUtils.F(TAG, "下线,userId=" + userId + ",response=" + JsonUtil.toJson(response));
                        }
                    });
            dialog.dismiss();
            finish();
        });
    }

    /**
     * Looks up a name from the group when chatType is 2, or from the user provider otherwise,
     * falling back to empty when the provider or user is missing. The title text set here is
     * always the fixed uphill-mode label, in a normal white typeface.
     */
    private void setDefaultTitle() {
        String name;
        if (chatType == 2) {
            name = GroupHelper.getGroupName(conversationId);
        } else {
            name = "";
            EaseUserProfileProvider userProvider = EaseIM.getInstance().getUserProvider();
            if (userProvider != null) {
                EaseUser user = userProvider.getUser(conversationId);
                if (user != null) {
                    name = user.getNickname();
                }
            }
        }
        tvTitleName.setText("上山模式");
        tvTitleName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tvTitleName.setTextColor(getResources().getColor(com.ralnoria.common.R.color.white));
    }

    /**
     * Acts only on events for this screen's group and replaces the fixed title with the group's
     * current name.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModifyGroupEvent(ModifyGroupEvent event) {
        if (chatType == 2 && !TextUtils.isEmpty(conversationId)
                && conversationId.equals(event.mGroupId)) {
            String name = GroupHelper.getGroupName(conversationId);
            tvTitleName.setText(name);
        }
    }
    /**
     * Single idle countdown; startCloseTimer cancels the old one before creating another, and
     * stopCloseTimer cancels it.
     */
    private CountDownTimer closeTimer;
    private boolean mLockSceen;
    /**
     * Lock disables and greys the exit label and title and starts the idle timer. Unlock restores
     * white, re-enables them and cancels the timer.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLockScreenEvent(LockScreenEvent event) {
        if (event.isLock()) {
            mLockSceen = true;
            tvLeft.setEnabled(false);
            tvTitleName.setEnabled(false);
            int color = ContextCompat.getColor(this, com.ralnoria.common.R.color.text_gray);
            tvLeft.setTextColor(color);
            tvTitleName.setTextColor(color);
            startCloseTimer();
        } else {
            mLockSceen = false;
            tvLeft.setEnabled(true);
            tvTitleName.setEnabled(true);
            int color = ContextCompat.getColor(this, com.ralnoria.common.R.color.white);
            tvLeft.setTextColor(color);
            tvTitleName.setTextColor(color);
            stopCloseTimer();

        }
    }
    /**
     * Only calls lockScreen while the fragment is attached to this activity.
     */
    protected void closeCallBack() {
        if (mapFragment != null&&mapFragment.isAdded()) {
            mapFragment.lockScreen();
        }
    }

    /**
     * After closeTime the timer checks how long it has been since the last input. For example,
     * input 3 s into the countdown leaves only 2000 ms of idle time when it ends; 2000 < 5000, so
     * a new 5 s countdown starts. The map locks once a full 5 s passes with no input.
     */
    protected void startCloseTimer() {
        stopCloseTimer();
        if (mLockSceen) {
            closeTimer = new CountDownTimer(closeTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    // With lastClickTime still 0 the difference is huge, so the first expiry locks
                    // at once.
                    if (System.currentTimeMillis() - lastClickTime >= closeTime) {
                        closeCallBack();
                    } else {
                        startCloseTimer();
                    }
                }
            }.start();
        }
    }

    protected void stopCloseTimer() {
        if (closeTimer != null) {
            closeTimer.cancel();
        }
    }

    protected long lastClickTime = 0; //锁屏时最后一次操作的时间

    /**
     * Used both as the countdown length and as the idle threshold.
     */
    private long closeTime = 5 * 1000L;

    /**
     * Only ACTION_DOWN counts, so one gesture updates the time once; the event is still passed on
     * as usual.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (mLockSceen) {
                lastClickTime = System.currentTimeMillis();
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Every key event, both down and up, counts as input while locked, and the event is still
     * passed on.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (mLockSceen) {
            lastClickTime = System.currentTimeMillis();
        }
        return super.dispatchKeyEvent(event);
    }
    /**
     * Below API 23 (M) the exemption does not exist, so the chain goes straight to the
     * floating-window check. Otherwise the system request is started with code 108, and
     * onActivityResult closes the explanation and continues the chain.
     */
    private void ignoreBatteryOptimization() {
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean hasIgnored = powerManager.isIgnoringBatteryOptimizations(getPackageName());
            //判断当前APP是否有加入电池优化的白名单，如果没有，弹出加入电池优化的白名单的设置对话框。
            if (!hasIgnored) {
                Intent intent = new Intent(android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 108);
                showRequsetPermission(getString(R.string.permission_battery_title), getString(R.string.permission_battery_content));
            } else {
                checkFloatPermission();
            }
        } else {
            checkFloatPermission();
        }

    }

    /**
     * One dialog action requests the permission, and the chain resumes in onActivityResult under
     * REQUEST_FLOAT. The other action moves straight on to otaUpdatedTip.
     */
    private void checkFloatPermission() {
        if (!PermissionUtil.checkFloatPermission(MApplication.getInstance())) {
            DialogUtil.showDialogWithListener(UpHillModeChatActivity.this, getString(com.ralnoria.common.R.string.tips), getString(R.string.request_floating_window_permission_tips), view -> PermissionUtil.requestFloatPermission(UpHillModeChatActivity.this), view -> otaUpdatedTip(), getString(com.hyphenate.easeui.R.string.confirm));
        } else {
            otaUpdatedTip();
        }

    }
    /**
     * resultCode is not checked, so the chain moves on whether or not the user granted the
     * exemption or permission.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 108) {
            closeRequsetPermission();
            checkFloatPermission();
        } else if (requestCode == PermissionUtil.REQUEST_FLOAT) {
            otaUpdatedTip();
        }
    }

    /**
     * The interval and the timer are stopped before super.onDestroy, so no report or lock callback
     * runs against a destroyed screen.
     */
    @Override
    protected void onDestroy() {
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        stopCloseTimer();
        super.onDestroy();
    }
}
