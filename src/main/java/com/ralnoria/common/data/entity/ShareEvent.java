/*
 * Marker class with no fields; only its type carries meaning.
 */
package com.ralnoria.common.data.entity;

public class ShareEvent {

    public ShareEvent() {
    }
}
