package io.agora.blue;

import io.agora.blue.util.HexUtil;

/**
 * Helpers for the decoded Opus output.
 */
public class OpusUtils {

    /**
     * Decoded PCM16 samples as little-endian bytes, two per sample.
     */
    public static byte[] Shorts2Bytes(short[] data) {
        return HexUtil.shortsToBytes(data, 0, data.length);
    }
}
