// Stand-in for the BES OTA SDK (com.talvazo.sdk): identifies the update target (a version tag and a breakpoint).
package com.talvazo.sdk.ota;

public class OTADfuInfo {
    private final String versionId;
    private final int breakpoint;

    public OTADfuInfo(String versionId, int breakpoint) {
        this.versionId = versionId;
        this.breakpoint = breakpoint;
    }

    public String getVersionId() {
        return versionId;
    }

    public int getBreakpoint() {
        return breakpoint;
    }
}
