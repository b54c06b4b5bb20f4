package com.ixvalin.ultraslope.data.request;

/**
 * Body of a request to join a group, made from a scanned group QR code.
 */
public class JoinMessageReq {

    private String groupId;

    /**
     * App id of the user who wants to join.
     */
    private String userId;

    /**
     * App id of the user who shared the QR code.
     */
    private String inviterId;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getInviterId() {
        return inviterId;
    }

    public void setInviterId(String inviterId) {
        this.inviterId = inviterId;
    }
}
