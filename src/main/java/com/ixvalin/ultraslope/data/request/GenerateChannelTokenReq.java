package com.ixvalin.ultraslope.data.request;

/**
 * Body of generateChannelToken.
 */
public class GenerateChannelTokenReq {

    /**
     * Comma-joined RTC channel names.
     */
    private String ids;

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }
}
