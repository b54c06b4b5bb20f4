package com.ixvalin.ultraslope.data.request;

/**
 * Body of the group member silence call.
 */
public class GroupMemberSilenceReq {

    /**
     * App user ids, already joined into one string by the caller.
     */
    private String ids;

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }
}
