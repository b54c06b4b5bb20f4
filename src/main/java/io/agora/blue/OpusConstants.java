package io.agora.blue;

import android.media.AudioFormat;

/**
 * 音频定义
 */
public class OpusConstants {
    /**
     * 默认采样率
     */
    public static final int DEFAULT_SAMPLE_RATE = 16000;
    /**
     * default channel config
     * 单声道
     */
    public static final int DEFAULT_CHANNEL_CONFIG = 1;
    /**
     * default frame size
     */
    public static final int DEFAULT_FRAME_SIZE = 1600;

    /**
     * default audio format: pcm 16bit
     */
    public static final int DEFAULT_AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;
}
