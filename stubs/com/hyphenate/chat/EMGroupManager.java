// Stand-in for the Hyphenate (Easemob) IM SDK: groups on the IM server, with a local cache of the joined and fetched ones.
package com.hyphenate.chat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hyphenate.EMGroupChangeListener;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.EMLog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMGroupManager {
    private static final String TAG = "EMGroupManager";

    private final Map<String, EMGroup> groups = new LinkedHashMap<>();
    private final List<EMGroupChangeListener> listeners = new CopyOnWriteArrayList<>();

    EMGroupManager() {
    }

    /** The cached group (joined or fetched before), or null. */
    public EMGroup getGroup(String groupId) {
        synchronized (groups) {
            return groups.get(groupId);
        }
    }

    /** The cached joined groups. */
    public List<EMGroup> getAllGroups() {
        String me = EMClient.getInstance().getCurrentUser();
        List<EMGroup> list = new ArrayList<>();
        synchronized (groups) {
            for (EMGroup g : groups.values()) {
                if (me != null && (me.equals(g.getOwner()) || g.getAdminList().contains(me) || g.getMembers().contains(me))) {
                    list.add(g);
                }
            }
        }
        return list;
    }

    /** Blocking: fills the cache with the joined groups from the server. */
    public void loadAllGroups() {
        // The joined groups are fetched from the server here, while the SDK's loadAllGroups loads
        // them from its local database.
        try {
            getJoinedGroupsFromServer();
        } catch (HyphenateException e) {
            EMLog.w(TAG, "loadAllGroups: " + e.getDescription());
        }
    }

    public List<EMGroup> getJoinedGroupsFromServer() throws HyphenateException {
        JsonArray arr = ImHttp.get("groups").getAsJsonArray("groups");
        List<EMGroup> list = new ArrayList<>();
        synchronized (groups) {
            for (JsonElement e : arr) {
                list.add(cache(e.getAsJsonObject()));
            }
            String me = EMClient.getInstance().getCurrentUser();
            for (EMGroup g : new ArrayList<>(groups.values())) {
                if (!list.contains(g) && me != null && (me.equals(g.getOwner()) || g.getAdminList().contains(me)
                        || g.getMembers().contains(me))) {
                    groups.remove(g.getGroupId());
                }
            }
        }
        return list;
    }

    public void asyncGetJoinedGroupsFromServer(EMValueCallBack<List<EMGroup>> callback) {
        async(this::getJoinedGroupsFromServer, callback);
    }

    public EMGroup getGroupFromServer(String groupId) throws HyphenateException {
        return cache(ImHttp.get("groups/get?id=" + ImHttp.enc(groupId)).getAsJsonObject("group"));
    }

    public EMGroup getGroupFromServer(String groupId, boolean fetchMembers) throws HyphenateException {
        // fetchMembers is ignored in this stub, which makes the same request as the one-argument
        // form, while in the SDK it chooses whether the member list is fetched as well.
        return getGroupFromServer(groupId);
    }

    public void asyncGetGroupFromServer(String groupId, EMValueCallBack<EMGroup> callback) {
        async(() -> getGroupFromServer(groupId), callback);
    }

    /** Ordinary members, a page at a time (cursor null or empty = first page). */
    public EMCursorResult<String> fetchGroupMembers(String groupId, String cursor, int pageSize) throws HyphenateException {
        JsonObject r = ImHttp.get("groups/members?id=" + ImHttp.enc(groupId) + "&cursor=" + ImHttp.enc(cursor)
                + "&size=" + pageSize);
        EMCursorResult<String> result = new EMCursorResult<>();
        List<String> list = new ArrayList<>();
        for (JsonElement e : r.getAsJsonArray("members")) {
            list.add(e.getAsString());
        }
        result.setData(list);
        result.setCursor(r.get("cursor").getAsString());
        return result;
    }

    public EMGroup createGroup(String groupName, String desc, String[] members) throws HyphenateException {
        JsonObject body = new JsonObject();
        body.addProperty("name", groupName);
        body.addProperty("desc", desc);
        body.add("members", array(members));
        return cache(ImHttp.call("groups/create", body).getAsJsonObject("group"));
    }

    public void addUsersToGroup(String groupId, String[] newMembers) throws HyphenateException {
        JsonObject body = new JsonObject();
        body.addProperty("id", groupId);
        body.add("members", array(newMembers));
        cache(ImHttp.call("groups/add", body).getAsJsonObject("group"));
    }

    /** Members who are not the owner add users the same way (the group allows member invites). */
    public void inviteUser(String groupId, String[] beInvitedUsernames, String reason) throws HyphenateException {
        // The reason is dropped and the users are added at once in this stub, while the SDK sends
        // invitations that an invitee may have to accept before joining.
        addUsersToGroup(groupId, beInvitedUsernames);
    }

    public void removeUserFromGroup(String groupId, String username) throws HyphenateException {
        JsonObject body = new JsonObject();
        body.addProperty("id", groupId);
        body.addProperty("member", username);
        ImHttp.call("groups/remove", body);
        refresh(groupId);
    }

    public void leaveGroup(String groupId) throws HyphenateException {
        JsonObject body = new JsonObject();
        body.addProperty("id", groupId);
        ImHttp.call("groups/leave", body);
        drop(groupId);
    }

    public void destroyGroup(String groupId) throws HyphenateException {
        JsonObject body = new JsonObject();
        body.addProperty("id", groupId);
        ImHttp.call("groups/destroy", body);
        drop(groupId);
    }

    public EMGroup changeOwner(String groupId, String newOwner) throws HyphenateException {
        JsonObject body = new JsonObject();
        body.addProperty("id", groupId);
        body.addProperty("owner", newOwner);
        return cache(ImHttp.call("groups/owner", body).getAsJsonObject("group"));
    }

    public EMGroup changeGroupName(String groupId, String changedGroupName) throws HyphenateException {
        JsonObject body = new JsonObject();
        body.addProperty("id", groupId);
        body.addProperty("name", changedGroupName);
        return cache(ImHttp.call("groups/name", body).getAsJsonObject("group"));
    }

    public String fetchGroupAnnouncement(String groupId) throws HyphenateException {
        String a = ImHttp.get("groups/announcement?id=" + ImHttp.enc(groupId)).get("announcement").getAsString();
        EMGroup g = getGroup(groupId);
        if (g != null) {
            g.setAnnouncement(a);
        }
        return a;
    }

    public void updateGroupAnnouncement(String groupId, String announcement) throws HyphenateException {
        JsonObject body = new JsonObject();
        body.addProperty("id", groupId);
        body.addProperty("announcement", announcement == null ? "" : announcement);
        ImHttp.call("groups/announcement", body);
        EMGroup g = getGroup(groupId);
        if (g != null) {
            g.setAnnouncement(announcement);
        }
    }

    public void addGroupChangeListener(EMGroupChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeGroupChangeListener(EMGroupChangeListener listener) {
        listeners.remove(listener);
    }

    // ------------------------------------------------------------------ internal

    private interface Call<T> {
        T run() throws HyphenateException;
    }

    private static <T> void async(Call<T> call, EMValueCallBack<T> callback) {
        EMClient.getInstance().executor.execute(() -> {
            T value;
            try {
                value = call.run();
            } catch (HyphenateException e) {
                if (callback != null) {
                    callback.onError(e.getErrorCode(), e.getDescription());
                }
                return;
            }
            if (callback != null) {
                callback.onSuccess(value);
            }
        });
    }

    private static JsonArray array(String[] items) {
        JsonArray a = new JsonArray();
        if (items != null) {
            for (String s : items) {
                a.add(s);
            }
        }
        return a;
    }

    private EMGroup cache(JsonObject o) {
        String id = o.get("id").getAsString();
        synchronized (groups) {
            EMGroup g = groups.get(id);
            if (g == null) {
                g = new EMGroup(id);
                groups.put(id, g);
            }
            g.update(o);
            return g;
        }
    }

    private void refresh(String groupId) {
        try {
            getGroupFromServer(groupId);
        } catch (HyphenateException e) {
            EMLog.w(TAG, "group " + groupId + " not refreshed: " + e.getDescription());
        }
    }

    private void drop(String groupId) {
        synchronized (groups) {
            groups.remove(groupId);
        }
    }

    void clear() {
        synchronized (groups) {
            groups.clear();
        }
    }

    /** A group event from the poll thread: the cache is brought up to date, then the listeners are told. */
    void onEvent(JsonObject e) {
        String ev = EMMessage.opt(e, "ev");
        String groupId = EMMessage.opt(e, "groupId");
        String groupName = EMMessage.opt(e, "groupName");
        String user = EMMessage.opt(e, "user");
        String text = EMMessage.opt(e, "text");
        if (ev == null || groupId == null) {
            return;
        }
        switch (ev) {
            case "autoAccepted":
                refresh(groupId);
                for (EMGroupChangeListener l : listeners) {
                    EMClient.safe(() -> l.onAutoAcceptInvitationFromGroup(groupId, user, ""));
                }
                break;
            case "memberJoined":
                refresh(groupId);
                for (EMGroupChangeListener l : listeners) {
                    EMClient.safe(() -> l.onMemberJoined(groupId, user));
                }
                break;
            case "memberExited":
                refresh(groupId);
                for (EMGroupChangeListener l : listeners) {
                    EMClient.safe(() -> l.onMemberExited(groupId, user));
                }
                break;
            case "userRemoved":
                drop(groupId);
                for (EMGroupChangeListener l : listeners) {
                    EMClient.safe(() -> l.onUserRemoved(groupId, groupName));
                }
                break;
            case "destroyed":
                drop(groupId);
                for (EMGroupChangeListener l : listeners) {
                    EMClient.safe(() -> l.onGroupDestroyed(groupId, groupName));
                }
                break;
            case "announcement": {
                EMGroup g = getGroup(groupId);
                if (g != null) {
                    g.setAnnouncement(text);
                }
                for (EMGroupChangeListener l : listeners) {
                    EMClient.safe(() -> l.onAnnouncementChanged(groupId, text));
                }
                break;
            }
            case "ownerChanged":
                refresh(groupId);
                for (EMGroupChangeListener l : listeners) {
                    EMClient.safe(() -> l.onOwnerChanged(groupId, user, text));
                }
                break;
            default:
                EMLog.w(TAG, "unknown group event " + ev);
        }
    }
}
