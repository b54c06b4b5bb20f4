package com.ralnoria.common.data.event;

/**
 * Carries one boolean flag that starts false and changes only through setLeaveChannel.
 */
public class UpdateConversationsEvent {

    /**
     * 退出频道
     */
    private boolean leaveChannel;

    public boolean isLeaveChannel() {
        return leaveChannel;
    }

    public void setLeaveChannel(boolean leaveChannel) {
        this.leaveChannel = leaveChannel;
    }
}
