package com.ixvalin.ultraslope.data.request;

/**
 * Body of the friend remark ("comment") call. The friend id is a path parameter.
 */
public class CommentReq {

    private String comment;

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
