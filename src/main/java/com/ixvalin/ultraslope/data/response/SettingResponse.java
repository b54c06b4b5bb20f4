/*
 * Response model for a user's settings record, plus id and userId. It holds sharing flags and
 * notification tone flags, each kept as a string such as YES rather than a boolean. It only stores
 * values set by a parser or caller; no field is checked or converted here.
 */
package com.ixvalin.ultraslope.data.response;

public class SettingResponse {

    /**
     * friendShared : YES
     * groupShared : YES
     * noInterTalkTone : YES
     * noNormalMessageTone : YES
     * noMessageCenterNotification : YES
     */

    private String id;
    private String userId;
    private String friendShared;
    private String groupShared;
    /**
     * The no-prefixed fields come back as text, so a caller testing them must compare strings. A
     * missing field stays null rather than defaulting to NO.
     */
    private String noInterTalkTone;
    private String noNormalMessageTone;


    private String noMessageCenterNotification;

    public String getFriendShared() {
        return friendShared;
    }

    public void setFriendShared(String friendShared) {
        this.friendShared = friendShared;
    }

    public String getGroupShared() {
        return groupShared;
    }

    public void setGroupShared(String groupShared) {
        this.groupShared = groupShared;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNoInterTalkTone() {
        return noInterTalkTone;
    }

    public void setNoInterTalkTone(String noInterTalkTone) {
        this.noInterTalkTone = noInterTalkTone;
    }

    public String getNoNormalMessageTone() {
        return noNormalMessageTone;
    }

    public void setNoNormalMessageTone(String noNormalMessageTone) {
        this.noNormalMessageTone = noNormalMessageTone;
    }

    public String getNoMessageCenterNotification() {
        return noMessageCenterNotification;
    }

    public void setNoMessageCenterNotification(String noMessageCenterNotification) {
        this.noMessageCenterNotification = noMessageCenterNotification;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
