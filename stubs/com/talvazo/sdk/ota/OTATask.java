// Stand-in for the BES OTA SDK (com.talvazo.sdk): a firmware transfer to a device.
package com.talvazo.sdk.ota;

import com.talvazo.sdk.utils.OTAStatus;

public interface OTATask {

    void setOtaConfig(RemoteOTAConfig config);

    /** Starts sending the firmware set by setOtaConfig; returns false if it cannot start. */
    boolean startDataTransfer(OTADfuInfo info, StatusListener listener);

    boolean stopDataTransfer();

    interface StatusListener {
        void onOTAStatusChanged(OTAStatus status);

        void onOTAProgressChanged(int progress);
    }
}
