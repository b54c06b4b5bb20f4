/*
 * Carries one boolean flag, false unless the one-argument constructor sets it.
 */
package com.ralnoria.common.data.event;

public class AgoraUserResponseEvent {
    public boolean isOnlyFlushUserList;

    public AgoraUserResponseEvent() {
    }

    public AgoraUserResponseEvent(boolean isOnlyFlushUserList) {
        this.isOnlyFlushUserList = isOnlyFlushUserList;
    }
}
