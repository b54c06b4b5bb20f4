/*
 * Decodes packets from the device and encodes command packets to it, using one layout: byte 0 is
 * the command, byte 1 the payload length, then the payload. The connection helpers feed it command
 * bytes and AA BB-prefixed voice frames. Each decoded item becomes a Message on the Handler given
 * to the constructor, with the payload or its first byte as obj. Key reports are decoded one step
 * further into per-key events, while unknown commands and key codes produce no Message.
 */
package io.agora.blue.wela;

import android.os.Handler;
import android.util.Log;

import com.ixvalin.ultraslope.util.MyScoUtil;

import io.agora.blue.util.HexUtil;

import java.util.Arrays;

/**
 * parses packets received from a WeLa device and builds command packets
 */

public class WeLaPacket {
    String TAG = "SppConnectHelper";


    /**
     * Command bytes, used both as switch labels when parsing and as byte 0 when building packets.
     */
    private final byte COMMAND_GET_SEQ = 0x21;
    private final byte COMMAND_SET_SEQ = 0x31;
    private final byte COMMAND_GET_VERSION = 0x23;
    private final byte COMMAND_GET_MANUFACTURE_INFO = 0x22;
    private final byte COMMAND_GET_ADDRESS = 0x2A;
    private final byte COMMAND_START_RECORD = 0x34;
    private final byte COMMAND_STOP_RECORD = 0x35;
    private final byte COMMAND_KEY_REPORT = (byte) 0xFF;

    /**
     * Key codes and statuses found in the two payload bytes of a COMMAND_KEY_REPORT.
     */
    private final byte KEY_CODE_PPT = 0x40;
    private final byte KEY_CODE_PRE_GROUP = 0x41;
    private final byte KEY_CODE_NEXT_GROUP = 0x42;
    private final byte KEY_CODE_VOL_UP = 0x43;
    private final byte KEY_CODE_VOL_DOWN = 0x44;

    private final byte KEY_STATUS_DOWN = 0x01;
    private final byte KEY_STATUS_UP = 0x02;
    private final byte KEY_STATUS_PRESS = 0x11;
    private final byte KEY_STATUS_LONG = 0x12;

    private Handler notifyHandler;

    WeLaPacket(Handler notifyHandler) {
        this.notifyHandler = notifyHandler;
    }

    public void parseReceiveOpusVoice(byte[] data) {
        if (data != null && data.length >= 3 && data[0] == (byte) 0xAA && data[1] == (byte) 0xBB) {
            int packetLength;
            // data[2] is a length read as unsigned: a positive value is used directly and a
            // non-positive one has 256 added. Examples: 0x50 gives 80, 0xA0 (-96) gives 160, and
            // 0x00 gives 256.
            if (data[2] > 0) {
                packetLength = data[2];
            } else {
                packetLength = 256 + data[2];
            }
            Log.d(TAG, "parseReceiveOpusVoice " + packetLength);
            // Sends the bytes after the three-byte header as obj. Arrays.copyOfRange pads with
            // zeros when the stated length runs past the end of data, so the result always holds
            // packetLength bytes.
            notifyHandler.obtainMessage(Events.DECODE_EVENT_OPUS_FRAME_COMING, Arrays.copyOfRange(data, 3, packetLength + 3)).sendToTarget();

        } else {
            Log.d(TAG, "parseReceiveOpusVoice: Invalid Opus Voice Frame");
        }
    }

    public void parseReceiveCommand(byte[] data) {
        if (data == null || data.length < 2) {
            Log.d(TAG, "parseReceiveCommand: Invalid Command");
            return;
        }
        byte command = data[0];
        // The length is a signed byte, so values of 0x80 and above read as negative and are
        // rejected; accepted payloads are 0 to 127 bytes.
        byte length = data[1];
        if (length < 0) {
            Log.d(TAG, "parseReceiveCommand: Invalid Command length: " + length);
            return;
        }
        // The payload is exactly length bytes: copyOfRange fills any shortfall with zeros and
        // drops extra trailing bytes.
        byte[] packet = Arrays.copyOfRange(data, 2, length + 2);
        Log.e(TAG, "parseReceiveCommand: data: " + HexUtil.byte2HexStr(data));
        Log.e(TAG, "parseReceiveCommand: length: " + length + " payload: " + HexUtil.byte2HexStr(packet));
        switch (command) {
            case COMMAND_GET_SEQ:
                Log.d(TAG, "receive command COMMAND_GET_SEQ");
                // Query replies (sequence, version, manufacture info, address) carry the whole
                // payload array as obj.
                notifyHandler.obtainMessage(Events.EVENT_ON_RECEIVE_GET_SEQ_ID, packet).sendToTarget();

                break;

            case COMMAND_GET_VERSION:
                Log.d(TAG, "receive command COMMAND_GET_VERSION");
                notifyHandler.obtainMessage(Events.EVENT_ON_RECEIVE_VERSION, packet).sendToTarget();
                break;

            case COMMAND_GET_MANUFACTURE_INFO:
                Log.d(TAG, "receive command COMMAND_GET_MANUFACTURE_INFO");
                notifyHandler.obtainMessage(Events.EVENT_ON_RECEIVE_MANUFATURE_INFO, packet).sendToTarget();
                break;

            case COMMAND_GET_ADDRESS:
                Log.d(TAG, "receive command COMMAND_GET_ADDRESS");
                notifyHandler.obtainMessage(Events.EVENT_ON_RECEIVE_DEVICE_ADDRESS, packet).sendToTarget();
                break;

            case COMMAND_START_RECORD:
                if (packet.length < 1) {
                    Log.d(TAG, "parseReceiveCommand: Invalid COMMAND_START_RECORD");
                    break;
                }
                // Start, stop and set-sequence replies send only the first payload byte,
                // sign-extended into an Integer obj, so 0xFF arrives as -1.
                int answer_start_record = packet[0];
                Log.d(TAG, "receive command COMMAND_START_RECORD");
                notifyHandler.obtainMessage(Events.EVENT_ON_START_RECORD, answer_start_record).sendToTarget();
                break;

            case COMMAND_STOP_RECORD:
                if (packet.length < 1) {
                    Log.d(TAG, "parseReceiveCommand: Invalid COMMAND_STOP_RECORD");
                    break;
                }
                int answer_stop_record = packet[0];
                Log.d(TAG, "receive command COMMAND_STOP_RECORD");
                notifyHandler.obtainMessage(Events.EVENT_ON_STOP_RECORD, answer_stop_record).sendToTarget();
                break;

            case COMMAND_SET_SEQ:
                Log.d(TAG, "receive command COMMAND_SET_SEQ");
                if (packet.length < 1) {
                    Log.d(TAG, "parseReceiveCommand: Invalid COMMAND_SET_SEQ");
                    break;
                }
                int answer_set_seq = packet[0];
                notifyHandler.obtainMessage(Events.EVENT_ON_RECEIVE_SET_SEQ_ID, answer_set_seq).sendToTarget();
                break;

            case COMMAND_KEY_REPORT:
                // A key report needs a key code byte and a status byte; a shorter payload is
                // logged and dropped.
                if (packet.length < 2) {
                    Log.d(TAG, "parseReceiveCommand: Invalid COMMAND_KEY_REPORT");
                    break;
                }
                int key_code = packet[0];
                int key_status = packet[1];
                Log.d(TAG, "parseReceiveCommand: COMMAND_KEY_REPORT");
                receiveDeviceKeyReport((byte) key_code, (byte) key_status);
                break;
        }
    }

    /**
     * Maps a key code and status to an app event. Only PPT looks at the status: down and up each
     * give their own event, and other statuses give none. The group and volume keys post their
     * event for every report, whatever the status.
     */
    private void receiveDeviceKeyReport(byte keyCode, byte keyStatus) {
        Log.d(TAG, "receiveDeviceKeyReport: " + HexUtil.byte2HexStr(new byte[]{keyCode}) + " " + HexUtil.byte2HexStr(new byte[]{keyStatus}));
        // analyse device key code
        switch (keyCode) {
            case KEY_CODE_PPT:
                if (keyStatus == KEY_STATUS_DOWN) {
                    notifyHandler.obtainMessage(Events.EVENT_ON_DEVICE_PPT_KEY_DOWN).sendToTarget();
                } else if (keyStatus == KEY_STATUS_UP) {
                    MyScoUtil.stopSco();
                    notifyHandler.obtainMessage(Events.EVENT_ON_DEVICE_PPT_KEY_UP).sendToTarget();
                }
                break;

            case KEY_CODE_NEXT_GROUP:
                notifyHandler.obtainMessage(Events.EVENT_ON_SWITCH_TO_NEXT_GROUP).sendToTarget();
                break;

            case KEY_CODE_PRE_GROUP:
                notifyHandler.obtainMessage(Events.EVENT_ON_SWITCH_TO_PRE_GROUP).sendToTarget();
                break;

            case KEY_CODE_VOL_UP:
                notifyHandler.obtainMessage(Events.EVENT_ON_VOL_UP).sendToTarget();
                break;

            case KEY_CODE_VOL_DOWN:
                notifyHandler.obtainMessage(Events.EVENT_ON_VOL_DOWN).sendToTarget();
                break;
        }
    }

    /**
     * Builds [COMMAND_SET_SEQ, length, data...]. Example: 4 bytes of data give 31 04 d0 d1 d2 d3.
     * The length byte is data.length cast to a byte.
     */
    public byte[] buildCommandSetSeq(byte[] data) {
        byte[] packet = new byte[data.length + 2];
        packet[0] = COMMAND_SET_SEQ;
        packet[1] = (byte) data.length;
        System.arraycopy(data, 0, packet, 2, data.length);
        return packet;
    }

    public byte[] buildCommandGetSeq() {
        return buildEmptyPacket(COMMAND_GET_SEQ);
    }

    public byte[] buildCommandGetVersion() {
        return buildEmptyPacket(COMMAND_GET_VERSION);
    }

    public byte[] buildCommandGetManufactureInfo() {
        return buildEmptyPacket(COMMAND_GET_MANUFACTURE_INFO);
    }

    public byte[] buildCommandGetAddress() {
        return buildEmptyPacket(COMMAND_GET_ADDRESS);
    }

    public byte[] buildCommandStartRecord() {
        return buildEmptyPacket(COMMAND_START_RECORD);
    }

    public byte[] buildCommandStopRecord() {
        return buildEmptyPacket(COMMAND_STOP_RECORD);
    }

    /**
     * A two-byte packet with length zero and no payload, shared by the query and record builders.
     * Example: buildCommandGetVersion returns 23 00.
     */
    private byte[] buildEmptyPacket(byte type) {
        byte[] packet = new byte[2];
        packet[0] = type;
        packet[1] = 0x00;
        return packet;
    }

}
