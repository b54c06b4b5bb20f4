// Stand-in for the EaseIMKit (EaseUI) library: com.hyphenate.easeui.modules.conversation.model.EaseConversationInfo,
// one row of the conversation list: the wrapped item (an EMConversation), its pin state, the
// time it sorts by, and the project fork's "uphill" flag.
package com.hyphenate.easeui.modules.conversation.model;

public class EaseConversationInfo {
    private Object info;
    private boolean isTop;
    private long topTimestamp;
    private long timestamp;
    private boolean uphill;

    public Object getInfo() {
        return info;
    }

    public void setInfo(Object info) {
        this.info = info;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    /** When the conversation was pinned (ms), 0 when not pinned. */
    public long getTopTimestamp() {
        return topTimestamp;
    }

    public void setTopTimestamp(long topTimestamp) {
        this.topTimestamp = topTimestamp;
    }

    /** Time of the last message (ms). */
    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isUphill() {
        return uphill;
    }

    public void setUphill(boolean uphill) {
        this.uphill = uphill;
    }
}
