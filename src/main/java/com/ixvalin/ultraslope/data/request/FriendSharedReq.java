/*
 * Request body with a single friendShared string, a YES-style value as its doc comment shows.
 */
package com.ixvalin.ultraslope.data.request;

public class FriendSharedReq {
    /**
     * friendShared : YES
     */

    private String friendShared;

    public String getFriendShared() {
        return friendShared;
    }

    public void setFriendShared(String friendShared) {
        this.friendShared = friendShared;
    }
}
