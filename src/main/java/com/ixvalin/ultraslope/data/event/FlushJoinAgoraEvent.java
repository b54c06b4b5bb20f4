/*
 * Serializable carrier of a token-refresh type, sent to AgoraService in an intent extra.
 */
package com.ixvalin.ultraslope.data.event;

import java.io.Serializable;

public class FlushJoinAgoraEvent implements Serializable {
    public static int FLUSH_TYPE_UPHILL = 1;//刷新上山模式token

    public int flushType;

    public FlushJoinAgoraEvent(int flushType) {
        this.flushType = flushType;
    }
}
