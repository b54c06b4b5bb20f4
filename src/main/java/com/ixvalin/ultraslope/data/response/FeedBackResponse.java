/*
 * Holds one feedback entry: its server id, the submitted text, the send time and the reply text.
 * Every field is a string, and nothing is parsed or formatted here.
 */
package com.ixvalin.ultraslope.data.response;

/**
 * A feedback entry with the reply, if any.
 */
public class FeedBackResponse {

    private String id;

    private String content;

    /**
     * Server time, also the sort key.
     */
    private String feedbackAt;

    private String reply;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFeedbackAt() {
        return feedbackAt;
    }

    public void setFeedbackAt(String feedbackAt) {
        this.feedbackAt = feedbackAt;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }
}
