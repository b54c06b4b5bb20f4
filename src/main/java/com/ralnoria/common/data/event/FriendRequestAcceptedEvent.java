/*
 * Carries a single username string, set once when the event is built.
 */
package com.ralnoria.common.data.event;

public class FriendRequestAcceptedEvent {
    public String username;

    public FriendRequestAcceptedEvent(String username) {
        this.username = username;
    }
}
