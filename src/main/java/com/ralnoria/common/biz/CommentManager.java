/*
 * Keeps a per-user list of comment records, each tied to a comment user id, both in memory and as
 * a JSON string in preferences under a key built from the current user's id. resetComments
 * replaces the whole list, addComment swaps out any record for the same comment user id and
 * appends the new one, and getCommentByUserId returns one record's text. All reads go through
 * getCommentResponses, which reloads from preferences when the cached key does not match the
 * current user. Every public call needs UserManager to return a user, because getKey reads its id.
 */
package com.ralnoria.common.biz;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.CollectionUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralnoria.common.data.response.CommentResponse;
import com.ralnoria.common.data.response.UserResponse;
import com.ralnoria.common.widget.PreferencesHelper;

import java.util.ArrayList;
import java.util.List;

public class CommentManager {
    private static final CommentManager ourInstance = new CommentManager();

    public static CommentManager getInstance() {
        return ourInstance;
    }

    private CommentManager() {
    }

    /**
     * In-memory copy of the current user's records, written back to preferences as a whole on each
     * change.
     */
    private List<CommentResponse> mCommentResponses = new ArrayList<>();
    /**
     * Records which user's key the cached list was loaded for, so a user switch forces a reload.
     */
    private String mCommentKey;

    private String getKey(Context ctx) {
        UserResponse user = UserManager.getInstance().getUserResponse(ctx);
        // For example, a user with id "42" stores comments under "COMMENT_42".
        return "COMMENT_" + user.getId();
    }

    public void resetComments(Context ctx, List<CommentResponse> comments) {
        mCommentResponses.clear();
        mCommentResponses.addAll(comments);
        // Marks the cache as the current user's, so the next read uses this list instead of
        // reloading from preferences.
        mCommentKey = getKey(ctx);
        String value = new Gson().toJson(mCommentResponses);
        PreferencesHelper.getInstance().setString(ctx, getKey(ctx), value);
    }

    public void addComment(Context ctx, CommentResponse commentResponse) {
        // The cache is reloaded first so the remove and add below act on the current user's stored
        // list, not on a list left from another user.
        mCommentResponses = getCommentResponses(ctx);
        // If the list holds records for A and B and a new record for B arrives, the old B is
        // removed and the new one appended, giving [A, B'], so records added here stay unique per
        // comment user id.
        CommentResponse tmp = getCommentResponseByUserId(ctx, commentResponse.getCommentUserId());
        if (tmp != null) {
            mCommentResponses.remove(tmp);
        }
        mCommentResponses.add(commentResponse);
        String value = new Gson().toJson(mCommentResponses);
        PreferencesHelper.getInstance().setString(ctx, getKey(ctx), value);
    }

    private List<CommentResponse> getCommentResponses(Context ctx) {
        // An empty cache, or one kept for another user, is reloaded from preferences, so an
        // empty list is re-read on each call.
        String key = getKey(ctx);
        if (!TextUtils.equals(key, mCommentKey) || CollectionUtils.isEmpty(mCommentResponses)) {
            mCommentKey = key;
            mCommentResponses = new ArrayList<>();
            String value = PreferencesHelper.getInstance().getString(ctx, key);
            if (!TextUtils.isEmpty(value)) {
                mCommentResponses = new Gson().fromJson(value, new TypeToken<List<CommentResponse>>() {
                }.getType());
            }
        }
        return mCommentResponses;
    }

    /**
     * Linear scan that returns the first record whose comment user id equals userId; returns null
     * for an empty list or an empty userId.
     */
    private CommentResponse getCommentResponseByUserId(Context ctx, String userId) {
        List<CommentResponse> tmp = getCommentResponses(ctx);
        if (!CollectionUtils.isEmpty(tmp) && !TextUtils.isEmpty(userId)) {
            for (CommentResponse response : tmp) {
                if (TextUtils.equals(userId, response.getCommentUserId())) {
                    return response;
                }
            }
        }
        return null;
    }

    public String getCommentByUserId(Context ctx,String userId) {
        CommentResponse response = getCommentResponseByUserId(ctx,userId);
        if (response != null) {
            return response.getComment();
        }
        return null;
    }
}
