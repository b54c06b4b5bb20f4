// Stand-in for the BES OTA SDK (com.talvazo.sdk): kinds of device messages, each with the code the
// BesServiceListener reports.
package com.talvazo.sdk.utils;

public enum MessageID {
    DISCONNECTED(444),
    CURRENT_VERSION(2307),
    OTA_SUCCESS(2327),
    OTA_PROGRESS(2328),
    OTA_SEGMENT_CRC_FAIL(2371),
    OTA_FAIL(2372);

    private final int code;

    MessageID(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
