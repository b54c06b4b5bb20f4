package com.ralnoria.common.data.response;

/**
 * A remark ("comment") the user keeps for a friend.
 */
public class CommentResponse {

    /**
     * App id of the friend.
     */
    private String commentUserId;

    private String comment;

    public String getCommentUserId() {
        return commentUserId;
    }

    public void setCommentUserId(String commentUserId) {
        this.commentUserId = commentUserId;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
