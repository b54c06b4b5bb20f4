// Stand-in for the Agora RTC SDK 4.x (io.agora.rtc2): the served AAR's engine is native and cannot load here, so
// create() returns an in-memory engine (io.agora.rtc2.internal.RtcEngineImpl) that keeps the channel state and
// reports the engine events on its own callback thread. No audio is captured or sent.
package io.agora.rtc2;

import android.content.Context;
import android.text.TextUtils;

import io.agora.rtc2.internal.RtcEngineImpl;

public abstract class RtcEngine {

    private static RtcEngineImpl sInstance;

    /**
     * Like the SDK, there is one engine per process: a second create returns the existing engine.
     */
    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        if (TextUtils.isEmpty(appId)) {
            throw new IllegalArgumentException(getErrorDescription(Constants.ERR_INVALID_APP_ID));
        }
        if (sInstance == null) {
            sInstance = new RtcEngineImpl(context.getApplicationContext(), appId, handler);
        }
        return sInstance;
    }

    /**
     * Releases the engine; callbacks already queued are still delivered.
     */
    public static synchronized void destroy() {
        if (sInstance != null) {
            sInstance.release();
            sInstance = null;
        }
    }

    public static String getSdkVersion() {
        return "4.2.6";
    }

    public static String getErrorDescription(int error) {
        switch (Math.abs(error)) {
            case Constants.ERR_OK:
                return "no error";
            case Constants.ERR_FAILED:
                return "general error";
            case Constants.ERR_INVALID_ARGUMENT:
                return "invalid argument";
            case Constants.ERR_NOT_READY:
                return "not ready";
            case Constants.ERR_REFUSED:
                return "request refused";
            case Constants.ERR_NOT_INITIALIZED:
                return "engine not initialized";
            case Constants.ERR_JOIN_CHANNEL_REJECTED:
                return "join channel rejected";
            case Constants.ERR_LEAVE_CHANNEL_REJECTED:
                return "leave channel rejected";
            case Constants.ERR_INVALID_APP_ID:
                return "invalid app id";
            case Constants.ERR_INVALID_TOKEN:
                return "invalid token";
            default:
                return "unknown error " + error;
        }
    }

    public abstract int setChannelProfile(int profile);

    public abstract int setClientRole(int role);

    public abstract int setAudioProfile(int profile, int scenario);

    public abstract int setParameters(String parameters);

    public abstract int setRecordingAudioFrameParameters(int sampleRate, int channel, int mode, int samplesPerCall);

    public abstract int adjustPlaybackSignalVolume(int volume);

    public abstract int joinChannel(String token, String channelId, int uid, ChannelMediaOptions options);

    public abstract int leaveChannel();

    public abstract int renewToken(String token);

    public abstract int enableLocalAudio(boolean enabled);

    public abstract int muteLocalAudioStream(boolean muted);

    public abstract int setEnableSpeakerphone(boolean enabled);
}
