/*
 * Holds one join request: who asked, who invited them, which group it is for and its state. All
 * fields are strings set from the server reply, with no logic here.
 */
package com.ixvalin.ultraslope.data.response;

/**
 * A request to join a group.
 */
public class JoinMessageResponse {

    /**
     * Id of the request itself, the path parameter used when accepting it.
     */
    private String id;

    /**
     * Group the applicant wants to join; the same id goes back as groupId when the request is
     * accepted.
     */
    private String groupId;

    /**
     * Applicant.
     */
    private String nickname;

    private String avatarUrl;

    /**
     * Nickname and avatar of the user who shared the QR code the applicant scanned.
     */
    private String inviterNickname;

    private String inviterAvatarUrl;

    /**
     * "YES" once accepted.
     */
    private String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getInviterNickname() {
        return inviterNickname;
    }

    public void setInviterNickname(String inviterNickname) {
        this.inviterNickname = inviterNickname;
    }

    public String getInviterAvatarUrl() {
        return inviterAvatarUrl;
    }

    public void setInviterAvatarUrl(String inviterAvatarUrl) {
        this.inviterAvatarUrl = inviterAvatarUrl;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
