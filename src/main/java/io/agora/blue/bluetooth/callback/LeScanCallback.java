/*
 * Receives Bluetooth LE scan events: start, each found device with RSSI, raw record and parsed
 * metadata, finish.
 */
package io.agora.blue.bluetooth.callback;

import android.bluetooth.BluetoothDevice;

import io.agora.blue.bluetooth.LeScanner;

import java.util.List;

public interface LeScanCallback {

    void onScanStart();

    void onFound(BluetoothDevice device, int rssi, byte[] scanRecord, List<LeScanner.LeScanMetaData> metas);

    void onScanFinish();
}
