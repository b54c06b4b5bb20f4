package io.agora.openacall.customaudio;

import android.media.AudioFormat;
import android.media.AudioTrack;
import android.util.Log;

/**
 * Plays raw PCM through an AudioTrack in streaming mode. startPlayer builds and starts the track,
 * play writes blocking chunks, and stopPlayer stops and releases it.
 */
public class AudioPlayer {

    private static final String TAG = "AudioPlayer";

    private final int mStreamType;
    private final int mSampleRateInHz;
    private final int mChannelConfig;
    private final int mAudioFormat;

    private AudioTrack mAudioTrack;
    private AudioStatus mAudioStatus = AudioStatus.STOPPED;

    /**
     * @param channelConfig a channel count (1 or 2, as the RTC audio frames report it) or an
     *                      AudioFormat.CHANNEL_OUT_* mask
     */
    public AudioPlayer(int streamType, int sampleRateInHz, int channelConfig, int audioFormat) {
        mStreamType = streamType;
        mSampleRateInHz = sampleRateInHz;
        if (channelConfig == 1) {
            mChannelConfig = AudioFormat.CHANNEL_OUT_MONO;
        } else if (channelConfig == 2) {
            mChannelConfig = AudioFormat.CHANNEL_OUT_STEREO;
        } else {
            mChannelConfig = channelConfig;
        }
        mAudioFormat = audioFormat;
    }

    public boolean startPlayer() {
        if (mAudioStatus != AudioStatus.STOPPED) {
            return true;
        }
        mAudioStatus = AudioStatus.INITIALISING;
        int bufferSize = AudioTrack.getMinBufferSize(mSampleRateInHz, mChannelConfig, mAudioFormat);
        if (bufferSize <= 0) {
            Log.e(TAG, "invalid parameters, min buffer size " + bufferSize);
            mAudioStatus = AudioStatus.STOPPED;
            return false;
        }
        mAudioTrack = new AudioTrack(mStreamType, mSampleRateInHz, mChannelConfig, mAudioFormat,
                bufferSize, AudioTrack.MODE_STREAM);
        mAudioTrack.play();
        mAudioStatus = AudioStatus.RUNNING;
        return true;
    }

    /**
     * Writes len bytes from buf starting at off; blocks until the track has taken them.
     */
    public boolean play(byte[] buf, int off, int len) {
        if (mAudioStatus != AudioStatus.RUNNING || mAudioTrack == null) {
            return false;
        }
        return mAudioTrack.write(buf, off, len) >= 0;
    }

    public void stopPlayer() {
        if (mAudioTrack != null) {
            try {
                mAudioTrack.stop();
            } catch (IllegalStateException e) {
                Log.w(TAG, "stop: " + e.getMessage());
            }
            mAudioTrack.release();
            mAudioTrack = null;
        }
        mAudioStatus = AudioStatus.STOPPED;
    }
}
