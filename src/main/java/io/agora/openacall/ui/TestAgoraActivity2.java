/*
 * Minimal RTC test screen that shares TestAgoraActivity's layout and its channel name and token.
 * Once permissions are granted, it registers as a listener and joins under a fixed uid. It maps
 * volume keys to the voice-call stream, only logs the basic callbacks, and leaves on destroy if it
 * asked to join.
 */
package io.agora.openacall.ui;

import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixvalin.ultraslope.R;

import io.agora.openacall.model.AGEventHandler;

public class TestAgoraActivity2 extends BaseAgoraActivity implements AGEventHandler {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(com.hyphenate.easeui.R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.msg_list)
    EditText mMessageList;

    // Set when the join is asked for; a screen closed after a denied permission leaves nothing.
    private boolean mJoined;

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
        // Registered before the join request so the join callbacks reach this screen.
        worker2().eventHandler().addEventHandler(this);
        // A fixed numeric uid instead of the signed-in user's IM id.
        worker2().joinChannel(
                TestAgoraActivity.channelName, 1888483, TestAgoraActivity.channelToken);
        mJoined = true;
        // volume keys control the voice call stream
        setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);

    }

    @Override
    protected void deInitUIAndEvent() {
        // Unregisters and leaves the test channel it joined, so the call ends with the screen.
        worker2().eventHandler().removeEventHandler(this);
        if (mJoined) {
            worker2().leaveChannel(TestAgoraActivity.channelName);
        }
    }


    /**
     * The basic callbacks here only write a log line.
     */
    @Override
    public void onJoinChannelSuccess(final String channel, final int uid,
                                     final int elapsed) {
        Log.e("TestAgoraActivity2", "自己加入该频道成功");
    }


    @Override
    public void onUserJoin(final int uid, int elapsed) {
        Log.e("TestAgoraActivity2", "远程用户加入该频道");
    }

    @Override
    public void onUserOffline(final int uid, final int reason) {
        Log.e("TestAgoraActivity2", "远程用户离开频道");
    }

    /**
     * All extra callbacks are ignored.
     */
    @Override
    public void onExtraCallback(final int type, final Object... data) {
    }


    @Override
    protected int getLayoutId() {
        // The shared layout also carries msg_list, which the binding below requires.
        return R.layout.activity_test_agora;
    }
}
