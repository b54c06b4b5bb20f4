package com.hyphenate.easeim.section.group;

import android.text.TextUtils;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;

/**
 * Group lookups and role checks for the current user. Every check accepts a null group and then
 * answers false.
 */
public class GroupHelper {

    /**
     * The cached group's name, or the group id when the group is unknown or has no name.
     */
    public static String getGroupName(String groupId) {
        EMGroup group = EMClient.getInstance().groupManager().getGroup(groupId);
        if (group == null || TextUtils.isEmpty(group.getGroupName())) {
            return groupId;
        }
        return group.getGroupName();
    }

    public static boolean isOwner(EMGroup group) {
        return group != null && TextUtils.equals(group.getOwner(), EMClient.getInstance().getCurrentUser());
    }

    public static boolean isAdmin(EMGroup group) {
        return group != null && group.getAdminList().contains(EMClient.getInstance().getCurrentUser());
    }

    /**
     * Owners and admins can always invite; other members only when the group allows member
     * invites.
     */
    public static boolean isCanInvite(EMGroup group) {
        return group != null && (group.isMemberAllowToInvite() || isOwner(group) || isAdmin(group));
    }
}
