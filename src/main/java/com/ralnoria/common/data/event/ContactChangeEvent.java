/*
 * Wraps a user name string that is set once at construction.
 */
package com.ralnoria.common.data.event;

public class ContactChangeEvent {
    private String userName;

    public ContactChangeEvent(String userName) {
        this.userName = userName;
    }
}
