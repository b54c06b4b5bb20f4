/*
 * Holds one system message with its id, title, body text and send time. All are strings taken from
 * the server reply, and nothing is parsed or formatted here.
 */
package com.ixvalin.ultraslope.data.response;

/**
 * A system message.
 */
public class MessageResponse {

    private String id;

    private String title;

    private String content;

    /**
     * Server time, also the sort key.
     */
    private String sendAt;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSendAt() {
        return sendAt;
    }

    public void setSendAt(String sendAt) {
        this.sendAt = sendAt;
    }
}
