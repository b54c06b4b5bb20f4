/*
 * A voice-channel test screen. It receives engine events through AGEventHandler, turns them into
 * timestamped lines in a size-capped log shown in msg_list, and keeps a list of remote users drawn
 * as rows with toggle buttons. It also tints the mute and speaker icons from state flags. Work
 * that touches views or userList is posted to the UI thread with runOnUiThread. The base-class
 * hooks set the title, pick the call audio stream and, on teardown, mark the call muted.
 */
package io.agora.openacall.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixvalin.ultraslope.R;
import com.ralnoria.common.widget.ToastHelper;

import io.agora.openacall.model.AGEventHandler;
import io.agora.rtc2.IRtcEngineEventHandler;

import java.util.ArrayList;
import java.util.List;

public class TestAgoraActivityBak extends BaseAgoraActivity implements AGEventHandler {

    private static final String TAG = TestAgoraActivity.class.getSimpleName();

    public static String channelName = "123";
    public static String channelToken = "YOUR_AGORA_CHANNEL_TOKEN";

    public static Intent newIntent(Context context) {
        return new Intent(context, TestAgoraActivityBak.class);
    }

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(com.hyphenate.easeui.R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.msg_list)
    EditText mMessageList;

    /**
     * Bound to the back arrow by the view binding; it closes the screen.
     */
    @OnClick({R.id.iv_back})

    public void onClick() {
        finish();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ivBack.setVisibility(View.VISIBLE);
        tvTitleName.setText("测试声网");

    }

    @Override
    protected void initUIAndEvent() {
        // Hardware volume keys adjust the voice-call stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
    }

    @Override
    protected void deInitUIAndEvent() {
        // Teardown here only sets the muted flag and tints the icon; the record stop that follows
        // has no body.
        doLeaveChannel();
        stopAudioRecord();
    }

    private void doLeaveChannel() {
        setMute(true);
    }

    /**
     * Flips the current flag, so each tap alternates the icon between tinted and plain.
     */
    public void onVoiceMuteClicked(View view) {
        setMute(!mAudioMuted);
    }

    public void onEndCallClicked(View view) {
        finish();
    }

    public void onSwitchSpeakerClicked(View view) {

    }

    private volatile boolean mAudioMuted = false;

    /**
     * Stays -1 until the first audio-route callback (case 18) stores a value.
     */
    private volatile int mAudioRouting = -1; // Default

    /**
     * Looks up switch_mute on every call. Muted multiplies the icon with blue, and unmuted clears
     * the filter.
     */
    private void setMute(boolean mute) {
        mAudioMuted = mute;
        ImageView iv = findViewById(R.id.switch_mute);
        if (mAudioMuted) {
            iv.setColorFilter(getResources().getColor(com.ralnoria.common.R.color.blue), PorterDuff.Mode.MULTIPLY);
        } else {
            iv.clearColorFilter();
        }
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        // Masking prints the uid as unsigned; for example, -1 prints as 4294967295.
        notifyMessageChanged("onJoinChannelSuccess " + channel + " " + (uid & 0xFFFFFFFFL) + " " + elapsed);
        startAudioRecord();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
            }
        });
    }

    @Override
    public void onUserJoin(int uid, int elapsed) {

        // userList is only read and changed on the UI thread, so it needs no lock.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A uid already in the list is ignored, so repeated join events add no duplicate
                // row.
                for (int i = 0; i < userList.size();i++) {
                    if (userList.get(i).uid == uid) {
                        return;
                    }
                }

                userList.add(new UserStatus(uid, false));// Default unmuted
                updateUserLayout();
            }
        });
    }

    @Override
    public void onUserOffline(int uid, int reason) {
        String msg = "onUserOffline " + (uid & 0xFFFFFFFFL) + " " + reason;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the first matching row is removed. An unknown uid leaves the list
                // unchanged, but the layout is still rebuilt.
                for (int i = 0; i < userList.size();i++) {
                    if (uid == userList.get(i).uid) {
                        userList.remove(i);
                        break;
                    }
                }

                updateUserLayout();
            }
        });
        notifyMessageChanged(msg);
    }

    @Override
    public void onExtraCallback(int type, Object... data) {
        // Each event is handled on the UI thread and dropped once the activity is finishing.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                doHandleExtraCallback(type, data);
            }
        });
    }

    /**
     * Cases that set msg break to the shared log call at the end, while the others do their own
     * work and return. Unknown types are ignored. The data array must hold the boxed types each
     * case casts to, or a ClassCastException is thrown.
     */
    private void doHandleExtraCallback(int type, Object... data) {
        String msg;
        switch (type) {
            case 7: // user audio muted
                int uid = (Integer) data[0];
                boolean muted = (Boolean) data[1];
                msg = "mute: " + (uid & 0xFFFFFFFFL) + " " + muted;
                break;
            case 8: { // speaker stats
                IRtcEngineEventHandler.AudioVolumeInfo[] infos = (IRtcEngineEventHandler.AudioVolumeInfo[]) data[0];

                // A lone entry with uid 0 is skipped outright; in a mixed array, zero-uid entries
                // are filtered in the loop below.
                if (infos.length == 1 && infos[0].uid == 0) { // local guy, ignore it
                    return;
                }

                StringBuilder volumeCache = new StringBuilder();
                for (IRtcEngineEventHandler.AudioVolumeInfo each : infos) {
                    final int uid2 = each.uid;
                    final int volume = each.volume;
                    if (uid2 != 0) {
                        volumeCache.append("start speak: uid = ").append(uid2).append("\n");

                        volumeCache.append("uid ").append(uid2).append("volume: ").append(uid2 & 0xFFFFFFFFL).append(" ").append(volume).append("\n");
                    }
                }
                // The trailing newline is cut off. If every entry had uid 0, the builder is empty
                // and nothing is logged.
                if (volumeCache.length() > 0) {
                    String volumeMsg = volumeCache.substring(0, volumeCache.length() - 1);
                    notifyMessageChanged(volumeMsg);
                }
                return;
            }

            case 13: // app error, only a missing network is reported
                if ((Integer)(data[0]) == 3) {
                    ToastHelper.show("没有网络连接，请核对网络设置");
                }
                return;
            case 9: // media error
                int error = (Integer) data[0];
                String description = (String) data[1];
                msg = error + " " + description;
                break;
            case 18: // audio route changed
                notifyHeadsetPlugged((Integer) data[0]);
                return;
            case 19:
                msg = "active_speak: uid = " + data[0];
                break;
            case 20:
                msg = (String) data[0];
                break;
            case 10: { // network quality
                int lastmileQuality = (Integer) data[0];
                int txQuality = (Integer) data[1];
                final short delay = (Short) data[2];
                short lostRate = (Short) data[3];

                msg = "quality: " + (lastmileQuality & 0xFFFFFFFFL) + " " + txQuality + " " + delay + " " + lostRate;
                notifyMessageChanged(msg);
                // Also shows the delay in average_delay; for example, a delay of 85 shows as 85
                // followed by the millisecond suffix.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        TextView tv = findViewById(R.id.average_delay);
                        tv.setText((int)delay + "毫秒");
                    }
                });
                return;
            }
            default:
                return;
        }

        notifyMessageChanged(msg);
    }

    /**
     * Shared between callback threads and the UI thread; every change is made inside
     * synchronized(mMessageCache).
     */
    private final StringBuffer mMessageCache = new StringBuffer();

    private static final int UPDATE_UI_MESSAGE = 0x1024;

    private Handler mMainHandler;

    private void notifyMessageChanged(String msg) {

        synchronized (mMessageCache) {
            // Caps the log: once it passes 10000 chars, the first 9960 are dropped. For example,
            // 10030 chars leave 70 before the new line is appended.
            if (mMessageCache.length() > 10000) {
                mMessageCache.delete(0, 10000 - 40);
            }

            mMessageCache.append(System.currentTimeMillis()).append(": ").append(msg).append("\n");
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }

                // Created lazily on the UI thread and bound to the main looper.
                if (mMainHandler == null) {
                    mMainHandler = new Handler(getMainLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);

                            if (isFinishing()) {
                                return;
                            }

                            if (msg.what == UPDATE_UI_MESSAGE) {
                                String content = (String) msg.obj;
                                mMessageList.setText(content);
                                // Moves the cursor to the end so the newest lines stay in view.
                                mMessageList.setSelection(content.length());
                            }
                        }
                    };
                }

                // Debounces updates: any pending update is removed and the latest snapshot is
                // posted 1 s later. A burst of events collapses into one setText, and events
                // arriving less than 1 s apart keep postponing the refresh.
                mMainHandler.removeMessages(UPDATE_UI_MESSAGE);
                Message envelop = new Message();
                envelop.what = UPDATE_UI_MESSAGE;
                envelop.obj = mMessageCache.toString();
                mMainHandler.sendMessageDelayed(envelop, 1000L);
            }
        });
    }

    /**
     * Stores the route. A value of 3 tints the speaker icon blue, and any other value clears the
     * tint.
     */
    public void notifyHeadsetPlugged(final int routing) {
        mAudioRouting = routing;
        ImageView iv = findViewById(R.id.switch_speaker_id);
        if (mAudioRouting == 3) {
            iv.setColorFilter(getResources().getColor(com.ralnoria.common.R.color.blue), PorterDuff.Mode.MULTIPLY);
        } else {
            iv.clearColorFilter();
        }
    }

    /**
     * Row state for one remote user; mute is a local flag toggled only by that row's button.
     */
    static class UserStatus {
        int uid;
        boolean mute;

        public UserStatus(int uid, boolean mute) {
            this.uid = uid;
            this.mute = mute;
        }
    }

    private List<UserStatus> userList = new ArrayList<>();

    /**
     * Rebuilds the whole container from userList on each call: one horizontal row per user,
     * holding the uid text and a toggle button.
     */
    public void updateUserLayout() {
        LinearLayout userContainer = findViewById(R.id.user_container);
        userContainer.removeAllViews(); // Empty the container firstly

        for (int i = 0; i < userList.size(); i++) {
            LinearLayout subContainer = new LinearLayout(this);
            subContainer.setOrientation(LinearLayout.HORIZONTAL);

            TextView tv = new TextView(this);
            tv.setText(userList.get(i).uid + "");
            subContainer.addView(tv);

            Button btn = new Button(this);
            // The captured index stays valid because any change to the list triggers a full
            // rebuild that replaces these buttons.
            final int index = i;
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    userList.get(index).mute = !userList.get(index).mute; // Flip status
                    updateUserLayout();
                }
            });
            // The label follows the flag, switching between the blocked and allowed texts.
            btn.setText(userList.get(i).mute ? "已禁止" : "已允许");

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = 10;
            params.rightMargin = 10;
            subContainer.addView(btn, params);

            userContainer.addView(subContainer);
        }
    }

    private void startAudioRecord() {
    }

    private void stopAudioRecord() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_test_agora;
    }
}
