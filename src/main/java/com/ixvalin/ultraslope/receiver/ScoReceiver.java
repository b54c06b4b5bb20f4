/*
 * Reacts to the system broadcast of Bluetooth SCO audio state. On connect it turns SCO routing on
 * through MyScoUtil and may trigger the application's key-down action; on disconnect it turns
 * routing off. Other states are ignored.
 */
package com.ixvalin.ultraslope.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.util.Log;

import com.ixvalin.ultraslope.MApplication;
import com.ixvalin.ultraslope.util.MyScoUtil;
import com.ralnoria.common.data.local.Constant;

public class ScoReceiver extends BroadcastReceiver {

    private final String TAG = "ScoReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        //   接收Android广播系统的   SCO 款广播
        int state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);
        Log.d("ScoReceiver", "Audio SCO state: " + state);
        // A missing extra gives -1, which matches neither branch, so the broadcast is ignored.
        if (AudioManager.SCO_AUDIO_STATE_CONNECTED == state) {
            Log.d("ScoReceiver", "sco连接");
            //   如果state为CONNECTED 表示请求已经有效
            //   此时可以利用Android音频系统API 接入Sco模式
            //   将关闭后的麦克风或音频捕获的数据路由到蓝牙麦克风
            // 打开SCO
            MyScoUtil.enableSco();
            // The key-down action runs only in uphill mode or while the app is in the foreground.
            if (Constant.isUpHillMode || !MApplication.INSTANCE.isBackground()) {
                MApplication.INSTANCE.playKeyDown();
            }

        } else if (state == AudioManager.SCO_AUDIO_STATE_DISCONNECTED) {
            Log.d("ScoReceiver", "sco断开");
            //   如果state为Disconnected 表示SCO通道已断开
            //   此时应关闭系统通道与蓝牙耳机的连接
            // 关闭SCO
            MyScoUtil.disableSco();
            if (!Constant.isUpHillMode) {
                MApplication.INSTANCE.isBackground();
            }

        }
    }
}
