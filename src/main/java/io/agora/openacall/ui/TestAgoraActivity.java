/*
 * Test screen that joins a fixed RTC channel once permissions are granted. The signed-in user's IM
 * id is the uid, and the screen receives engine callbacks as a listener on the worker's event
 * handler. Callbacks are turned into timestamped lines in a bounded text buffer. The buffer is
 * shown in an EditText at most once per second after the last change. Remote users are kept in a
 * list and rebuilt into rows of uid plus a local mute toggle. The mute and speaker icons are
 * tinted from local state. Closing the screen unregisters the listener and leaves the channel.
 */
package io.agora.openacall.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixvalin.ultraslope.R;
import com.ralnoria.common.biz.UserManager;
import com.ralnoria.common.widget.ToastHelper;

import io.agora.openacall.model.AGEventHandler;
import io.agora.rtc2.IRtcEngineEventHandler;

import java.util.ArrayList;
import java.util.List;

public class TestAgoraActivity extends BaseAgoraActivity implements AGEventHandler {

    /**
     * Intent for launching this screen.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, TestAgoraActivity.class);
    }

    /**
     * Public and static so TestAgoraActivity2 joins the same channel with the same token.
     */
    public static String channelName = "1222495-1281065";
    public static String channelToken = "YOUR_AGORA_CHANNEL_TOKEN";

    /**
     * Message code for the delayed refresh of the log view.
     */
    private static final int UPDATE_UI_MESSAGE = 0x1024;

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(com.hyphenate.easeui.R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.msg_list)
    EditText mMessageList;


    /**
     * Created lazily on the UI thread by notifyMessageChanged().
     */
    private Handler mMainHandler;
    /**
     * Only drives the mute icon; nothing in this class passes it to the engine.
     */
    private volatile boolean mAudioMuted = false;
    // Set when the join is asked for; a screen closed after a denied permission leaves nothing.
    private boolean mJoined;
    /**
     * Stays -1 until the first audio-route callback.
     */
    private volatile int mAudioRouting = -1; // Default

    /**
     * notifyMessageChanged() is called both straight from listener callbacks and from UI-thread
     * runnables, so appends and trims happen under this buffer's lock.
     */
    private final StringBuffer mMessageCache = new StringBuffer();
    /**
     * Read and changed only inside runOnUiThread runnables and button clicks, so only on the UI
     * thread.
     */
    private List<UserStatus> userList = new ArrayList<>();


    @OnClick(R.id.iv_back)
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
        // Registered before joining so the join callbacks reach this screen; the signed-in user
        // joins the test channel under its IM id, as AgoraService joins.
        worker2().eventHandler().addEventHandler(this);
        // parseInt throws NumberFormatException if the IM id is not a decimal number within int
        // range. The join itself is queued to the worker thread.
        worker2().joinChannel(channelName,
                Integer.parseInt(UserManager.getInstance().getUserResponse(this).getImId()), channelToken);
        mJoined = true;
        // volume keys control the music stream
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    @Override
    protected void deInitUIAndEvent() {
        worker2().eventHandler().removeEventHandler(this);
        doLeaveChannel();
    }

    /**
     * Leaves the test channel if this screen joined it, then updates the local mute flag and icon.
     */
    private void doLeaveChannel() {
        // Skipped when permission was denied and no join was asked for.
        if (mJoined) {
            worker2().leaveChannel(channelName);
        }
        // Leaves the icon showing muted as the screen closes.
        setMute(true);
    }

    @Override
    public void onJoinChannelSuccess(final String channel, final int uid,
                                     final int elapsed) {
        Log.e("TestAgoraActivity", "自己加入该频道成功");
        // The uid is printed as unsigned: a uid of -1 shows as 4294967295.
        notifyMessageChanged("onJoinChannelSuccess " + channel + " "
                + (uid & 0xFFFFFFFFL) + " " + elapsed);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
            }
        });
    }

    private void setMute(boolean mute) {
        mAudioMuted = mute;

        ImageView view = findViewById(R.id.switch_mute);
        if (mAudioMuted) {
            view.setColorFilter(getResources().getColor(com.ralnoria.common.R.color.blue), PorterDuff.Mode.MULTIPLY);
        } else {
            view.clearColorFilter();
        }
    }

    @Override
    public void onUserJoin(final int uid, int elapsed) {
        Log.e("TestAgoraActivity", "远程用户加入该频道");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < userList.size(); i++) {
                    if (userList.get(i).uid == uid) {
                        return;
                    }
                }
                userList.add(new UserStatus(uid, false));
                updateUserLayout();
            }
        });
    }

    @Override
    public void onUserOffline(final int uid, final int reason) {
        Log.e("TestAgoraActivity", "远程用户离开频道");
        final String msg = "onUserOffline " + (uid & 0xFFFFFFFFL) + " " + reason;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < userList.size(); i++) {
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
    public void onExtraCallback(final int type, final Object... data) {
        Log.e("TestAgoraActivity", "type：" + type + ",data:" + data);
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
     * Decodes data by type code; each case casts the elements to fixed types, so a payload of
     * another shape throws ClassCastException. Codes not listed are ignored.
     */
    private void doHandleExtraCallback(int type, Object... data) {
        int peerUid;
        boolean muted;

        switch (type) {
            case 7: { // remote user audio muted
                peerUid = (Integer) data[0];
                muted = (boolean) data[1];

                notifyMessageChanged("mute: " + (peerUid & 0xFFFFFFFFL) + " " + muted);

                break;
            }
            case 8: { // audio volume indication
                IRtcEngineEventHandler.AudioVolumeInfo[] infos = (IRtcEngineEventHandler.AudioVolumeInfo[]) data[0];

                if (infos.length == 1 && infos[0].uid == 0) { // local
                    // guy, ignore it
                    break;
                }

                StringBuilder volumeCache = new StringBuilder();
                for (IRtcEngineEventHandler.AudioVolumeInfo each : infos) {
                    peerUid = each.uid;
                    int peerVolume = each.volume;

                    // Local entries inside a mixed array are skipped as well.
                    if (peerUid == 0) {
                        continue;
                    }

                    volumeCache.append("start speak: uid = ").append(peerUid).append("\n");
                    // Each remote entry adds two lines. For uid 5 at volume 80: "start speak: uid
                    // = 5" and "uid 5volume: 5 80".
                    volumeCache.append("uid ").append(peerUid).append("volume: ").append(peerUid & 0xFFFFFFFFL).append(" ").append(peerVolume).append("\n");
                }
                // Nothing is logged when every entry was local. Otherwise the substring drops only
                // the trailing newline.
                if (volumeCache.length() > 0) {
                    String volumeMessage = volumeCache.substring(0, volumeCache.length() - 1);
                    notifyMessageChanged(volumeMessage);
                }
                break;
            }
            case 19: { // active speaker
                notifyMessageChanged("active_speak: uid = " + data[0]);

                break;
            }
            case 20: {
                notifyMessageChanged((String) data[0]);

                break;
            }
            case 9: {
                int warn = (Integer) data[0];
                String msg = (String) data[1];

                notifyMessageChanged(warn + " " + msg);

                break;
            }
            case 10: { // quality stats
                Integer lastmileDelay = (Integer) data[0];
                int txBitrate = (Integer) data[1];
                // data[2] and data[3] must arrive as boxed Short values.
                short rxBitrate = (Short) data[2];
                short rxKBitRate = (Short) data[3];

                notifyMessageChanged("quality: " + (lastmileDelay & 0xFFFFFFFFL) + " " + txBitrate + " " + rxBitrate + " " + rxKBitRate);
                runOnUiThread(new Runnable() {
					@Override
					public void run() {
						TextView tvPing = findViewById(R.id.average_delay);
						tvPing.setText(rxBitrate + "毫秒");
					}
				});

                break;

            }
            case 13: { // app error, 3 means no network
                int type1 = (int) data[0];
                if (type1 == 3) {
                    ToastHelper.show("没有网络连接，请核对网络设置");
                }
                break;
            }
            case 18: { // audio route changed
                notifyHeadsetPlugged((int) data[0]);
                break;
            }

            default:
                break;
        }
    }

    /**
     * Trims the buffer once it passes 10000 characters by dropping the first 9960. At 10050
     * characters, 90 remain before the new "millis: msg" line is added. The view update is
     * debounced: each call cancels the pending refresh and posts a new one carrying the whole
     * buffer 1000 ms later, so a burst of messages shows once, a second after the last one.
     */
    private void notifyMessageChanged(String msg) {
        synchronized (mMessageCache) {
            if (mMessageCache.length() > 10000) { // FIXME Magic Number
                mMessageCache.delete(0, 9960);
            }
            mMessageCache.append(System.currentTimeMillis())
                    .append(": ")
                    .append(msg)
                    .append("\n");
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }

                if (mMainHandler == null) {
                    // Bound to the main looper, so handleMessage() may touch views.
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
                                // Cursor moves to the end so the newest line stays in view.
                                mMessageList.setSelection(content.length());
                            }
                        }
                    };
                }
                mMainHandler.removeMessages(UPDATE_UI_MESSAGE);
                Message envelop = new Message();
                envelop.what = UPDATE_UI_MESSAGE;
                envelop.obj = mMessageCache.toString();
                mMainHandler.sendMessageDelayed(envelop, 1000L);
            }
        });
    }

    /**
     * Tints the speaker icon only when the reported route is the speakerphone; any other route
     * clears it.
     */
    public void notifyHeadsetPlugged(final int routing) {
        mAudioRouting = routing;

        ImageView view = findViewById(R.id.switch_speaker_id);
        if (mAudioRouting == io.agora.rtc2.Constants.AUDIO_ROUTE_SPEAKERPHONE) {
            view.setColorFilter(getResources().getColor(com.ralnoria.common.R.color.blue), PorterDuff.Mode.MULTIPLY);
        } else {
            view.clearColorFilter();
        }
    }

    /**
     * Rebuilds every row from userList: the uid text plus a button that flips that entry's mute
     * flag and rebuilds again. Every list change calls this again, so each captured index matches
     * the list it was built from.
     */
    public void updateUserLayout() {
        final LinearLayout layout = findViewById(R.id.user_container);
        layout.removeAllViews();
        for (int i = 0; i < userList.size(); i++) {
            LinearLayout ll = new LinearLayout(this);
            ll.setOrientation(LinearLayout.HORIZONTAL);
            TextView tv = new TextView(this);
            tv.setText("" + userList.get(i).uid);
            ll.addView(tv);
            Button b = new Button(this);
            final int index = i;
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    userList.get(index).mute = !userList.get(index).mute;
                    updateUserLayout();
                }
            });
            // The label follows the entry's local mute flag.
            b.setText(userList.get(i).mute ? "已禁止" : "已允许");
            LinearLayout.LayoutParams layoutParams = new LinearLayout
                    .LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = 10;
            layoutParams.rightMargin = 10;
            ll.addView(b, layoutParams);

            layout.addView(ll);
        }
    }

    public void onEndCallClicked(View view) {
        finish();
    }

    public void onSwitchSpeakerClicked(View view) {
    }

    public void onVoiceMuteClicked(View view) {
        // Flips the icon state only.
        setMute(!mAudioMuted);
    }

    /**
     * A remote uid and the mute flag toggled by its row's button.
     */
    static class UserStatus {
        int uid;
        boolean mute;

        public UserStatus(int uid, boolean mute) {
            this.uid = uid;
            this.mute = mute;
        }
    }

    @Override
    protected int getLayoutId() {
        // TestAgoraActivity2 uses the same layout.
        return R.layout.activity_test_agora;
    }
}
