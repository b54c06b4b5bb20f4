// Stand-in for the BES OTA SDK (com.talvazo.bessdk): device link and OTA messages. The codes are those of
// com.talvazo.sdk.utils.MessageID: 444 disconnected, 2307 current version (state = version text), 2328 progress
// (state = percent text), 2327 OTA success, 2371 segment CRC failure, 2372 OTA failure.
package com.talvazo.bessdk.service.base;

public interface BesServiceListener {
    void onTotaConnectState(boolean state);

    void onErrorMessage(int msg);

    void onStateChangedMessage(int msg, String msgStr);

    void onSuccessMessage(int msg);
}
