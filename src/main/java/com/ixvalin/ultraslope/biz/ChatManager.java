/*
 * Saves, reads and removes a group announcement in preferences as Gson JSON, keeping one entry per
 * group and logged-in user.
 */
package com.ixvalin.ultraslope.biz;

import android.content.Context;
import android.text.TextUtils;

import com.ixvalin.ultraslope.data.response.GroupAnnouncementBean;
import com.google.gson.Gson;
import com.ralnoria.common.biz.UserManager;
import com.ralnoria.common.widget.PreferencesHelper;

/**
 * 会话管理器
 */
public class ChatManager {

    private static final ChatManager ourInstance = new ChatManager();
    public static ChatManager getInstance() {
        return ourInstance;
    }

    private ChatManager() {
    }

    private String getGroupAnnouncementKey(Context context, String groupId){
        // Group "g1" for user id 5 gives "_key_group_announcement_g1_5", so different users on one
        // device keep separate announcements. A user response must be available.
        return "_key_group_announcement_" + groupId + "_" + UserManager.getInstance().getUserResponse(context).getId();
    }

    public void saveGroupAnnouncement(Context context, String groupId, String announcement){
        GroupAnnouncementBean groupAnnouncementBean = new GroupAnnouncementBean();
        groupAnnouncementBean.setGroupId(groupId);
        groupAnnouncementBean.setAnnouncement(announcement);
        // Saving again for the same group and user overwrites the earlier entry, including its
        // time.
        groupAnnouncementBean.setTime(System.currentTimeMillis());
        Gson gson = new Gson();
        String json = gson.toJson(groupAnnouncementBean);
        PreferencesHelper.getInstance().setString(context, getGroupAnnouncementKey(context, groupId), json);
    }

    public GroupAnnouncementBean getGroupAnnouncement(Context context, String groupId){
        GroupAnnouncementBean groupAnnouncementBeanResult = null;
        String string = PreferencesHelper.getInstance().getString(context, getGroupAnnouncementKey(context, groupId));
        // Returns null when nothing is stored for this group and user.
        if (!TextUtils.isEmpty(string)) {
            Gson gson = new Gson();
            groupAnnouncementBeanResult = gson.fromJson(string, GroupAnnouncementBean.class);
        }
        return groupAnnouncementBeanResult;
    }

    public void removeGroupAnnouncement(Context context, String groupId) {
        PreferencesHelper.getInstance().remove(context, getGroupAnnouncementKey(context, groupId));
    }
}
