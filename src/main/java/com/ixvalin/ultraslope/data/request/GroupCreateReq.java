package com.ixvalin.ultraslope.data.request;

/**
 * Body of group creation.
 */
public class GroupCreateReq {

    /**
     * Comma-joined app user ids of the members.
     */
    private String ids;

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }
}
