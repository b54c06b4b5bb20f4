/*
 * Wraps a native Opus decoder loaded from the besOpus library, turning fixed-size encoded frames
 * into PCM bytes. Call init first to get the native handle. decode and decodeAll then pass that
 * handle to decode_native, and descory releases it. decodeAll splits a buffer into frames of
 * getOpusDecoderIntLen bytes and joins the results from decode.
 */
package io.agora.blue;

import android.util.Log;

public class OpusDecoder {

    static {
        System.loadLibrary("besOpus");
    }
    /**
     * Native handle from init_native. It is zero until init runs, and stays stored after descory.
     */
    private long decoder;
    private String TAG = "OpusDecoder";

    public void init() {
        decoder =  init_native();
    }

    public static int getOpusDecoderIntLen() {
        return getOpusDecoderIntLen_native();
    }

    public byte[] decode(byte[] encode_data) {
        // Only input of exactly one frame length is accepted. Any other size, or null, returns
        // null without touching native code.
        if (encode_data == null || encode_data.length != getOpusDecoderIntLen()) {
            return null;
        }
        short[] value = decode_native(decoder,encode_data);
        if (value != null) {
            // The native short samples are turned into bytes by OpusUtils.Shorts2Bytes.
            return OpusUtils.Shorts2Bytes(value);
        } else {
            return null;
        }
    }

    public byte[] decodeAll(byte[] encode_data) {
        byte[] decodeAll = null;
        // For a frame length L, 3L bytes become three frames, while 3L+1 bytes or null return
        // null.
        if (encode_data == null || encode_data.length % getOpusDecoderIntLen() != 0) {
            return decodeAll;
        }
        int cnt = encode_data.length / getOpusDecoderIntLen();
        for (int i = 0; i < cnt; i++) {
            byte[] tmp = new byte[getOpusDecoderIntLen()];
            System.arraycopy(encode_data, i * getOpusDecoderIntLen(), tmp, 0,getOpusDecoderIntLen());
            byte[] decodeRst = decode(tmp);
            // A frame whose decode returns null is skipped, so the output can be shorter than the
            // frame count suggests.
            if (decodeRst != null) {
                if (decodeAll == null) {
                    decodeAll = decodeRst;
                } else {
                    // Each decoded frame copies the whole buffer so far into a new, larger array.
                    int newLen = decodeAll.length + decodeRst.length;
                    Log.e(TAG,"newLen LEN = " + newLen);
                    byte[] newTmp = new byte[newLen];
                    System.arraycopy(decodeAll,0,newTmp,0,decodeAll.length);
                    System.arraycopy(decodeRst,0,newTmp,decodeAll.length,decodeRst.length);
                    decodeAll = newTmp;
                }
            }
        }

        if (decodeAll != null) {
            Log.e(TAG,"TOTAL DECODE OUT  = " + decodeAll.length);
        }
        return decodeAll;
    }

    public void descory() {
        destory_native(decoder);
    }

    private native short[] decode_native(long decoder , byte[] inbuf);
    private native long init_native();
    private static native int getOpusDecoderIntLen_native();
    private native void destory_native(long decoder);

}
