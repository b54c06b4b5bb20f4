/*
 * Integer message codes: the Bluetooth helpers and WeLaPacket post these as the what field of
 * Messages to the Handler passed to their init or constructor, and that Handler dispatches on
 * them. All values listed here are distinct from one another.
 */
package io.agora.blue.wela;

public class Events {
    public static final int EVENT_AUDIO_PATH_SWITCH = 10;
    public static final int EVENT_ON_DEVICE_PPT_KEY_DOWN = 11;
    public static final int EVENT_ON_DEVICE_PPT_KEY_UP = 12;
    public static final int EVENT_ON_SWITCH_TO_NEXT_GROUP = 13;
    public static final int EVENT_ON_SWITCH_TO_PRE_GROUP = 14;
    public static final int EVENT_ON_VOL_UP = 15;
    public static final int EVENT_ON_VOL_DOWN = 16;
    /**
     * EVENT_CONNECTED and EVENT_DISCONNECTED are posted by SppConnectHelper when the SPP link
     * changes state, and EVENT_SCANNERFINISH by LeConnectHelper when a BLE scan ends.
     */
    public static final int EVENT_CONNECTED = 999;
    public static final int EVENT_CONNECTING = 998;
    public static final int EVENT_SCANNERFINISH = 1001;
    public static final int EVENT_DISCONNECTED = 1000;
    public final static int EVENT_ON_RECEIVE_SET_SEQ_ID = 1;
    public final static int EVENT_ON_RECEIVE_VERSION = 2;
    public final static int EVENT_ON_RECEIVE_MANUFATURE_INFO = 3;
    public final static int EVENT_ON_RECEIVE_DEVICE_ADDRESS = 4;
    public final static int EVENT_ON_START_RECORD = 5;
    public final static int EVENT_ON_STOP_RECORD = 6;
    public final static int EVENT_ON_RECEIVE_GET_SEQ_ID = 7;
    public final static int EVENT_STORAGE_PERMISSION_REQUEST_DONE = 8;
    public final static int EVENT_PLYAER_FINISH = 9;
    /**
     * Carries the Opus frame bytes as the Message obj, with the AA BB header and length byte
     * removed.
     */
    public final static int DECODE_EVENT_OPUS_FRAME_COMING = 101;
    public final static int CODE_FOR_STORAGE_PERMISSION_REQUEST = 102;
    public final static int REQUEST_SCAN_CODE = 100;
}
