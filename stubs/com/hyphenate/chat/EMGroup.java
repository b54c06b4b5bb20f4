// Stand-in for the Hyphenate (Easemob) IM SDK: a group as last fetched from the IM server.
package com.hyphenate.chat;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class EMGroup {
    private final String groupId;
    private String groupName;
    private String description;
    private String owner;
    private String announcement;
    private boolean memberAllowToInvite;
    private List<String> adminList = new ArrayList<>();
    private List<String> members = new ArrayList<>();

    EMGroup(String groupId) {
        this.groupId = groupId;
    }

    synchronized void update(JsonObject o) {
        groupName = EMMessage.opt(o, "name");
        description = EMMessage.opt(o, "desc");
        owner = EMMessage.opt(o, "owner");
        announcement = EMMessage.opt(o, "announcement");
        memberAllowToInvite = o.has("allowInvites") && o.get("allowInvites").getAsBoolean();
        adminList = list(o, "admins");
        members = list(o, "members");
    }

    synchronized void setGroupName(String name) {
        this.groupName = name;
    }

    synchronized void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    private static List<String> list(JsonObject o, String key) {
        List<String> l = new ArrayList<>();
        if (o.has(key)) {
            for (JsonElement e : o.getAsJsonArray(key)) {
                l.add(e.getAsString());
            }
        }
        return l;
    }

    public String getGroupId() {
        return groupId;
    }

    public synchronized String getGroupName() {
        return groupName;
    }

    public synchronized String getDescription() {
        return description;
    }

    public synchronized String getOwner() {
        return owner;
    }

    public synchronized String getAnnouncement() {
        return announcement;
    }

    public synchronized boolean isMemberAllowToInvite() {
        return memberAllowToInvite;
    }

    public synchronized List<String> getAdminList() {
        return new ArrayList<>(adminList);
    }

    /** Ordinary members (without the owner and the admins). */
    public synchronized List<String> getMembers() {
        return new ArrayList<>(members);
    }

    /** All members, owner and admins included. */
    public synchronized int getMemberCount() {
        return (owner == null ? 0 : 1) + adminList.size() + members.size();
    }

    @Override
    public String toString() {
        return groupName;
    }
}
