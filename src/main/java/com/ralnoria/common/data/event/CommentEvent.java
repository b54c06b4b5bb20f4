/*
 * Carries a user id and comment text; ALL holds the fixed id string "-100".
 */
package com.ralnoria.common.data.event;

public class CommentEvent {
    public static final String ALL = "-100";

    public String userId;

    public String comment;

    public CommentEvent(String userId, String comment) {
        this.userId = userId;
        this.comment = comment;
    }
}
