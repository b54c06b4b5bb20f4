/*
 * Scans for BLE advertisements and passes each device, its RSSI, raw record and parsed advertising
 * entries to a single LeScanCallback. Below API 21 it uses BluetoothAdapter.startLeScan; otherwise
 * it uses BluetoothLeScanner with low-latency settings. mScanning guards against starting twice,
 * and against stopping when idle. Every successful start is paired with onScanStart, and every
 * stop or failure with onScanFinish.
 */
package io.agora.blue.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Build;

import io.agora.blue.bluetooth.callback.LeScanCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 低功耗(BLE)设备扫描类
 */
public class LeScanner {
    //蓝牙适配器
    private BluetoothAdapter mBluetoothAdapter;
    //是否在扫描当中
    private boolean mScanning = false;
    //扫描回调
    private LeScanCallback mCallback;
    //上下文
    private Context mContext;
    //lollipop以下版本的扫描回调
    private BluetoothAdapter.LeScanCallback mLeScanCallback =
            new BluetoothAdapter.LeScanCallback() {

                @Override
                public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
                    // Legacy path: the raw record is parsed into length-type-data entries before
                    // being handed on.
                    List<LeScanMetaData> leScanMetaDataList = parseScanData(scanRecord);
                    mCallback.onFound(device, rssi, scanRecord, leScanMetaDataList);
                }
            };
    //lollipop及以上版本的扫描回调
    private BluetoothLeScanner mLeScanner;
    private ScanCallback mLeLollipopCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            // Same parsing as the legacy path, applied to the record bytes from ScanResult.
            List<LeScanMetaData> leScanMetaData = parseScanData(result.getScanRecord().getBytes());
            mCallback.onFound(result.getDevice(), result.getRssi(), result.getScanRecord().getBytes(), leScanMetaData);
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
            // Clearing the flag lets a later startScan try again after a failure.
            mScanning = false;
            mCallback.onScanFinish();
        }
    };

    /**
     * 扫描类构造函数
     * @param Context
     */
    public LeScanner(Context Context) {
        mContext = Context;
        // BluetoothManager exists only from API 18, so API 17 and below fall back to the default
        // adapter.
        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        } else {
            BluetoothManager bluetoothManager =
                    (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
            mBluetoothAdapter = bluetoothManager.getAdapter();
        }
    }

    /**
     * 开始扫描
     * @param callback
     */
    public void startScan(LeScanCallback callback) {
        // The callback is replaced even when a scan is already running, so later results go to the
        // new listener.
        mCallback = callback;
        if (mScanning) {
            return;
        }
        if (Build.VERSION.SDK_INT < 21) {
            if(mBluetoothAdapter.startLeScan(mLeScanCallback)) {
                mScanning = true;
                mCallback.onScanStart();
            } else {
                mScanning = false;
                mCallback.onScanFinish();
            }
        } else {
            mLeScanner = mBluetoothAdapter.getBluetoothLeScanner();
            // getBluetoothLeScanner returns null while Bluetooth is off, and this is reported as
            // an immediate finish.
            if (mLeScanner == null) {
                mScanning = false;
                mCallback.onScanFinish();
                return;
            }
            // A null filter list means every advertising device is reported.
            ScanSettings scanSettings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
            mLeScanner.startScan(null, scanSettings, mLeLollipopCallback);
            mScanning = true;
            mCallback.onScanStart();
        }
    }

    /**
     * 停止扫描
     */
    public void stopScan() {
        // Stopping while idle does nothing, so onScanFinish is not sent twice.
        if (!mScanning) {
            return;
        }
        if (Build.VERSION.SDK_INT < 21) {
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        } else {
            // Relies on mLeScanner having been set by the start that turned mScanning on.
            mLeScanner.stopScan(mLeLollipopCallback);
        }
        mScanning = false;
        mCallback.onScanFinish();
    }

    /**
     * BLE scan得来的原数据
     */
    public static class LeScanMetaData {
        /**
         * type is the advertising data type byte; data is the payload without its length and type
         * bytes.
         */
        int type;
        byte[] data;

        public LeScanMetaData(int type, byte[] data) {
            this.type = type;
            this.data = data;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public byte[] getData() {
            return data;
        }

        public void setData(byte[] data) {
            this.data = data;
        }
    }

    // 按 长度-类型-数据 的格式解析广播包
    private List<LeScanMetaData> parseScanData(byte[] scanRecord) {
        // Example: bytes 02 01 06 03 03 AA BB 00 give type 1 with data [06], then type 3 with data
        // [AA BB]. The length 0 then stops the loop.
        List<LeScanMetaData> list = new ArrayList<>();
        if (scanRecord == null) {
            return list;
        }
        int index = 0;
        while (index < scanRecord.length) {
            // Bytes are signed, so a length byte of 0x80 or more reads as negative and ends
            // parsing.
            int lenln = scanRecord[index++];
            // The length counts the type byte plus the data. A zero or overrunning length stops
            // parsing and keeps the entries already read.
            if (lenln <= 0 || index + lenln > scanRecord.length) {
                break;
            }
            int type = scanRecord[index++];
            byte[] dataBytes = Arrays.copyOfRange(scanRecord, index, index + lenln -1);
            list.add(new LeScanMetaData(type, dataBytes));
            index += lenln - 1;
        }
        return list;
    }
}
