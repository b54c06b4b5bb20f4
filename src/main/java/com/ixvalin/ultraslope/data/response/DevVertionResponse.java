package com.ixvalin.ultraslope.data.response;

/**
 * Body of the device firmware version call (the name says response, but it is sent).
 */
public class DevVertionResponse {

    /**
     * Firmware version of the handset.
     */
    private String version;

    public DevVertionResponse(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
