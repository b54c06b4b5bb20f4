/*
 * Reads details of the connected Bluetooth device through reflection on BluetoothAdapter and
 * BluetoothDevice methods. Each of the three lookups first checks the adapter's overall connection
 * state. It then walks the bonded devices and keeps the last one that reports itself connected,
 * returning that device's battery level, its MAC address or the device itself. Any exception is
 * printed and the default is returned: 50 for battery, an empty string for the address, or null
 * for the device. headSet separately decides whether a BluetoothClass is a headset or headphones.
 */
package com.ixvalin.ultraslope.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.Set;

public class BluetoothUtils {

    // 获取蓝牙充电
    public static int getBluetoothDeviceBattery() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // 50 is returned when the adapter is not connected, no bonded device is connected, or
        // reflection throws before a value is stored.
        int battery = 50;
        try {
            // getConnectionState takes no arguments. If getDefaultAdapter returned null, invoke
            // throws, the exception is caught and 50 is returned.
            Method method = BluetoothAdapter.class.getDeclaredMethod("getConnectionState", (Class[]) null);
            method.setAccessible(true);
            int state = (int) method.invoke(adapter, (Object[]) null);
            if (state == BluetoothAdapter.STATE_CONNECTED) {
                // Only bonded devices are examined, so a connected device that is not bonded is
                // never found.
                Set<BluetoothDevice> devices = adapter.getBondedDevices();
                for (BluetoothDevice device : devices) {
                    Method method1 = BluetoothDevice.class.getDeclaredMethod("getBatteryLevel", (Class[]) null);
                    method1.setAccessible(true);
                    Method method2 = BluetoothDevice.class.getDeclaredMethod("isConnected", (Class[]) null);
                    method2.setAccessible(true);
                    boolean isConnected = (boolean) method2.invoke(device, (Object[]) null);
                    // The level is read for every device, connected or not. If that call throws,
                    // the loop ends and the value stored so far is kept.
                    int batteryTemp = (int) method1.invoke(device, (Object[]) null);
                    // Only connected devices overwrite battery, so the result is the last connected
                    // device's level in iteration order. The check below only controls logging.
                    if (isConnected) {
                        battery = batteryTemp;
                    }
                    if (device != null && batteryTemp > 0 && isConnected) {
                        Log.d("yubch", device.getName() + "    电量:  " + battery);

                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A negative level becomes 50; for example -1 gives 50, while 0 stays 0.
        return battery < 0 ? 50 : battery;
    }

    // 获取蓝牙Mac地址
    public static String getBluetoothDeviceAddress() {
        // The empty string stays as the result when nothing connected is found or an exception
        // occurs.
        String address = "";
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        try {
            Method method = BluetoothAdapter.class.getDeclaredMethod("getConnectionState", (Class[]) null);
            method.setAccessible(true);
            int state = (int) method.invoke(adapter, (Object[]) null);
            if (state == BluetoothAdapter.STATE_CONNECTED) {
                Set<BluetoothDevice> devices = adapter.getBondedDevices();
                for (BluetoothDevice device : devices) {
                    Method method1 = BluetoothDevice.class.getDeclaredMethod("getBatteryLevel", (Class[]) null);
                    method1.setAccessible(true);
                    Method method2 = BluetoothDevice.class.getDeclaredMethod("isConnected", (Class[]) null);
                    method2.setAccessible(true);
                    boolean isConnected = (boolean) method2.invoke(device, (Object[]) null);
                    // Each connected device overwrites address, so the last connected one in
                    // iteration order wins.
                    if (device != null && isConnected) {
                        address = device.getAddress();

                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return address;
    }

    // 获取BluetoothDevice
    public static BluetoothDevice getBluetoothDevice() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // null is the result when no bonded device reports itself connected or reflection fails.
        BluetoothDevice connectedDevice = null;
        try {
            Method method = BluetoothAdapter.class.getDeclaredMethod("getConnectionState", (Class[]) null);
            method.setAccessible(true);
            int state = (int) method.invoke(adapter, (Object[]) null);
            if (state == BluetoothAdapter.STATE_CONNECTED) {
                Set<BluetoothDevice> devices = adapter.getBondedDevices();
                for (BluetoothDevice device : devices) {
                    Method method1 = BluetoothDevice.class.getDeclaredMethod("getBatteryLevel", (Class[]) null);
                    method1.setAccessible(true);
                    Method method2 = BluetoothDevice.class.getDeclaredMethod("isConnected", (Class[]) null);
                    method2.setAccessible(true);
                    boolean isConnected = (boolean) method2.invoke(device, (Object[]) null);
                    // As with the other lookups, the last connected bonded device in iteration
                    // order is kept.
                    if (device != null && isConnected) {
                        connectedDevice = device;
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return connectedDevice;
    }

    /**
     * The RENDER service bit is checked before the device class, so a device that lacks it returns
     * false even if its class is a headset. bluetoothClass must be non-null.
     */
    public static boolean headSet(BluetoothClass bluetoothClass) {
        // 判断是否具有渲染(音频输出)能力
        if (!bluetoothClass.hasService(BluetoothClass.Service.RENDER)) {
            return false;
        }
        int deviceClass = bluetoothClass.getDeviceClass();
        return deviceClass == BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET
                || deviceClass == BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES;
    }

}
