/*
 * Singleton that finds and connects a BLE device, prepares it, and routes the bytes it sends into
 * WeLaPacket. init stores the Context and Handler, registers a connection callback and starts a
 * scan that stops itself after 5 seconds. Scan results collect in a set, which startConnect
 * searches by address prefix. Once connected, notifications are enabled one characteristic at a
 * time, and each confirmation triggers the next request. Incoming bytes are split by
 * characteristic into command or voice parsing, and results reach the app as Messages on the
 * shared Handler; init must run first, since the fields it sets are used without null checks.
 */
package io.agora.blue.wela;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;

import io.agora.blue.bluetooth.LeConnector;
import io.agora.blue.bluetooth.LeScanner;
import io.agora.blue.bluetooth.callback.LeConnectorCallback;
import io.agora.blue.bluetooth.callback.LeScanCallback;
import io.agora.blue.util.HexUtil;
import io.reactivex.Observable;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Wrapper of Ble Connect
 */
public class LeConnectHelper {

    private String TAG = "LeConnectHelper";
    /**
     * Address prefix that startConnect matches with startsWith; any scanned device whose address
     * begins with it is a candidate.
     */
    private final String BT_ADDRESS = "33:22";

    private static final LeConnectHelper ourInstance = new LeConnectHelper();

    private final int LE_EVENT_PERMISSION_DONE = 1;
    private final int LE_EVENT_DEVICE_SELECTED = 2;
    private final int LE_EVENT_DEVICE_CONNECTED = 3;
    private final int LE_EVENT_DEVICE_DISCONNECTED = 4;

    /**
     * Devices seen in the current scan: cleared in onScanStart and filled by onFound. Because it
     * is a HashSet, a device reported many times is kept once, and iteration order is not fixed,
     * so if several devices match the prefix, which one startConnect picks is not defined.
     */
    private Set<BluetoothDevice> mBluetoothDeviceList = new HashSet<>();

    private WeLaPacket weLaPacket;
    private LeScanner mLeScanner;
    private LeConnector mLeconnector;
    private Context context;
    private Handler notifyHandler;

    private boolean isLeConnected = false;
    private BluetoothDevice targetDevice = null;

    public static LeConnectHelper getInstance() {
        return ourInstance;
    }

    private LeConnectHelper() {

    }

    /**
     * Record which of the three characteristics have confirmed notification. notifyDevice reads
     * them to find the next one to enable, and a disconnect resets all three.
     */
    private boolean isCharacteristicKeyNotified = false;
    private boolean isCharacteristicCommandNotified = false;
    private boolean isCharacteristicVoiceNotified = false;

    public void init(Context context, Handler notifyHandler) {
        this.context = context;
        this.notifyHandler = notifyHandler;

        weLaPacket = new WeLaPacket(notifyHandler);
        mLeScanner = new LeScanner(context);
        mLeconnector = LeConnector.get();
        mLeconnector.registerCallback(mLeConnectorCallback);
        startLeScan();
    }

    private void startLeScan(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                mLeScanner.startScan(mLeScanCallback);
                // Removing any pending stop first means a repeated call restarts the 5000 ms
                // window, instead of an earlier stop cutting the new scan short.
                notifyHandler.removeCallbacks(runnableStopScan);
                notifyHandler.postDelayed(runnableStopScan, 5000);
            }
        }).start();
    }

    private LeScanCallback mLeScanCallback =new LeScanCallback() {
        @Override
        public void onFound(BluetoothDevice device, int rssi, byte[] scanRecord, List<LeScanner.LeScanMetaData> data) {
            for (LeScanner.LeScanMetaData d : data) {
            }
            mBluetoothDeviceList.add(device);

        }

        @Override
        public void onScanStart() {
            Log.d(TAG,"onScanStart: ");
            // A new scan forgets earlier results, so startConnect only sees devices found since
            // the last scan began.
            mBluetoothDeviceList.clear();
        }

        @Override
        public void onScanFinish() {
            Log.d(TAG,"onScanFinish: ");
            notifyHandler.sendEmptyMessage(Events.EVENT_SCANNERFINISH);
        }
    };

    private Runnable runnableStopScan = new Runnable() {
        @Override
        public void run() {
            mLeScanner.stopScan();
        }
    };

    public boolean isConnected() {
        return isLeConnected;
    }

    public void setSppConnected(boolean leConnected) {
        this.isLeConnected = leConnected;
    }

    private LeConnectorCallback mLeConnectorCallback = new LeConnectorCallback() {
        @Override
        public void onConnectionStateChanged(boolean isConnected, int status) {
            // Clearing the flags makes the next connection run the whole enable chain again,
            // starting with the key characteristic.
            if (!isConnected) {
                Log.d(TAG, "BLE已断开");
                isCharacteristicCommandNotified = false;
                isCharacteristicKeyNotified = false;
                isCharacteristicVoiceNotified = false;
                isLeConnected=false;
            } else {
                isLeConnected=true;
                // Starts the notification chain 500 ms after the link comes up;
                // onCharacteristicNotifyEnabled drives each later step.
                notifyHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        notifyDevice();
                    }
                },500);
                Log.d(TAG, "BLE已连接");
            }
        }

        @Override
        public void onReceive(byte[] bytes, UUID uuid) {
            // Key and command characteristics both go to parseReceiveCommand, which reads
            // [command, length, payload]; voice characteristic data goes to the Opus frame parser.
            if (uuid.equals(LeConnector.CHARACTERISTIC_COMMAND_UUID) || uuid.equals(LeConnector.CHARACTERISTIC_KEY_UUID)) {
                Log.d(TAG, "onReceive: Command: " + HexUtil.byte2HexStr(bytes));
                weLaPacket.parseReceiveCommand(bytes);
            } else if (uuid.equals(LeConnector.CHARACTERISTIC_VOICE_UUID)) {
                Log.d(TAG, "onReceive: Voice length: " + bytes.length);
                weLaPacket.parseReceiveOpusVoice(bytes);
            } else {
                Log.d(TAG, "onReceive: Unknown UUID: " + uuid);
            }
        }

        @Override
        public void onWriteDone(int i, UUID uuid) {

        }

        @Override
        public void onCharacteristicNotifyEnabled(int status, boolean enabled, UUID uuid) {
            Log.d(TAG, "onCharacteristicNotifyEnabled: status: " + status + " uuid: " + uuid + " enabled: " + enabled);

            // Only status 0 records the result and advances the chain. Any other status only logs,
            // so the remaining characteristics are not requested until the next connection
            // restarts the chain.
            if(status == 0) {
                if(uuid.equals(LeConnector.CHARACTERISTIC_COMMAND_UUID)){
                    isCharacteristicCommandNotified = enabled;
                }else if(uuid.equals(LeConnector.CHARACTERISTIC_KEY_UUID)) {
                    isCharacteristicKeyNotified = enabled;
                }else if(uuid.equals(LeConnector.CHARACTERISTIC_VOICE_UUID)) {
                    isCharacteristicVoiceNotified = enabled;
                }
                notifyDevice();
            }else {
                Log.d(TAG,"onCharacteristicNotifyEnabled: "+"Error");
            }
        }

        @Override
        public void onConnectFail() {

        }

    };

    /**
     * connect the scanned device if existing ,otherwise open bluetooth setting
     * @param needpair true for open bluetooth setting while no target device was found
     */
    public void startConnect(boolean needpair) {
        Log.d(TAG, "start Connected");
        targetDevice = null;
        for (BluetoothDevice device : mBluetoothDeviceList) {
            if (device.getAddress().startsWith(BT_ADDRESS)) {
                targetDevice = device;
                break;
            }
        }
        if (targetDevice == null) {
            if(needpair) {
                // No matching device was found, so if needpair is set, the system Bluetooth
                // settings open. FLAG_ACTIVITY_NEW_TASK is needed because the stored Context may
                // not be an Activity.
                Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

            }
        } else {
            // Copy for the delayed task, so that a later startConnect that reassigns targetDevice
            // cannot change which device this timer connects.
            final BluetoothDevice InternalTargetDevice=targetDevice;
            Observable.timer(200, TimeUnit.MILLISECONDS).subscribe((t) -> {
                //连接设备
                mLeconnector.connect(context, InternalTargetDevice, 500);
            });
        }
    }

    /**
     * disconnect current connection
     *
     */
    public void disconnect() {
        Log.d(TAG, "start disconnected ");
        if (isLeConnected) {
            mLeconnector.disconnect();
        }
    }

    /**
     * Requests notification for the first characteristic not yet enabled, in the order key,
     * command, voice, and returns after one request; each success callback calls it again.
     * Example: right after connecting all flags are false, so only key is requested; once key is
     * confirmed, command follows, then voice, and after that a call does nothing.
     */
    private void notifyDevice() {

        if (!isCharacteristicKeyNotified) {
            mLeconnector.enableCharacteristicNotify(LeConnector.SERVICE_UUID, LeConnector.CHARACTERISTIC_KEY_UUID, true);
            return;
        }
        if (!isCharacteristicCommandNotified) {
            mLeconnector.enableCharacteristicNotify(LeConnector.SERVICE_UUID,LeConnector.CHARACTERISTIC_COMMAND_UUID, true);
            return;
        }
        if (!isCharacteristicVoiceNotified) {
            mLeconnector.enableCharacteristicNotify(LeConnector.SERVICE_UUID, LeConnector.CHARACTERISTIC_VOICE_UUID,true);
        }
    }

    public BluetoothDevice getTargetDevice() {
        return targetDevice;
    }
}
