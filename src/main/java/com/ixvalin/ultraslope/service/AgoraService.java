/*
 * Foreground service that acts on start intents whose "event" extra names an action. The actions
 * are push-to-talk key down and up, joining or leaving voice channels through AGApplication's
 * worker thread, refreshing a channel token, and showing or closing the floating map. Each start
 * re-posts its notification, then handleEvent dispatches by exact string. Key down and key up
 * share the isSendVoice flag and read the global Constant.isUpHillMode, which also gates the
 * floating window. Token requests go through CommonBiz and deliver results on the main thread
 * before channels are joined or renewed. When destroyed, the service starts itself again.
 */
package com.ixvalin.ultraslope.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.ixvalin.ultraslope.R;
import com.ixvalin.ultraslope.biz.CommonBiz;
import com.ixvalin.ultraslope.data.event.FlushJoinAgoraEvent;
import com.ixvalin.ultraslope.data.response.GenerateChannelTokenResponse;
import com.ixvalin.ultraslope.ui.StartActivity;
import com.ixvalin.ultraslope.ui.map.FloatMapWindow;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.biz.UpHillModelManager;
import com.hyphenate.easeui.manager.EaseVoiceRecorder;
import com.ralnoria.common.biz.UserManager;
import com.ralnoria.common.data.local.Constant;
import com.ralnoria.common.data.response.UserResponse;
import com.ralnoria.common.util.CollectionUtil;
import com.ralnoria.common.util.LogUtils;
import com.ralnoria.common.util.RxUtils;

import io.agora.openacall.AGApplication;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AgoraService extends Service {
    String TAG = "AgoraService";


    protected EaseVoiceRecorder voiceRecorder;
    protected PowerManager.WakeLock wakeLock;

    /**
     * Set on each key_down from the current conversation. If the conversation's type is neither
     * group nor single chat, the earlier value is kept.
     */
    private int mChatType;
    private String mConversationId;
    /**
     * True between an accepted key_down and the matching key_up; it turns repeated presses or
     * releases into no-ops.
     */
    private boolean isSendVoice;

    /**
     * Created in onCreate, which runs on the main thread, and shared with the voice recorder.
     */
    private Handler mHandler;

    /**
     * One window instance serves both key_show_float and key_close_float, so close acts on what
     * show opened.
     */
    private FloatMapWindow mFloatMapWindow;

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.F(TAG, "AgoraService onCreate");

        wakeLock = ((PowerManager) getApplication().getSystemService(Context.POWER_SERVICE))
                .newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "demo");

        mHandler = new Handler();
        voiceRecorder = new EaseVoiceRecorder(mHandler);

        mFloatMapWindow = new FloatMapWindow();

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.F(TAG, "AgoraService onStartCommand，intent=" + intent);

        // Runs on every start because onDestroy restarts the service with startForegroundService
        // on Android O and later, which requires a startForeground call soon after.
        showNotifycation();
        // A null intent, or one without an event, only refreshes the notification.
        if (intent != null) {
            String event = intent.getStringExtra("event");
            if (event != null) {
                handleEvent(event, intent);
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Matches the event string exactly; an unknown event does nothing.
     */
    private void handleEvent(String event, Intent intent) {
        if (TextUtils.equals("key_down", event)) {
            mConversationId = Constant.curConversationId;
            // Looks up the conversation named by the global Constant.curConversationId; a missing
            // one falls to the single-chat value.
            EMConversation mConversition = EMClient.getInstance().chatManager().getAllConversations().get(mConversationId);
            // 1 单聊，2 群聊
            if (mConversition == null) {
                mChatType = 1;
            } else {
                if (EMConversation.EMConversationType.GroupChat == mConversition.getType()) {
                    mChatType = 2;
                } else if (EMConversation.EMConversationType.Chat == mConversition.getType()) {
                    mChatType = 1;
                }
            }
            Log.d(TAG, "AgoraService KEY_DOWN");
            keyDown();
        } else if (TextUtils.equals("key_up", event)) {
            keyUp();
            Log.d(TAG, "AgoraService KEY_UP");
        } else if (TextUtils.equals("key_join_agora", event)) {  //加入频道
            LogUtils.F(TAG, "AgoraService 加入频道");
            // The channel ids arrive as a Serializable extra and are cast without a check.
            List<String> channelIds = (List<String>) intent.getSerializableExtra("list");
            joinAgora(channelIds);
        } else if (TextUtils.equals("key_leave_agora", event)) { //离开频道
            LogUtils.F(TAG, "AgoraService 离开频道");
            ((AGApplication) getApplication()).getWorkerThread2().leaveChannel();
        } else if (TextUtils.equals("key_flush_token", event)) {    //刷新token
            LogUtils.F(TAG, "token过期 重新获取");
            FlushJoinAgoraEvent flushJoinAgoraBean = (FlushJoinAgoraEvent) intent.getSerializableExtra("object");
            if (flushJoinAgoraBean != null) {
                flushToken(flushJoinAgoraBean);
            }
        } else if (TextUtils.equals("key_show_float", event)) {//打开悬浮窗   室内上山模式
            // Outside uphill mode the show request is dropped, while close always runs.
            if (Constant.isUpHillMode) {
                mFloatMapWindow.show(AgoraService.this);
            }
        } else if (TextUtils.equals("key_close_float", event)) {//关闭悬浮窗
            mFloatMapWindow.close();
        }
    }

    private void showNotifycation() {
        final String PACKAGE_NAME = getPackageName();
        Intent back = new Intent(this, StartActivity.class);
        // FLAG_CANCEL_CURRENT drops any earlier PendingIntent with request code 0 before making
        // the one that opens StartActivity.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, back, PendingIntent.FLAG_CANCEL_CURRENT);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // The channel id is the package name; creating it again on later starts keeps the
            // existing channel.
            NotificationChannel notificationChannel = new NotificationChannel(PACKAGE_NAME, "Channel", NotificationManager.IMPORTANCE_HIGH);
            //LED灯
            notificationChannel.enableLights(true);
            //桌面Launcher的消息角标
            notificationChannel.setShowBadge(true);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationManager.createNotificationChannel(notificationChannel);
            builder = new NotificationCompat.Builder(this).setChannelId(PACKAGE_NAME);
        } else {
            builder = new NotificationCompat.Builder(this);
        }
        //设置标题
        builder.setContentTitle("UltraSlope")
                .setContentText("正在运行")
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.ic_logo) //左边小图标
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_logo)) //大图标
                .setContentIntent(pendingIntent)//设置意图，点击跳转
                .build();
        Notification notification = builder.build();
        // The fixed id 1 means each call replaces the same notification rather than adding
        // another.
        startForeground(1, notification);
    }

    //刷新token
    private void flushToken(FlushJoinAgoraEvent event) {
        Log.d(TAG, "AgoraService flushToken");

        // Only the uphill type is handled; any other flushType is ignored.
        if (event.flushType == FlushJoinAgoraEvent.FLUSH_TYPE_UPHILL) { //上山模式刷新token
            List<String> joinIds = new ArrayList<>();
            joinIds.add(UpHillModelManager.getInstance().getUpHillModeId());    //上山模式id
            LogUtils.F(TAG, "flushToken joinIds=" + CollectionUtil.toString(joinIds));
            CommonBiz.getInstance().generateChannelToken(joinIds)
                    .compose(RxUtils.ioToMainTreadSingle())
                    .subscribe(dataResponse -> {
                        // Exactly one id was requested, so only the first token is read and passed
                        // to renewToken, where a return of 0 counts as success.
                        String token = dataResponse.data.get(0).getToken();
                        LogUtils.F(TAG, "new token=" + token);
                        if (((AGApplication) getApplication()).getWorkerThread2().getRtcEngine().renewToken(token) == 0) {
                            LogUtils.F(TAG, "刷新token成功");
                        } else {
                            LogUtils.F(TAG, "刷新token失败");
                        }
                    }, throwable -> LogUtils.F(TAG, "刷新token失败 " + throwable));
        }
    }

    /**
     * 加入频道，为每个频道获取token后每隔一秒依次加入
     */
    private void joinAgora(List<String> joinIds) {

        LogUtils.F(TAG, "joinAgora joinIds=" + CollectionUtil.toString(joinIds));
        // With three responses, the joins fire at 0, 1 and 2 seconds. An entry with an empty
        // channel name is skipped but still uses its delay slot. A failed token request is
        // silently dropped.
        CommonBiz.getInstance().generateChannelToken(joinIds)
                .compose(RxUtils.ioToMainTreadSingle())
                .subscribe(dataResponse -> {
                    List<GenerateChannelTokenResponse> generateChannelTokenResponses = dataResponse.data;

                    // Read once before the loop; every delayed join uses the user's IM id, parsed
                    // as an int, as its user id.
                    UserResponse userResponse = UserManager.getInstance().getUserResponse(AgoraService.this);
                    for (int i = 0; i < generateChannelTokenResponses.size(); i++) {
                        GenerateChannelTokenResponse generateChannelTokenResponse = generateChannelTokenResponses.get(i);

                        Observable.timer(i, TimeUnit.SECONDS)
                                .subscribe(aLong -> {
                                    if (TextUtils.isEmpty(generateChannelTokenResponse.getChannelName())) {
                                        return;
                                    }
                                    ((AGApplication) getApplication()).getWorkerThread2()
                                            .joinChannel(
                                                    generateChannelTokenResponse.getChannelName(),
                                                    Integer.parseInt(userResponse.getImId()),
                                                    generateChannelTokenResponse.getToken()
                                            );
                                });


                    }


                }, throwable -> {
                });
    }

    @Override
    public void onDestroy() {
        LogUtils.F(TAG, "AgoraService onDestroy");

        // Starts this service again as it is destroyed, so it keeps running; on O and later the
        // restart goes through startForegroundService.
        final Intent mIntent = new Intent(this, AgoraService.class);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            startForegroundService(mIntent);
        } else {
            startService(mIntent);
        }

        super.onDestroy();
    }

    private void keyDown() {

        LogUtils.F(TAG, "keydown send voice: " + isSendVoice + " isUpHillMode: " + Constant.isUpHillMode);

        if (isSendVoice) {
            return;
        }
        // The flag is set even outside uphill mode, so key_up stays paired with this press in
        // either mode.
        isSendVoice = true;
        if (Constant.isUpHillMode) {

            LogUtils.F(TAG, "service 启动麦克风");
            ((AGApplication) getApplication()).getWorkerThread2().startAudio();
        }


    }

    private void keyUp() {
        LogUtils.F(TAG, "keyUp send voice: " + isSendVoice);
        // A release without an accepted press is ignored.
        if (!isSendVoice) {
            return;
        }
        isSendVoice = false;
        // Disables local capture and mutes the outgoing stream. Any exception is printed and
        // swallowed, and since the flag is already cleared, the next press is accepted.
        try {
            if (Constant.isUpHillMode) {
                LogUtils.F(TAG, "service 关闭麦克风");
                ((AGApplication) getApplication()).getWorkerThread2().enableLocalAudio(false);
                ((AGApplication) getApplication()).getWorkerThread2().muteLocalAudioStream(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
