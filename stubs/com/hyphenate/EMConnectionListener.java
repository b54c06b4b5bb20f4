// Stand-in for the Hyphenate (Easemob) IM SDK: connection state listener (codes as in EMError).
package com.hyphenate;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int error);
}
