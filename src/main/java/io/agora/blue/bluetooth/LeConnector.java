/*
 * Keeps one shared BLE GATT client for a single remote device and fans its events out to
 * registered LeConnectorCallback listeners. connect opens GATT on a background thread. The
 * connected callback requests the MTU; onMtuChanged, or a failed request, starts service
 * discovery; onServicesDiscovered then reports the link as available. Writes and notification
 * changes look up characteristics through the current GATT and only queue the operation. Results
 * come back later through the GATT callback as onWriteDone, onReceive or
 * onCharacteristicNotifyEnabled. mConnState, mServicesDiscovered and mtuSize are shared between
 * the public calls and the GATT callback.
 */
package io.agora.blue.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import io.agora.blue.bluetooth.callback.LeConnectorCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 低功耗(BLE)GATT连接类
 */
public class LeConnector {
    /**
     * These follow the Bluetooth base UUID, with short values 0x4100 for the service and 0x4101 to
     * 0x4103 for its characteristics.
     */
    public final static UUID SERVICE_UUID = UUID.fromString("00004100-0000-1000-8000-00805f9b34fb"); //服务UUID
    public static final UUID CHARACTERISTIC_KEY_UUID = UUID.fromString("00004101-0000-1000-8000-00805f9b34fb"); //Key UUID
    public static final UUID CHARACTERISTIC_COMMAND_UUID = UUID.fromString("00004102-0000-1000-8000-00805f9b34fb"); //Command UUID
    public static final UUID CHARACTERISTIC_VOICE_UUID = UUID.fromString("00004103-0000-1000-8000-00805f9b34fb"); //Voice UUID
    /**
     * Status codes passed to onWriteDone and onCharacteristicNotifyEnabled, not Android GATT
     * status values.
     */
    public static final int ERROR = 0x01;
    public static final int SUCCESS = 0x00;
    private static final String TAG = "LeConnector";
    protected static final int STATE_CONNECTED = 2;
    protected static final int STATE_CONNECTING = 1;
    protected static final int STATE_DISCONNECTED = 0;
    /**
     * Guards both lazy creation of the singleton and the replacement of mBluetoothGatt in the
     * connect thread.
     */
    private static Object mLock = new Object();
    public static LeConnector mInstance = null;
    //BLE Gatt
    private BluetoothGatt mBluetoothGatt;
    //BLE Gatt 状态
    private int mConnState = STATE_DISCONNECTED;
    //Service是否已经discover
    private boolean mServicesDiscovered = false;
    //mtu
    private int mtuSize;
    //Gatt连接回调
    private List<LeConnectorCallback> mCallbacks = new ArrayList<>();

    private BluetoothGattCallback mBluetoothGattCallback = new BluetoothGattCallback() {
        /**
         * 连接状态
         * @param gatt
         * @param status
         * @param newState
         */
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // A successful connection sets STATE_CONNECTED before requestMTU, because requestMTU
            // only issues a request in that state.
            super.onConnectionStateChange(gatt, status, newState);
            Log.d(TAG, "onConnectionStateChange: " + "status: " + status + " newState: " + newState);
            // BLE  连接状态获取
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                Log.d(TAG, "onConnectionStateChange: LE 连接成功");
                mConnState = STATE_CONNECTED;
                //请求mtu
                if (!requestMTU()) {
                    discoverServices();
                }
            } else if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_DISCONNECTED) {
                // A clean disconnect closes the GATT and clears mServicesDiscovered, so the next
                // connection runs discovery again.
                mBluetoothGatt.close();
                mConnState = STATE_DISCONNECTED;
                mServicesDiscovered = false;
                //连接断开通知
                notifyConnectionStateChanged(false);
            } else {
                // Any non-success status, or an unexpected state, counts as a failed connection.
                // Listeners get onConnectFail, and the GATT is disconnected and closed.
                Log.d(TAG, "onConnectionStateChange: LE 连接出错");
                mConnState = STATE_DISCONNECTED;
                mServicesDiscovered = false;
                notifyConnecFail();
                disconnect();
                mBluetoothGatt.close();
            }
        }

        /**
         * 服务发现
         * @param gatt
         * @param status
         */
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            // Set without checking status, so the link is reported available even if discovery
            // failed. The loops below only log the UUIDs found.
            mServicesDiscovered = true;
            List<BluetoothGattService> serviceList = gatt.getServices();
            for (BluetoothGattService service:serviceList) {
                Log.d(TAG, "onServicesDiscovered: service: " + service.getUuid());
                for (BluetoothGattCharacteristic gattCharacteristic: service.getCharacteristics()) {
                    Log.d(TAG, "onServicesDiscovered: characteristic: " + gattCharacteristic.getUuid());
                }
            }

            //连接可用通知
            notifyConnectionStateChanged(true);
        }

        /**
         * Characteristic读回调
         * @param gatt
         * @param characteristic
         * @param status
         */
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(gatt, characteristic, status);
        }

        /**
         * gatt 写回调
         * @param gatt
         * @param characteristic
         * @param status
         */
        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            // Maps the Android GATT status onto SUCCESS or ERROR. It fires only for
            // WRITE_TYPE_DEFAULT writes, which ask for a response.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                notifyWriteDone(SUCCESS, characteristic.getUuid());
            }  else {
                notifyWriteDone(ERROR, characteristic.getUuid());
            }
        }

        /**
         * 接收蓝牙发来的数据
         * @param gatt
         * @param characteristic
         */
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            // Incoming notification payloads are forwarded with their characteristic UUID, so
            // listeners tell the streams apart by UUID.
            if (characteristic != null) {
                notifyReceived(characteristic.getValue(), characteristic.getUuid());
            }
        }

        /**
         * 读描述符回调
         * @param gatt
         * @param descriptor
         * @param status
         */
        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorRead(gatt, descriptor, status);
        }

        /**
         * 写描述符回调
         * @param gatt
         * @param descriptor
         * @param status
         */
        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
            // Status 0 is GATT_SUCCESS. Failed descriptor writes produce no listener call at all.
            if (status == 0) {
                boolean enabled = descriptor.getValue().equals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                notifyCharacteristicNotifyChanged(SUCCESS, enabled, descriptor.getCharacteristic().getUuid());
            }
        }

        /**
         * 可靠写完成回调
         * @param gatt
         * @param status
         */
        @Override
        public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
            super.onReliableWriteCompleted(gatt, status);
        }

        /**
         * 获取远程rssi
         * @param gatt
         * @param rssi
         * @param status
         */
        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            super.onReadRemoteRssi(gatt, rssi, status);
        }

        /**
         * MTU 大小协商
         * @param gatt
         * @param mtu
         * @param status
         */
        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            super.onMtuChanged(gatt, mtu, status);
            // On failure mtuSize keeps the requested size. Discovery continues either way, and
            // discoverServices ignores a repeat.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                mtuSize = mtu;
            }
            discoverServices();
        }
    };

    private LeConnector() {

    }

    /**
     * Lazy singleton created under mLock. The public mInstance field can also be read directly.
     */
    public static LeConnector get() {
        synchronized (mLock) {
            if (null == mInstance) {
                mInstance = new LeConnector();
            }
            return mInstance;
        }
    }

    /**
     * 连接低功耗(BLE)设备
     * @param mac
     * @param size
     */
    public void connect(final Context context, String mac, final int size) {
        // getRemoteDevice throws IllegalArgumentException for a malformed MAC string.
        final BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        connect(context, device, size);
    }

    /**
     * 连接低功耗(BLE)设备
     * @param bluetoothDevice
     * @param size
     */
    public void connect(final Context context, final BluetoothDevice bluetoothDevice, final int size) {
        // Only the CONNECTED state short-circuits. size is kept as the MTU that requestMTU will
        // ask for.
        if (STATE_CONNECTED == mConnState) {
            return;
        }
        mtuSize = size;
        // connectGatt runs on a new thread. Under mLock the previous GATT, if any, is closed
        // first, so only one client is held; autoConnect is false.
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (mLock) {
                    if (null != mBluetoothGatt) {
                        mBluetoothGatt.close();
                    }
                    mBluetoothGatt = bluetoothDevice.connectGatt(context, false, mBluetoothGattCallback);
                }
            }
        }).start();

    }

    /**
     * 断开低功耗(BLE)设备
     */
    public void disconnect() {
        if (null != mBluetoothGatt) {
            // Asynchronous: the outcome arrives through onConnectionStateChange, which closes the
            // GATT.
            mBluetoothGatt.disconnect();
        }
    }

    /**
     * 获取已连接设备
     * @return 已连接设备
     */
    public List<BluetoothDevice> getPairdDevices() {
        // Returns the device of the current link, or an empty list when not connected.
        List<BluetoothDevice> devices = new ArrayList<>();
        if (null != mBluetoothGatt && STATE_CONNECTED == mConnState) {
            devices.add(mBluetoothGatt.getDevice());
        }
        return devices;
    }

    /**
     * 是否已连接
     * @return
     */
    public boolean isConnected() {
        return mConnState == STATE_CONNECTED;
    }

    /**
     * 获取协商的mtu大小
     * @return
     */
    public int getMtuSize() {
        return mtuSize;
    }

    /**
     * 写数据，有回调
     * @param service
     * @param char_id
     * @param data
     * @return
     */
    public boolean gattWriteRequest(UUID service, UUID char_id, byte[] data) {
        // Returns false when disconnected or when the service or characteristic UUID is missing.
        // true only means the write was queued.
        BluetoothGattCharacteristic gattCharacteristic = getGattCharacteristic(service, char_id);
        if (null == gattCharacteristic) {
            return false;
        }
        // Default write type makes the stack wait for a response, which triggers
        // onCharacteristicWrite and then notifyWriteDone.
        gattCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
        gattCharacteristic.setValue(data);
        return mBluetoothGatt.writeCharacteristic(gattCharacteristic);
    }

    /**
     * 写数据，没有回调
     * @param service
     * @param char_id
     * @param data
     * @return
     */
    public boolean gattWriteNoResponse(UUID service, UUID char_id, byte[] data) {
        BluetoothGattCharacteristic gattCharacteristic = getGattCharacteristic(service, char_id);
        if (null == gattCharacteristic) {
            return false;
        }
        // No-response writes use the same lookup and return value, but no write response is
        // requested from the device.
        gattCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        gattCharacteristic.setValue(data);
        return mBluetoothGatt.writeCharacteristic(gattCharacteristic);
    }

    /**
     * 注册回调
     * @param callback
     */
    public void registerCallback(LeConnectorCallback callback) {
        // The same listener instance is added only once.
        if (!mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    /**
     * 反注册回调
     * @param callback
     */
    public void removeCallback(LeConnectorCallback callback) {
        mCallbacks.remove(callback);
    }

    //获取Gatt中的Characteristic
    private BluetoothGattCharacteristic getGattCharacteristic(UUID service, UUID char_id) {
        // Only the disconnected state is rejected; the lookup then uses the services found by
        // discovery.
        if (STATE_DISCONNECTED == mConnState) {
            return null;
        }
        BluetoothGattService gattService = mBluetoothGatt.getService(service);
        if (null == gattService) {
            return null;
        }
        BluetoothGattCharacteristic gattCharacteristic = gattService.getCharacteristic(char_id);
        if (null == gattCharacteristic) {
            return null;
        }
        return gattCharacteristic;
    }

    public boolean enableCharacteristicNotify(UUID service, UUID char_id, boolean isEnabled) {
        Log.d(TAG, "enableCharacteristicNotify()");
        // Standard Client Characteristic Configuration Descriptor (0x2902), which the remote side
        // reads to decide whether to send notifications.
        UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
        BluetoothGattCharacteristic gattCharacteristic = null;
        BluetoothGattDescriptor gattDescriptor = null;
        if (mBluetoothGatt == null) {
            return false;
        } else {
            BluetoothGattService gattService = mBluetoothGatt.getService(service);
            if (gattService == null) {
                return false;
            } else {
                gattCharacteristic = gattService.getCharacteristic(char_id);
                if (gattCharacteristic == null){
                    return false;
                } else {
                    gattDescriptor = gattCharacteristic.getDescriptor(CCCD);
                    if (gattDescriptor == null) {
                        return false;
                    } else {
                        // Enabling locally lets the stack deliver notifications, and writing the
                        // descriptor tells the device to send them. Both steps are needed, and the
                        // descriptor write's result comes back in onDescriptorWrite.
                        if(!mBluetoothGatt.setCharacteristicNotification(gattCharacteristic, isEnabled)) {
                            Log.d(TAG, " enableCharacteristicNotify  mBluetoothGatt.setCharacteristicNotification(gattCharacteristic, true) is false");
                            return false;
                        }
                        if (!gattDescriptor.setValue(isEnabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE)) {
                            Log.d(TAG, " enableCharacteristicNotify  gattDescriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE) is false");
                            return false;
                        }
                        return mBluetoothGatt.writeDescriptor(gattDescriptor);
                    }
                }
            }
        }
    }

    /**
     * 请求mtu
     * @return
     */
    private boolean requestMTU() {
        // requestMtu exists only from API 21, so older devices skip negotiation and keep the size
        // passed to connect.
        if (Build.VERSION.SDK_INT < 21) {
            return false;
        }
        if (mConnState == STATE_CONNECTED) {
            return mBluetoothGatt.requestMtu(mtuSize);
        }
        return false;
    }

    /**
     * 发现BLE服务
     */
    private void discoverServices() {
        if (mServicesDiscovered) {
            return;
        }
        // If discovery cannot even start, the link is torn down; the disconnect then goes through
        // onConnectionStateChange.
        if (!mBluetoothGatt.discoverServices()) {
            disconnect();
        }
    }

    /**
     * 发出连接状态变化的消息
     * @param isAvailable
     */
    private void notifyConnectionStateChanged(boolean isAvailable) {
        // isAvailable true means services were discovered; false means a clean disconnect.
        for (LeConnectorCallback callback: mCallbacks) {
            callback.onConnectionStateChanged(isAvailable, mtuSize);
        }
    }

    /**
     * Sent only from the error branch of onConnectionStateChange, before the GATT is disconnected
     * and closed.
     */
    private void notifyConnecFail() {
        for (LeConnectorCallback callback: mCallbacks) {
            callback.onConnectFail();
        }
    }

    /**
     * 发出收到数据包的消息
     * @param value
     * @param uuid
     */
    private void notifyReceived(byte[] value, UUID uuid) {
        for (LeConnectorCallback callback: mCallbacks) {
            callback.onReceive(value, uuid);
        }
    }

    /**
     * Called only with SUCCESS, from onDescriptorWrite.
     */
    private void notifyCharacteristicNotifyChanged(int status, boolean enabled, UUID charUuid) {
        for (LeConnectorCallback callback: mCallbacks) {
            callback.onCharacteristicNotifyEnabled(status, enabled, charUuid);
        }
    }

    private void notifyWriteDone(int status, UUID characUuid) {
        for (LeConnectorCallback callback: mCallbacks) {
            callback.onWriteDone(status, characUuid);
        }
    }
}
