/*
 * A plain data holder with a getter and setter for each field and no logic. Besides what
 * identifies the chat, each row carries its own selection flag, so a list of these rows records
 * which ones are checked.
 */
package com.ixvalin.ultraslope.data.local;

/**
 * A row of the uphill-mode picker: a single chat (chatType 1) or a group (chatType 2) built from
 * an IM conversation.
 */
public class SelectUphillEntity {

    /**
     * 1 single chat, 2 group.
     */
    private int chatType;

    private String name;

    private String avatarUrl;

    /**
     * Id of the IM conversation the row came from, kept next to the app-side userId or groupId.
     */
    private String conversationId;

    private String groupId;

    /**
     * App id of the friend (single chats only).
     */
    private String userId;

    /**
     * Raw server time string, not parsed here.
     */
    private String createtime;

    /**
     * Checked state of the row, read with isSelect and written with setisSelect.
     */
    private boolean isSelect;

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

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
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

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setisSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}
