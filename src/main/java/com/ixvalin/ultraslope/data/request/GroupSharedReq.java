/*
 * Request body pairing a group id with its groupShared flag string, the same fields
 * GroupSettingReq carries minus joinConfirm.
 */
package com.ixvalin.ultraslope.data.request;

public class GroupSharedReq {
    /**
     * groupShared : YES
     */

    private String groupId;
    private String groupShared;

    public String getGroupShared() {
        return groupShared;
    }

    public void setGroupShared(String groupShared) {
        this.groupShared = groupShared;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
