/*
 * Holds a single text field, filled from the server reply.
 */
package com.ixvalin.ultraslope.data.response;

/**
 * Reply of aboutUs.
 */
public class AboutResponse {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
