/*
 * Carries a single id string, set once when the event is built.
 */
package com.ralnoria.common.data.event;

public class FlushUserDetailEvent {
    public String id;

    public FlushUserDetailEvent(String id) {
        this.id = id;
    }
}
