/*
 * Links Agora RTC engine callbacks to the app. mRtcEventHandler is the listener object for the
 * engine. Each callback logs, and most forward to every registered AGEventHandler, either through
 * a named method or through onExtraCallback with an integer code and its arguments. Some callbacks
 * also act directly: remote audio start or stop takes or gives up transient audio focus, and lost
 * connections and token expiry start AgoraService with an event string. Joining or leaving
 * switches Constant.isUpHillMode, and a change in local audio state starts SCO or schedules a
 * key-up sound.
 */
package io.agora.openacall.model;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.blankj.utilcode.util.ServiceUtils;
import com.ixvalin.ultraslope.MApplication;
import com.ixvalin.ultraslope.data.event.FlushJoinAgoraEvent;
import com.ixvalin.ultraslope.service.AgoraService;
import com.ixvalin.ultraslope.util.MyScoUtil;
import com.hyphenate.easeui.biz.UpHillModelManager;
import com.ralnoria.common.data.local.Constant;
import com.ralnoria.common.util.CollectionUtil;
import com.ralnoria.common.util.LogUtils;

import io.agora.rtc2.IRtcEngineEventHandler;
import io.agora.rtc2.RtcEngine;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class MyEngineEventHandler {
    private final String TAG = "MyEngineEventHandler";

    private final EngineConfig mConfig;

    /**
     * Used as a thread-safe set in which the value 0 means nothing, and adding a handler twice
     * keeps one entry. Iteration does not fail if handlers are added or removed during a dispatch.
     */
    private final ConcurrentHashMap<AGEventHandler, Integer> mEventHandlerList = new ConcurrentHashMap<AGEventHandler, Integer>();

    private final Context mContext;

    public MyEngineEventHandler(Context ctx, EngineConfig config) {
        this.mContext = ctx;
        this.mConfig = config;
    }
    /**
     * Looked up on first use by getFocus or releaseFocus and then shared by both.
     */
    private AudioManager AudioManage;

    public void addEventHandler(AGEventHandler handler) {
        this.mEventHandlerList.put(handler, 0);
    }

    public void removeEventHandler(AGEventHandler handler) {
        this.mEventHandlerList.remove(handler);
    }

    /**
     * Each forwarded event calls the handlers one after another on the thread that delivered the
     * callback.
     */
    final IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onUserJoined(int uid, int elapsed) {
            LogUtils.F(TAG, "onUserJoined uid: " + uid);
            for (AGEventHandler handler : mEventHandlerList.keySet()) {
                handler.onUserJoin(uid, elapsed);
            }
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            LogUtils.F(TAG,"onUserOffline uid=" + uid + "  reason=" + reason);
            for (AGEventHandler handler : mEventHandlerList.keySet()) {
                handler.onUserOffline(uid, reason);
            }

        }

        @Override
        public void onAudioVolumeIndication(AudioVolumeInfo[] speakers,
                                            int totalVolume) {
            Log.d(TAG, "onAudioVolumeIndication totalVolume: " + totalVolume);
            // With no speaker array nothing is forwarded. Otherwise the whole array goes out as
            // the single argument of code 8.
            if (speakers == null) {
                return;
            }

            for (AGEventHandler handler : mEventHandlerList.keySet()) {
                handler.onExtraCallback(8, new Object[]{speakers});
            }
        }

        @Override
        public void onActiveSpeaker(int uid) {
            super.onActiveSpeaker(uid);
            Log.d(TAG, "onActive Speak " + uid);
            for (AGEventHandler handler : mEventHandlerList.keySet()) {
                // Code 19 carries the active speaker's uid.
                handler.onExtraCallback(19, uid);
            }

        }

        @Override
        public void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed) {
            super.onRemoteAudioStateChanged(uid, state, reason, elapsed);
            LogUtils.F(TAG, "onRemoteAudioStateChanged uid: " + uid + " state=" + state
                    + ", reason=" + reason);
            // 1：远端音频开始，0：远端音频停止
            if (state == 1){
                getFocus();
            }else  if (state == 0 && !MApplication.INSTANCE.isKeyDowning()){
                releaseFocus();
            }
            for (AGEventHandler handler : mEventHandlerList.keySet()) {
                // Code 20 carries a preformatted text, not separate values.
                handler.onExtraCallback(20, "uid = " + uid + ", state = " + state + ", reason = " + reason + ", elapsed = " + elapsed);
            }
        }

        @Override
        public void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats) {
            // Set back to false here and to true on a successful join, so it tracks whether the
            // channel is joined.
            Constant.isUpHillMode = false;
            LogUtils.F(TAG,"离开上山模式频道成功");
            LogUtils.F(TAG,"mRtcEventHandler onLeaveChannel");
        }

        @Override
        public void onLastmileQuality(int quality) {
            Log.d(TAG, "onLastmileQuality " + quality);
        }

        @Override
        public void onError(int err) {
            LogUtils.F(TAG,"onError " + err);
            for (AGEventHandler handler : mEventHandlerList.keySet()) {
                // Code 9 passes the error number with the engine's text for it.
                handler.onExtraCallback(9, err, RtcEngine.getErrorDescription(err));
            }
        }

        @Override
        public void onAudioQuality(int uid, int quality, short delay, short lost) {
            Log.d(TAG, "onAudioQuality " + uid + " " + quality
                    + " " + delay + " " + lost);
            for (AGEventHandler handler : mEventHandlerList.keySet()) {
                // Code 10 passes the uid, quality, delay and loss figures in that order.
                handler.onExtraCallback(10, uid, quality, delay, lost);
            }
        }

        @Override
        public void onConnectionLost() {
            LogUtils.F(TAG, "onConnectionLost：网络连接中断");
            // Builds a one-item list holding the current mode id and hands it to AgoraService as
            // the "list" extra with the event key_join_agora.
            List<String> joinIds=new ArrayList<>();
            joinIds.add(UpHillModelManager.getInstance().getUpHillModeId());
            if (CollectionUtil.isEmpty(joinIds)) {
                LogUtils.F(TAG, "onConnectionLost：joinIds=null");
                return;
            }
            Intent intent=new Intent(mContext, AgoraService.class);
            intent.putExtra("event", "key_join_agora");
            intent.putExtra("list",(Serializable)joinIds);
            ServiceUtils.startService(intent);
        }
        @Override
        public void onConnectionStateChanged(int state, int reason) {
            super.onConnectionStateChanged(state, reason);
            LogUtils.F(TAG, "网络连接状态改变 state="+state+",reason="+reason);
        }
        @Override
        public void onNetworkQuality(int userId, int txQuality, int rxQuality) {
            super.onNetworkQuality(userId, txQuality, rxQuality);
            Log.d(TAG, "onNetworkQuality" + userId + " txQuality："+txQuality+"，rxQuality： "+rxQuality);
        }
        @Override
        public void onConnectionInterrupted() {
            Log.d(TAG, "onConnectionInterrupted");
            for (AGEventHandler handler : mEventHandlerList.keySet()) {
                // Code 13 is sent with the fixed argument 3.
                handler.onExtraCallback(13, 3);
            }
        }

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {

            // Masking reads the uid as unsigned for the log: uid -1 prints as 4294967295. mConfig
            // keeps the raw signed value.
            long myUid = uid & (0xFFFFFFFFL);
            LogUtils.F(TAG, "加入频道成功 " + channel + " " + myUid + " " + elapsed);
            LogUtils.F(TAG, "mRtcEventHandler onJoinChannelSuccess" + channel + " " + myUid + " " + elapsed);
            Constant.isUpHillMode = true;
            mConfig.mUid = uid;
            //加入频道
            for (AGEventHandler handler : mEventHandlerList.keySet()) {
                // Handlers are called after isUpHillMode and mUid are set, so they see the updated
                // state.
                handler.onJoinChannelSuccess(channel, uid, elapsed);
            }
        }

        @Override
        public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {

            // A rejoin is only logged: mode flag, stored uid and handlers are left as they are.
            long myUid = uid & (0xFFFFFFFFL);
            LogUtils.F(TAG, "onRejoinChannelSuccess " + channel + " " + myUid + " " + elapsed);
            LogUtils.F(TAG, "mRtcEventHandler onRejoinChannelSuccess" + channel + " " + myUid + " " + elapsed);
        }

        @Override
        public void onAudioRouteChanged (int routing) {
            LogUtils.F(TAG, "onAudioRouteChanged " + routing);

            for (AGEventHandler handler : mEventHandlerList.keySet()) {
                // Code 18 carries the new route value.
                handler.onExtraCallback(18, routing);
            }
        }
        @Override
        public void onTokenPrivilegeWillExpire(String token) {
            super.onTokenPrivilegeWillExpire(token);
            LogUtils.F(TAG, "onTokenPrivilegeWillExpire " + token);
            Intent intent=new Intent(mContext, AgoraService.class);
            intent.putExtra("event", "key_flush_token");
            intent.putExtra("object",new FlushJoinAgoraEvent(FlushJoinAgoraEvent.FLUSH_TYPE_UPHILL));
            ServiceUtils.startService(intent);
        }
        @Override
        public void onRequestToken() {
            super.onRequestToken();//token过期
            Intent intent=new Intent(mContext, AgoraService.class);
            intent.putExtra("event", "key_flush_token");
            intent.putExtra("object",new FlushJoinAgoraEvent(FlushJoinAgoraEvent.FLUSH_TYPE_UPHILL));
            ServiceUtils.startService(intent);
        }
        @Override
        public void onLocalAudioStateChanged(int state, int error) {
            super.onLocalAudioStateChanged(state, error);
            LogUtils.F(TAG, "onLocalAudioStateChanged state="+state+",error="+error);
            // State 2 starts SCO; state 0 plays the key-up sound 600 ms later. Other states are
            // only logged.
            if(state == 2) {//如果本地音频开始发送
                MyScoUtil.startSco();
            }
            if(state == 0) {//如果本地音频停止发送
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MApplication.INSTANCE.playKeyUp();
                    }
                },600);

            }
        }
        @Override
        public void onUserMuteAudio(int uid, boolean muted) {
            super.onUserMuteAudio(uid, muted);
            LogUtils.F(TAG, "onUserMuteAudio："+uid + " "+(muted?"用户静音":"用户取消静音"));
        }
        @Override
        public void onStreamMessageError(int uid, int streamId, int error, int missed, int cached) {
            super.onStreamMessageError(uid, streamId, error, missed, cached);
            LogUtils.F(TAG, "onStreamMessageError error="+error);
        }
        // Bound to the main looper, so the delayed key-up sound runs on the main thread whichever
        // thread sent the callback.
        private Handler mHandler=new Handler(Looper.getMainLooper());
        public void getFocus() {

            if(AudioManage == null)
                AudioManage = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);

            // The focus listener is null, so the app gets no notice if another app takes focus.
            AudioManage.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }

        public void releaseFocus() {
            if(AudioManage == null)
                AudioManage = (AudioManager)  mContext.getSystemService(Context.AUDIO_SERVICE);

            // Gives up the focus taken in getFocus, using the same null listener.
            AudioManage.abandonAudioFocus(null);
        }


    };


}
