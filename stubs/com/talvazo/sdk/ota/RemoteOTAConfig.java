// Stand-in for the BES OTA SDK (com.talvazo.sdk): where the firmware image is.
package com.talvazo.sdk.ota;

public class RemoteOTAConfig {
    private String localPath;
    private String whatsNewContent;

    /** Path of the firmware image file. */
    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getWhatsNewContent() {
        return whatsNewContent;
    }

    public void setWhatsNewContent(String whatsNewContent) {
        this.whatsNewContent = whatsNewContent;
    }
}
