package com.ixvalin.ultraslope.data.request;

/**
 * Body of the call that accepts a join request. The request id is a path parameter.
 */
public class AgreeJoinMessageReq {

    private String groupId;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
