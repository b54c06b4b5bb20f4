// Stand-in for the Hyphenate (Easemob) IM SDK: contacts, friend requests and the black list, kept on the IM server.
package com.hyphenate.chat;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMContactListener;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.EMLog;

import java.util.ArrayList;
import java.util.List;

public class EMContactManager {
    private static final String TAG = "EMContactManager";

    private volatile EMContactListener listener;
    private final List<String> blackList = new ArrayList<>();

    EMContactManager() {
    }

    public List<String> getAllContactsFromServer() throws HyphenateException {
        return users(ImHttp.get("contacts"));
    }

    /** Sends a friend request (the name is spelled as the SDK spells it). */
    public void aysncAddContact(String username, String reason, EMCallBack callback) {
        EMClient.getInstance().executor.execute(() -> {
            try {
                addContact(username, reason);
            } catch (HyphenateException e) {
                if (callback != null) {
                    callback.onError(e.getErrorCode(), e.getDescription());
                }
                return;
            }
            if (callback != null) {
                callback.onSuccess();
            }
        });
    }

    public void addContact(String username, String reason) throws HyphenateException {
        ImHttp.call("contacts/add", body(username, reason));
    }

    public void acceptInvitation(String username) throws HyphenateException {
        ImHttp.call("contacts/accept", body(username, null));
    }

    public void declineInvitation(String username) throws HyphenateException {
        ImHttp.call("contacts/decline", body(username, null));
    }

    public void deleteContact(String username) throws HyphenateException {
        ImHttp.call("contacts/delete", body(username, null));
    }

    public List<String> getBlackListFromServer() throws HyphenateException {
        List<String> list = users(ImHttp.get("blacklist"));
        synchronized (blackList) {
            blackList.clear();
            blackList.addAll(list);
        }
        return list;
    }

    /** The black list as last fetched or changed. */
    public List<String> getBlackListUsernames() {
        synchronized (blackList) {
            return new ArrayList<>(blackList);
        }
    }

    public void addUserToBlackList(String username, boolean both) throws HyphenateException {
        ImHttp.call("blacklist/add", body(username, null));
        synchronized (blackList) {
            if (!blackList.contains(username)) {
                blackList.add(username);
            }
        }
    }

    public void removeUserFromBlackList(String username) throws HyphenateException {
        ImHttp.call("blacklist/remove", body(username, null));
        synchronized (blackList) {
            blackList.remove(username);
        }
    }

    /** Sets (replaces) the one contact listener. */
    public void setContactListener(EMContactListener listener) {
        this.listener = listener;
    }

    public void removeContactListener(EMContactListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    private static JsonObject body(String user, String reason) {
        JsonObject o = new JsonObject();
        o.addProperty("user", user);
        if (reason != null) {
            o.addProperty("reason", reason);
        }
        return o;
    }

    private static List<String> users(JsonObject r) {
        List<String> list = new ArrayList<>();
        for (JsonElement e : r.getAsJsonArray("users")) {
            list.add(e.getAsString());
        }
        return list;
    }

    void clear() {
        synchronized (blackList) {
            blackList.clear();
        }
    }

    /** A contact event from the poll thread. */
    void onEvent(JsonObject e) {
        String ev = EMMessage.opt(e, "ev");
        String user = EMMessage.opt(e, "user");
        String reason = EMMessage.opt(e, "reason");
        if (ev == null || user == null) {
            return;
        }
        if (ev.equals("invited") && EMClient.getInstance().getOptions().getAcceptInvitationAlways()) {
            try {
                acceptInvitation(user);
                return;
            } catch (HyphenateException ex) {
                EMLog.w(TAG, "auto accept failed: " + ex.getDescription());
            }
        }
        EMContactListener l = listener;
        if (l == null) {
            return;
        }
        switch (ev) {
            case "invited":
                EMClient.safe(() -> l.onContactInvited(user, reason));
                break;
            case "accepted":
                EMClient.safe(() -> l.onFriendRequestAccepted(user));
                break;
            case "declined":
                EMClient.safe(() -> l.onFriendRequestDeclined(user));
                break;
            case "added":
                EMClient.safe(() -> l.onContactAdded(user));
                break;
            case "deleted":
                EMClient.safe(() -> l.onContactDeleted(user));
                break;
            default:
                EMLog.w(TAG, "unknown contact event " + ev);
        }
    }
}
