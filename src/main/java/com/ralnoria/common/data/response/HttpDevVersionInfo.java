package com.ralnoria.common.data.response;

/**
 * Newest handset firmware.
 */
public class HttpDevVersionInfo {

    /**
     * "a.b.c".
     */
    private String version;

    /**
     * Download URL of the firmware file.
     */
    private String path;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
