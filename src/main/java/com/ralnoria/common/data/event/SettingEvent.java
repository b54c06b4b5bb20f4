/*
 * Marker class with no fields; only its type carries meaning.
 */
package com.ralnoria.common.data.event;

public class SettingEvent {

    public SettingEvent() {
    }
}
