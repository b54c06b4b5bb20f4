// Stand-in for the Agora RTC SDK 4.x (io.agora.rtc2): the in-memory engine behind RtcEngine.create. It keeps the
// settings and channel state and reports events on a single callback thread, in call order.
package io.agora.rtc2.internal;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import io.agora.rtc2.ChannelMediaOptions;
import io.agora.rtc2.Constants;
import io.agora.rtc2.IRtcEngineEventHandler;
import io.agora.rtc2.RtcEngine;

import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RtcEngineImpl extends RtcEngine {
    private final Context context;
    private final String appId;
    private final IRtcEngineEventHandler handler;
    private final ExecutorService callbackThread = Executors.newSingleThreadExecutor(r -> new Thread(r, "RtcEngine-callback"));

    private int channelProfile = Constants.CHANNEL_PROFILE_COMMUNICATION;
    private int clientRole = Constants.CLIENT_ROLE_AUDIENCE;
    private int audioProfile = Constants.AUDIO_PROFILE_DEFAULT;
    private int audioScenario = Constants.AUDIO_SCENARIO_DEFAULT;
    private String parameters;
    private int playbackVolume = 100;
    private boolean speakerphone;

    private String token;
    private String channel;
    private int uid;
    private long joinedAt;
    private ChannelMediaOptions options;
    private boolean localAudioEnabled = true;
    private boolean localAudioMuted;
    private boolean released;

    public RtcEngineImpl(Context context, String appId, IRtcEngineEventHandler handler) {
        this.context = context;
        this.appId = appId;
        this.handler = handler;
    }

    private void post(Runnable event) {
        if (handler != null && !callbackThread.isShutdown()) {
            callbackThread.execute(event);
        }
    }

    /** Stops taking new callbacks; those already queued still run. */
    public synchronized void release() {
        released = true;
        channel = null;
        callbackThread.shutdown();
    }

    @Override
    public synchronized int setChannelProfile(int profile) {
        if (channel != null) {
            return -Constants.ERR_REFUSED;
        }
        channelProfile = profile;
        return 0;
    }

    @Override
    public synchronized int setClientRole(int role) {
        if (role != Constants.CLIENT_ROLE_BROADCASTER && role != Constants.CLIENT_ROLE_AUDIENCE) {
            return -Constants.ERR_INVALID_ARGUMENT;
        }
        // Only the value is stored. The SDK reports onClientRoleChanged when the role changes
        // while in a channel, but no event is posted here.
        clientRole = role;
        return 0;
    }

    @Override
    public synchronized int setAudioProfile(int profile, int scenario) {
        audioProfile = profile;
        audioScenario = scenario;
        return 0;
    }

    @Override
    public synchronized int setParameters(String parameters) {
        if (parameters == null || !parameters.trim().startsWith("{")) {
            return -Constants.ERR_INVALID_ARGUMENT;
        }
        this.parameters = parameters;
        return 0;
    }

    @Override
    public int setRecordingAudioFrameParameters(int sampleRate, int channel, int mode, int samplesPerCall) {
        if (sampleRate <= 0 || channel <= 0 || samplesPerCall <= 0) {
            return -Constants.ERR_INVALID_ARGUMENT;
        }
        // The values are only range-checked and then dropped, and mode is not checked at all. In
        // the SDK they set the format of the recorded audio frames given to an audio frame
        // observer.
        return 0;
    }

    @Override
    public synchronized int adjustPlaybackSignalVolume(int volume) {
        if (volume < 0 || volume > 400) {
            return -Constants.ERR_INVALID_ARGUMENT;
        }
        playbackVolume = volume;
        return 0;
    }

    /**
     * Joins at once and reports onJoinChannelSuccess on the callback thread. uid 0 gets a random
     * positive uid, as the SDK assigns one.
     */
    @Override
    public synchronized int joinChannel(String token, String channelId, int uid, ChannelMediaOptions options) {
        if (released) {
            return -Constants.ERR_NOT_INITIALIZED;
        }
        if (TextUtils.isEmpty(channelId)) {
            return -Constants.ERR_INVALID_ARGUMENT;
        }
        if (channel != null) {
            return -Constants.ERR_JOIN_CHANNEL_REJECTED;
        }
        final int assigned = uid != 0 ? uid : 1 + new Random().nextInt(Integer.MAX_VALUE - 1);
        // The token is stored without any check, so any string or null is accepted. The SDK would
        // have the server verify it and report an error for a bad token.
        this.token = token;
        this.channel = channelId;
        this.uid = assigned;
        this.options = options;
        this.joinedAt = SystemClock.elapsedRealtime();
        final boolean capturing = localAudioEnabled;
        // Unlike the SDK, which reports onJoinChannelSuccess only after the server accepts the
        // join, here the join succeeds at once and the success is posted straight away, with an
        // elapsed time of 0.
        post(() -> {
            handler.onJoinChannelSuccess(channelId, assigned, 0);
            if (capturing) {
                handler.onLocalAudioStateChanged(Constants.LOCAL_AUDIO_STREAM_STATE_RECORDING, 0);
                handler.onLocalAudioStateChanged(Constants.LOCAL_AUDIO_STREAM_STATE_ENCODING, 0);
            }
        });
        return 0;
    }

    @Override
    public synchronized int leaveChannel() {
        if (channel == null) {
            return 0;
        }
        final IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        // Only totalDuration and users are filled in. The SDK's RtcStats for onLeaveChannel also
        // carries traffic and quality figures, which stay at their defaults here.
        stats.totalDuration = (int) ((SystemClock.elapsedRealtime() - joinedAt) / 1000);
        stats.users = 1;
        final boolean capturing = localAudioEnabled;
        channel = null;
        token = null;
        options = null;
        post(() -> {
            if (capturing) {
                handler.onLocalAudioStateChanged(Constants.LOCAL_AUDIO_STREAM_STATE_STOPPED, 0);
            }
            handler.onLeaveChannel(stats);
        });
        return 0;
    }

    @Override
    public synchronized int renewToken(String token) {
        if (TextUtils.isEmpty(token)) {
            return -Constants.ERR_INVALID_ARGUMENT;
        }
        if (channel == null) {
            return -Constants.ERR_NOT_READY;
        }
        this.token = token;
        return 0;
    }

    /**
     * In a channel, a change reports onLocalAudioStateChanged: recording then encoding when turned
     * on, stopped when turned off.
     */
    @Override
    public synchronized int enableLocalAudio(boolean enabled) {
        boolean changed = localAudioEnabled != enabled;
        localAudioEnabled = enabled;
        if (changed && channel != null) {
            post(() -> {
                if (enabled) {
                    handler.onLocalAudioStateChanged(Constants.LOCAL_AUDIO_STREAM_STATE_RECORDING, 0);
                    handler.onLocalAudioStateChanged(Constants.LOCAL_AUDIO_STREAM_STATE_ENCODING, 0);
                } else {
                    handler.onLocalAudioStateChanged(Constants.LOCAL_AUDIO_STREAM_STATE_STOPPED, 0);
                }
            });
        }
        return 0;
    }

    @Override
    public synchronized int muteLocalAudioStream(boolean muted) {
        localAudioMuted = muted;
        return 0;
    }

    @Override
    public synchronized int setEnableSpeakerphone(boolean enabled) {
        if (speakerphone == enabled) {
            return 0;
        }
        speakerphone = enabled;
        if (channel != null) {
            int route = enabled ? Constants.AUDIO_ROUTE_SPEAKERPHONE : Constants.AUDIO_ROUTE_EARPIECE;
            post(() -> handler.onAudioRouteChanged(route));
        }
        return 0;
    }

    // ---- what the engine holds now, and events the network or server would cause ----

    /** The channel joined, or null. */
    public synchronized String getChannel() {
        return channel;
    }

    public synchronized String getToken() {
        return token;
    }

    public synchronized int getUid() {
        return uid;
    }

    public synchronized int getClientRole() {
        return clientRole;
    }

    /** True while the microphone is captured and sent: local audio enabled and not muted. */
    public synchronized boolean isMicrophoneOpen() {
        return channel != null && localAudioEnabled && !localAudioMuted;
    }

    /** The token of the channel is about to expire (onTokenPrivilegeWillExpire). */
    public synchronized void expireTokenSoon() {
        final String current = token;
        if (channel != null) {
            post(() -> handler.onTokenPrivilegeWillExpire(current));
        }
    }

    /** The link to the channel is lost for good: the engine leaves it and reports onConnectionLost. */
    public synchronized void loseConnection() {
        if (channel == null) {
            return;
        }
        channel = null;
        token = null;
        post(handler::onConnectionLost);
    }
}
