// Stand-in for the BES OTA SDK (com.talvazo.sdk): states of an OTA transfer, reported to OTATask.StatusListener.
package com.talvazo.sdk.utils;

public enum OTAStatus {
    STATUS_UNKNOWN,
    STATUS_STARTED,
    STATUS_UPDATING,
    STATUS_SUCCEED,
    STATUS_CANCELED,
    STATUS_FAILED
}
