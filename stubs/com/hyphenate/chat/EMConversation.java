// Stand-in for the Hyphenate (Easemob) IM SDK: a conversation (one peer or one group) holding its messages in time order.
package com.hyphenate.chat;

import com.google.gson.JsonObject;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.EMLog;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

    public enum EMConversationType {
        Chat, GroupChat, ChatRoom
    }

    private final String id;
    private final EMConversationType type;
    private final List<EMMessage> messages = new ArrayList<>();
    private String extField = "";

    EMConversation(String id, EMConversationType type) {
        this.id = id;
        this.type = type;
    }

    static EMConversationType typeOf(EMMessage.ChatType chatType) {
        switch (chatType) {
            case GroupChat:
                return EMConversationType.GroupChat;
            case ChatRoom:
                return EMConversationType.ChatRoom;
            default:
                return EMConversationType.Chat;
        }
    }

    public String conversationId() {
        return id;
    }

    public EMConversationType getType() {
        return type;
    }

    public boolean isGroup() {
        return type == EMConversationType.GroupChat;
    }

    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<>(messages);
    }

    public synchronized int getAllMsgCount() {
        return messages.size();
    }

    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public synchronized int getUnreadMsgCount() {
        int n = 0;
        for (EMMessage m : messages) {
            if (m.isUnread() && m.direct() == EMMessage.Direct.RECEIVE) {
                n++;
            }
        }
        return n;
    }

    public void markAllMessagesAsRead() {
        boolean any = false;
        synchronized (this) {
            for (EMMessage m : messages) {
                if (m.isUnread()) {
                    m.setUnread(false);
                    any = true;
                }
            }
        }
        if (any && EMClient.getInstance().isLoggedInBefore()) {
            EMClient.getInstance().executor.execute(() -> {
                JsonObject body = new JsonObject();
                body.addProperty("id", id);
                try {
                    ImHttp.call("conversations/read", body);
                } catch (HyphenateException e) {
                    EMLog.w("EMConversation", "read state not saved: " + e.getDescription());
                }
            });
        }
    }

    public synchronized void markMessageAsRead(String msgId) {
        EMMessage m = find(msgId);
        if (m != null) {
            m.setUnread(false);
        }
    }

    public synchronized EMMessage getMessage(String msgId, boolean markAsRead) {
        EMMessage m = find(msgId);
        if (m != null && markAsRead) {
            m.setUnread(false);
        }
        return m;
    }

    /** Replaces the stored message with the same id; false if there is none. */
    public synchronized boolean updateMessage(EMMessage msg) {
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getMsgId().equals(msg.getMsgId())) {
                messages.set(i, msg);
                return true;
            }
        }
        return false;
    }

    public synchronized void removeMessage(String msgId) {
        EMMessage m = find(msgId);
        if (m != null) {
            messages.remove(m);
        }
    }

    /** Also drops the user's copy on the server, which stands in for the SDK's local store. */
    public synchronized void clearAllMessages() {
        messages.clear();
        if (EMClient.getInstance().isLoggedInBefore()) {
            EMClient.getInstance().executor.execute(() -> {
                JsonObject body = new JsonObject();
                body.addProperty("id", id);
                try {
                    ImHttp.call("conversations/delete", body);
                } catch (HyphenateException e) {
                    EMLog.w("EMConversation", "history not cleared on the server: " + e.getDescription());
                }
            });
        }
    }

    /** Up to pageSize messages older than startMsgId (the newest ones when startMsgId is null), oldest first. */
    public synchronized List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
        // Only the messages already held in memory are paged here, while the SDK's
        // loadMoreMsgFromDB reads older messages from its local database.
        int end = messages.size();
        if (startMsgId != null && !startMsgId.isEmpty()) {
            EMMessage m = find(startMsgId);
            end = m == null ? 0 : messages.indexOf(m);
        }
        int start = Math.max(0, end - Math.max(pageSize, 0));
        return new ArrayList<>(messages.subList(start, end));
    }

    public synchronized void insertMessage(EMMessage msg) {
        add(msg);
    }

    public synchronized String getExtField() {
        return extField;
    }

    public synchronized void setExtField(String ext) {
        this.extField = ext == null ? "" : ext;
    }

    /** Adds a message in time order; one with a known id replaces the stored one. Returns false if replaced. */
    synchronized boolean add(EMMessage msg) {
        if (updateMessage(msg)) {
            return false;
        }
        int i = messages.size();
        while (i > 0 && messages.get(i - 1).getMsgTime() > msg.getMsgTime()) {
            i--;
        }
        messages.add(i, msg);
        return true;
    }

    synchronized boolean contains(String msgId) {
        return find(msgId) != null;
    }

    private EMMessage find(String msgId) {
        if (msgId == null) {
            return null;
        }
        for (EMMessage m : messages) {
            if (msgId.equals(m.getMsgId())) {
                return m;
            }
        }
        return null;
    }
}
