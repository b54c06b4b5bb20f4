/*
 * Request body carrying one user id string, set and read through its getter and setter.
 */
package com.ixvalin.ultraslope.data.request;

public class DelGroupMemberReq {

    /**
     * 禁言用户id
     */
    private String silenceUserId;

    public String getSilenceUserId() {
        return silenceUserId;
    }

    public void setSilenceUserId(String silenceUserId) {
        this.silenceUserId = silenceUserId;
    }
}
