/*
 * Callback for a link that reports connection state changes and received bytes.
 */
package io.agora.blue.bluetooth.callback;

public interface ConnectCallback {

    void onConnectionStateChanged(boolean connected);

    void onReceive(byte[] data);

}
