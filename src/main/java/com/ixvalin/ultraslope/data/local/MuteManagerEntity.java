/*
 * A plain data holder with a getter and setter for each field and no logic of its own. chatType
 * decides whether the row stands for a friend or a group, and so which of userId and groupId
 * identifies it.
 */
package com.ixvalin.ultraslope.data.local;

/**
 * A row of the mute manager list: a friend (chatType 1) or a group (chatType 2).
 */
public class MuteManagerEntity {

    /**
     * 1 single chat, 2 group.
     */
    private int chatType;

    private String name;

    private String avatarUrl;

    private String groupId;

    /**
     * App id of the friend.
     */
    private String userId;

    /**
     * Mute flag of the row; setSilence changes only this object and no server state.
     */
    private boolean silence;

    /**
     * Creation time, kept as the raw string and never parsed here.
     */
    private String createtime;

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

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

    public boolean isSilence() {
        return silence;
    }

    public void setSilence(boolean silence) {
        this.silence = silence;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }
}
