/*
 * Carries a list of id strings, kept as the reference passed in.
 */
package com.ralnoria.common.data.event;

import java.util.List;

public class JoinAgoraEvent {
    public List<String> joinIds;

    public JoinAgoraEvent(List<String> joinIds) {
        this.joinIds = joinIds;
    }
}
