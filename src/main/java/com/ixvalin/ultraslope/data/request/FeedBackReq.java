/*
 * Carries the single feedback text as set by the caller, with no checks.
 */
package com.ixvalin.ultraslope.data.request;

/**
 * Body of feedback.
 */
public class FeedBackReq {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
