/*
 * Returns the shared code together with the id of the group it maps to; FaceGroupActivity keeps
 * that id to open the chat.
 */
package com.ixvalin.ultraslope.data.response;

/**
 * Reply of the face-to-face group call.
 */
public class FaceResponse {

    private String code;

    private String groupId;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
