/*
 * Singleton that connects to an already paired device over SPP and turns its byte stream into
 * WeLaPacket calls. init creates the parser, takes the SppConnector singleton and registers a
 * callback. Each state change updates isSppConnected, plays a sound through the application, and
 * posts EVENT_CONNECTED or EVENT_DISCONNECTED. Received data is split by its two leading bytes:
 * checksummed command frames are unwrapped into the [command, length, payload] form that
 * parseReceiveCommand reads, and voice frames are passed on whole; init must run before the other
 * methods.
 */
package io.agora.blue.wela;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;

import com.ixvalin.ultraslope.MApplication;
import com.ixvalin.ultraslope.util.BluetoothUtils;

import io.agora.blue.bluetooth.SppConnector;
import io.agora.blue.bluetooth.callback.ConnectCallback;
import io.agora.blue.util.HexUtil;
import io.reactivex.Observable;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 *
 * wrapper of spp connect
 */

public class SppConnectHelper {

    private String TAG = "SppConnectHelper";
    private final String BT_ADDRESS = "33:22";
    private final String BT_ADDRESS1 = "55:22";
    private final String BT_ADDRESS2 = "28:37";

    private static final SppConnectHelper ourInstance = new SppConnectHelper();

    private WeLaPacket weLaPacket;
    private SppConnector mSppConnector;
    private Context context;
    private Handler notifyHandler;

    private boolean isSppConnected = false;
    private BluetoothDevice targetDevice = null;

    public static SppConnectHelper getInstance() {
        return ourInstance;
    }

    private SppConnectHelper() {

    }



    public void init(Context context, Handler notifyHandler) {
        this.context = context;
        this.notifyHandler = notifyHandler;

        weLaPacket = new WeLaPacket(notifyHandler);
        mSppConnector = SppConnector.getConnector();
        mSppConnector.addConnectCallback(mSppConnectorCallback);
    }

    public boolean isConnected() {
        return isSppConnected;
    }

    public void setSppConnected(boolean sppConnected) {
        this.isSppConnected = sppConnected;
    }


    private ConnectCallback mSppConnectorCallback = new ConnectCallback() {
        @Override
        public void onConnectionStateChanged(boolean isConnected) {
            isSppConnected = isConnected;
            if (isConnected) {
                Log.d(TAG, "spp connected");
                MApplication.INSTANCE.playConnected();
                notifyHandler.sendEmptyMessage(Events.EVENT_CONNECTED);
            } else {
                Log.d(TAG, "spp disconnected");
                MApplication.INSTANCE.playDisconnected();
                notifyHandler.sendEmptyMessage(Events.EVENT_DISCONNECTED);
            }
        }

        @Override
        public void onReceive(byte[] data) {
            Log.e(TAG, "onReceive: Spp Data");
            Log.e(TAG, "onReceive: " + HexUtil.byte2HexStr(data));
            // At least two bytes are needed to read the header, so null or shorter data is
            // dropped.
            if (data == null || data.length < 2) {
                Log.d(TAG, "onReceive: Invalid Spp Data");
                return;
            }
            if (data[0] == (byte) 0xA4 && data[1] == (byte) 0xB4) {
                Log.d(TAG, "onReceive: SPP Command");
                // A command frame needs the 2 header bytes, the three bytes at indices 2 to 4, and
                // 2 checksum bytes, 7 in all; fewer would make the copies below negative in
                // length.
                if (data.length < 7) {
                    Log.d(TAG, "onReceive: Invalid Spp Data");
                    return;
                }
                // The checksummed range runs from index 2 to just before the last two bytes (end
                // index length + 2 - 4 is length - 2), so the header is not included.
                byte[] crc_data = Arrays.copyOfRange(data, 2, data.length + 2 - 4);
                int checksum = calcChecksum(crc_data);
                // The checksum is stored little-endian in the last two bytes. Example: A4 B4 35 00
                // 00 35 00 sums 0x35 + 0x00 + 0x00 = 0x35, which matches a low byte of 0x35 and a
                // high byte of 0x00.
                if ((byte)(checksum & 0xFF) == data[data.length - 2] && (byte)((checksum >> 8) & 0xFF) == data[data.length - 1]) {
                    // Builds [data[2], data[3], data[5] through data[length-3]]: the byte at index
                    // 4 is checked but not passed on, and neither is the checksum. For the 7-byte
                    // example the result is 35 00, which is length - 5 = 2 bytes.
                    byte[] sppCmd = new byte[data.length - 5];
                    sppCmd[0] = data[2];
                    sppCmd[1] = data[3];
                    System.arraycopy(data, 5, sppCmd, 2, data.length - 7);
                    Log.d(TAG, "onReceive: SPP Command send ");
                    weLaPacket.parseReceiveCommand(sppCmd);
                } else {
                    Log.d(TAG, "onReceive: Invalid Spp Data");
                }
            } else if (data[0] == (byte) 0xAA && data[1] == (byte) 0xBB) {
                Log.d(TAG, "onReceive: SPP Voice");
                weLaPacket.parseReceiveOpusVoice(data);
            }
        }
    };

    /**
     * connect SppDevice is existing ,otherwise open bluetooth setting fragment
     * @param needpair true for open bluetooth setting while no paired target device was found
     */
    public void startConnect(boolean needpair) {
        Log.d(TAG, "start Connected");
        targetDevice = null;
        // Only paired devices are searched, matched by exact address against
        // BluetoothUtils.getBluetoothDeviceAddress().
        for (BluetoothDevice device : mSppConnector.getPairdDevices()) {
            if (device.getAddress().equals(BluetoothUtils.getBluetoothDeviceAddress())) {
                targetDevice = device;
                break;
            }
        }
        if (targetDevice == null) {
            if(needpair) {
                Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

            }
        } else {
            // Fixes the device for the delayed connect, even if startConnect runs again and
            // reassigns targetDevice.
            final BluetoothDevice InternalTargetDevice = targetDevice;
            Observable.timer(200, TimeUnit.MILLISECONDS).subscribe((t) -> {
                //连接设备
                mSppConnector.connect(InternalTargetDevice, notifyHandler);
            });
        }

    }
    /**
     * 连接指定的Spp设备
     *
     */
    public void onConnectDevice(BluetoothDevice targetDevice) {
        Observable.timer(200, TimeUnit.MILLISECONDS).subscribe((t) -> {
            //连接设备
             mSppConnector.connect(targetDevice,notifyHandler);
        });

    }

    /**
     * disconnect current connection
     *
     */
    public void disconnect() {
        Log.d(TAG, "start disconnected ");
        // Calls the connector only while the flag says connected; the state callback clears the
        // flag when the link drops.
        if (isSppConnected) {
            mSppConnector.disconnect();
        }
    }
    public SppConnector getmSppConnector(){
        return mSppConnector;
    }


    /**
     * Sums the bytes as unsigned values (a negative byte has 256 added) and keeps the total within
     * 0..65535 after each step. Example: FF 02 gives 255 + 2 = 257, which is low byte 0x01 and
     * high byte 0x01.
     */
    private int calcChecksum(byte[] bytes) {
        int check_sum = 0;
        for (int i = 0, length = bytes.length; i < length; i++) {
            int value = bytes[i] < 0 ? bytes[i] + 256 : bytes[i];

            check_sum += value;
            check_sum %= 65536;
        }
        return check_sum;
    }
    public android.bluetooth.BluetoothDevice getTargetDevice() {
        return targetDevice;
    }
}
