package com.ixvalin.ultraslope.biz;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralnoria.common.biz.UserManager;
import com.ralnoria.common.data.response.UserResponse;
import com.ralnoria.common.util.CommonUtils;
import com.ralnoria.common.widget.PreferencesHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Per-account store of new-friend entries and an unread counter, kept in preferences with an
 * in-memory copy. Keys include the current user's id, so UserManager must have a logged-in user.
 */
public class NewFriendManager {
    private static final NewFriendManager ourInstance = new NewFriendManager();
    private List<UserResponse> easeUsers = new ArrayList<>();
    private int unreadCount;
    private String mKey;

    private NewFriendManager() {
    }

    public static NewFriendManager getInstance() {
        return ourInstance;
    }

    /**
     * 把新朋友保存在本地SP中
     *
     * @param context
     * @param easeUser
     */
    public void addUser(Context context, UserResponse easeUser) {
        easeUsers = getEaseUsers(context);

        boolean unread = false;
        // An entry with the same id is removed and re-added at the end, and it does not raise the
        // unread count. The break right after remove stops iterating the modified list.
        for (UserResponse easeUser1 : easeUsers) {
            if (TextUtils.equals(easeUser.getId(), easeUser1.getId())) {
                unread = true;
                easeUsers.remove(easeUser1);
                break;
            }
        }

        easeUsers.add(easeUser);
        String easeUserString = new Gson().toJson(easeUsers);
        PreferencesHelper.getInstance().setString(context, getKey(context), easeUserString);

        if (!unread) {
            addUnreadCount(context);
        }
    }

    /**
     * 获取新朋友列表
     * 从SP中获取
     *
     * @param context
     * @return
     */
    public List<UserResponse> getEaseUsers(Context context) {
        checkUser(context);
        // Preferences are read only while the cached list is empty. The returned list is the cache
        // itself, so edits to it show up in later saves.
        if (CommonUtils.isEmpty(easeUsers)) {
            String str = PreferencesHelper.getInstance().getString(context, getKey(context));
            if (!TextUtils.isEmpty(str)) {
                easeUsers = new Gson().fromJson(str, new TypeToken<List<UserResponse>>() {
                }.getType());
            }
        }
        return easeUsers;
    }

    /**
     * 重新保存所有新朋友
     *
     * @param context
     * @param easeUsers
     */
    public void reSaveEaseUsers(Context context, List<UserResponse> easeUsers) {
        // The caller's list becomes the cache by reference, not as a copy.
        this.easeUsers = easeUsers;
        String easeUserString = new Gson().toJson(easeUsers);
        PreferencesHelper.getInstance().setString(context, getKey(context), easeUserString);
    }

    /**
     * Drops the in-memory copies once another user is logged in, so that user's own are read.
     */
    private void checkUser(Context context) {
        String key = getKey(context);
        if (!TextUtils.equals(key, mKey)) {
            mKey = key;
            easeUsers = new ArrayList<>();
            unreadCount = 0;
        }
    }

    private String getKey(Context context) {
        return "key_new_friend_" + UserManager.getInstance().getUserResponse(context).getId();
    }

    private String getKeyUnread(Context context) {
        return "key_new_friend_unread_" + UserManager.getInstance().getUserResponse(context).getId();
    }

    /**
     * 未读取的新朋友总数
     *
     * @param context
     */
    private void addUnreadCount(Context context) {
        unreadCount++;
        PreferencesHelper.getInstance().setString(context, getKeyUnread(context), String.valueOf(unreadCount));
    }

    /**
     * 获取未读取的新朋友总数
     *
     * @param context
     * @return
     */
    public int getUnreadCount(Context context) {
        checkUser(context);
        // Zero also means "not yet loaded", so the stored count is reread on every call while the
        // cache is zero.
        if (unreadCount == 0) {
            String unread = PreferencesHelper.getInstance().getString(context, getKeyUnread(context));
            if (!TextUtils.isEmpty(unread)) {
                unreadCount = Integer.parseInt(unread);
            }
        }
        return unreadCount;
    }

    /**
     * 清空未读取的新朋友总数
     *
     * @param context
     */
    public void removeUnreadCount(Context context) {
        unreadCount = 0;
        PreferencesHelper.getInstance().remove(context, getKeyUnread(context));
    }
}
