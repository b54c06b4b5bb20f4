package com.ixvalin.ultraslope.data.response;

/**
 * Group announcement kept on the device per group and user.
 */
public class GroupAnnouncementBean {

    private String groupId;

    private String announcement;

    /**
     * When it was saved, in milliseconds.
     */
    private long time;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getAnnouncement() {
        return announcement;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
