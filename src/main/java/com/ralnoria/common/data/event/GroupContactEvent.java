/*
 * Carries one boolean flag, false unless the one-argument constructor sets it.
 */
package com.ralnoria.common.data.event;

public class GroupContactEvent {
    public boolean hasContact;

    public GroupContactEvent() {
    }

    public GroupContactEvent(boolean hasContact) {
        this.hasContact = hasContact;
    }
}
