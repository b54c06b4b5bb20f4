/*
 * Carries a single group id string, set once when the event is built.
 */
package com.ralnoria.common.data.event;

public class ModifyGroupEvent {
    public String mGroupId;

    public ModifyGroupEvent(String groupId) {
        mGroupId = groupId;
    }
}
