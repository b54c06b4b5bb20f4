/*
 * Holds the id of the newly created group.
 */
package com.ixvalin.ultraslope.data.response;

/**
 * Reply of group creation.
 */
public class GroupCreateResponse {

    private String groupId;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
