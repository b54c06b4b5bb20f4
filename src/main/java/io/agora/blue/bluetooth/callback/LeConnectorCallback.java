/*
 * Receives Bluetooth LE link events, most carrying a GATT status code or the characteristic UUID
 * concerned.
 */
package io.agora.blue.bluetooth.callback;

import java.util.UUID;

public interface LeConnectorCallback {

    void onConnectionStateChanged(boolean connected, int status);

    void onCharacteristicNotifyEnabled(int status, boolean enabled, UUID uuid);

    void onConnectFail();

    void onReceive(byte[] data, UUID uuid);

    void onWriteDone(int status, UUID uuid);
}
