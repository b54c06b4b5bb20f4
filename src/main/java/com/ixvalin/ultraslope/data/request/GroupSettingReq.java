/*
 * Request body for a group's settings: a group id plus joinConfirm and groupShared flags, each
 * held as a string.
 */
package com.ixvalin.ultraslope.data.request;

public class GroupSettingReq {
    /**
     * 位置共享 YES 打开；NO 关闭
     */
    public static final String YES = "YES";
    public static final String NO = "NO";

    /**
     * joinConfirm : NO
     * groupShared : YES
     */

    private String groupId;
    /**
     * Both flags are plain strings, and nothing here restricts them to the YES and NO constants
     * above.
     */
    private String joinConfirm;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    private String groupShared;


    public String getJoinConfirm() {
        return joinConfirm;
    }

    public void setJoinConfirm(String joinConfirm) {
        this.joinConfirm = joinConfirm;
    }

    public String getGroupShared() {
        return groupShared;
    }

    public void setGroupShared(String groupShared) {
        this.groupShared = groupShared;
    }
}
