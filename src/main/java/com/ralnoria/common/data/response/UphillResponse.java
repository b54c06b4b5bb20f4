package com.ralnoria.common.data.response;

/**
 * Users online in uphill mode for one channel.
 */
public class UphillResponse {

    /**
     * The channel id.
     */
    private String groupId;

    private String[] userIds;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String[] getUserIds() {
        return userIds;
    }

    public void setUserIds(String[] userIds) {
        this.userIds = userIds;
    }
}
