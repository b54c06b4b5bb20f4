// Stand-in for the Hyphenate (Easemob) IM SDK: messages and conversations. Sent messages go to the IM
// server (attachments uploaded first); received ones come from the poll thread and are stored in their
// conversation before the message listeners hear of them.
package com.hyphenate.chat;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMConversationListener;
import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.EMLog;
import com.hyphenate.util.PathUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EMChatManager {
    private static final String TAG = "EMChatManager";

    private final Map<String, EMConversation> conversations = new LinkedHashMap<>();
    private final List<EMMessageListener> messageListeners = new CopyOnWriteArrayList<>();
    private final List<EMConversationListener> conversationListeners = new CopyOnWriteArrayList<>();
    /** one sender thread keeps messages in the order they were sent */
    private final ExecutorService sender = Executors.newSingleThreadExecutor(EMClient.daemon("em-send"));

    EMChatManager() {
    }

    /** Stores the message in its conversation and sends it; the outcome goes to the message's status callback. */
    public void sendMessage(EMMessage message) {
        message.setStatus(EMMessage.Status.INPROGRESS);
        if (message.getType() != EMMessage.Type.CMD) {
            saveMessage(message);
        }
        sender.execute(() -> {
            EMCallBack cb = message.getMessageStatusCallback();
            try {
                if (!EMClient.getInstance().isLoggedInBefore()) {
                    throw new HyphenateException(EMError.USER_NOT_LOGIN, "not logged in");
                }
                if (message.getTo() == null) {
                    throw new HyphenateException(EMError.MESSAGE_INVALID, "message has no receiver");
                }
                EMMessageBody body = message.getBody();
                if (body instanceof EMFileMessageBody) {
                    EMFileMessageBody file = (EMFileMessageBody) body;
                    if (file.getRemoteUrl() == null) {
                        if (file.getLocalUri() == null) {
                            throw new HyphenateException(EMError.FILE_NOT_FOUND, "message has no file");
                        }
                        // The upload never reports through the callback's onProgress, whereas the
                        // SDK uses onProgress to report attachment upload progress while sending.
                        file.setRemoteUrl(ImHttp.upload(file.getLocalUri(), file.getFileName()));
                    }
                }
                JsonObject req = new JsonObject();
                req.add("msg", message.toJson());
                ImHttp.call("send", req);
                message.setStatus(EMMessage.Status.SUCCESS);
                message.setDelivered(true);
                if (cb != null) {
                    cb.onSuccess();
                }
            } catch (HyphenateException e) {
                message.setStatus(EMMessage.Status.FAIL);
                if (cb != null) {
                    cb.onError(e.getErrorCode(), e.getDescription());
                }
            } catch (RuntimeException e) {
                message.setStatus(EMMessage.Status.FAIL);
                EMLog.e(TAG, "send failed: " + e);
                if (cb != null) {
                    cb.onError(EMError.GENERAL_ERROR, String.valueOf(e));
                }
            }
        });
    }

    /** Stores a message locally only (creating its conversation if needed); nothing is sent. */
    public void saveMessage(EMMessage message) {
        String id = message.conversationId();
        if (id == null) {
            EMLog.w(TAG, "saveMessage: no conversation for " + message);
            return;
        }
        conversationFor(id, EMConversation.typeOf(message.getChatType()), true).add(message);
    }

    public boolean updateMessage(EMMessage message) {
        EMConversation c = getConversation(message.conversationId());
        return c != null && c.updateMessage(message);
    }

    public EMMessage getMessage(String msgId) {
        for (EMConversation c : getAllConversations().values()) {
            EMMessage m = c.getMessage(msgId, false);
            if (m != null) {
                return m;
            }
        }
        return null;
    }

    /** The conversation, or null if there is none yet. */
    public EMConversation getConversation(String id) {
        if (id == null) {
            return null;
        }
        synchronized (conversations) {
            return conversations.get(id);
        }
    }

    public EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        if (id == null) {
            return null;
        }
        return conversationFor(id, type == null ? EMConversation.EMConversationType.Chat : type, createIfNotExists);
    }

    /** A snapshot of the conversations, keyed by conversation id. */
    public Map<String, EMConversation> getAllConversations() {
        synchronized (conversations) {
            return new LinkedHashMap<>(conversations);
        }
    }

    /** Removes the conversation here and (its messages) on the server. */
    public boolean deleteConversation(String id, boolean deleteMessages) {
        EMConversation c;
        synchronized (conversations) {
            c = conversations.remove(id);
        }
        if (c == null) {
            return false;
        }
        // deleteMessages is never read, and the conversation is also deleted on the server when
        // logged in, whereas the SDK's deleteConversation works on the local store only, with
        // deleteMessages choosing whether the stored messages go as well.
        if (EMClient.getInstance().isLoggedInBefore()) {
            EMClient.getInstance().executor.execute(() -> {
                JsonObject body = new JsonObject();
                body.addProperty("id", id);
                try {
                    ImHttp.call("conversations/delete", body);
                } catch (HyphenateException e) {
                    EMLog.w(TAG, "conversation not deleted on the server: " + e.getDescription());
                }
            });
        }
        for (EMConversationListener l : conversationListeners) {
            EMClient.safe(l::onCoversationUpdate);
        }
        return true;
    }

    /** Blocking: loads the user's messages kept on the server into the conversations. */
    public void loadAllConversations() {
        // Reads the user's history from the server, whereas the SDK's call loads conversations
        // from its local database. This class keeps conversations only in memory, and EMClient
        // empties them through clear() on logout or when the server ends the session.
        try {
            fetchHistory();
        } catch (HyphenateException e) {
            EMLog.w(TAG, "loadAllConversations: " + e.getDescription());
        }
    }

    public Map<String, EMConversation> fetchConversationsFromServer() throws HyphenateException {
        fetchHistory();
        return getAllConversations();
    }

    public void asyncFetchConversationsFromServer(EMValueCallBack<Map<String, EMConversation>> callback) {
        EMClient.getInstance().executor.execute(() -> {
            try {
                Map<String, EMConversation> map = fetchConversationsFromServer();
                if (callback != null) {
                    callback.onSuccess(map);
                }
            } catch (HyphenateException e) {
                if (callback != null) {
                    callback.onError(e.getErrorCode(), e.getDescription());
                }
            }
        });
    }

    private void fetchHistory() throws HyphenateException {
        String me = EMClient.getInstance().getCurrentUser();
        if (me == null) {
            throw new HyphenateException(EMError.USER_NOT_LOGIN, "not logged in");
        }
        JsonObject r = ImHttp.get("history");
        for (JsonElement e : r.getAsJsonArray("messages")) {
            JsonObject rec = e.getAsJsonObject();
            EMMessage m = EMMessage.fromJson(rec.getAsJsonObject("msg"), me);
            if (m.getType() == EMMessage.Type.CMD || m.conversationId() == null) {
                continue;
            }
            m.setUnread(m.direct() == EMMessage.Direct.RECEIVE && !rec.get("read").getAsBoolean());
            EMConversation c = conversationFor(m.conversationId(), EMConversation.typeOf(m.getChatType()), true);
            if (!c.contains(m.getMsgId())) {
                fetchAttachment(m);
                c.add(m);
            }
        }
    }

    public void markAllConversationsAsRead() {
        for (EMConversation c : getAllConversations().values()) {
            c.markAllMessagesAsRead();
        }
    }

    public int getUnreadMessageCount() {
        int n = 0;
        for (EMConversation c : getAllConversations().values()) {
            n += c.getUnreadMsgCount();
        }
        return n;
    }

    /** Downloads the message's attachment into the SDK's directory; the outcome goes to the status callback. */
    public void downloadAttachment(EMMessage message) {
        EMClient.getInstance().executor.execute(() -> {
            EMCallBack cb = message.getMessageStatusCallback();
            if (!(message.getBody() instanceof EMFileMessageBody)) {
                if (cb != null) {
                    cb.onError(EMError.MESSAGE_INVALID, "message has no attachment");
                }
                return;
            }
            EMFileMessageBody body = (EMFileMessageBody) message.getBody();
            try {
                download(message, body);
                if (cb != null) {
                    cb.onSuccess();
                }
            } catch (HyphenateException e) {
                if (cb != null) {
                    cb.onError(e.getErrorCode(), e.getDescription());
                }
            }
        });
    }

    public void downloadThumbnail(EMMessage message) {
        // Fetches the whole attachment, not just a thumbnail as the SDK does for image and video
        // messages.
        downloadAttachment(message);
    }

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        messageListeners.remove(listener);
    }

    public void addConversationListener(EMConversationListener listener) {
        if (listener != null && !conversationListeners.contains(listener)) {
            conversationListeners.add(listener);
        }
    }

    public void removeConversationListener(EMConversationListener listener) {
        conversationListeners.remove(listener);
    }

    // ------------------------------------------------------------------ internal

    private EMConversation conversationFor(String id, EMConversation.EMConversationType type, boolean create) {
        synchronized (conversations) {
            EMConversation c = conversations.get(id);
            if (c == null && create) {
                c = new EMConversation(id, type);
                conversations.put(id, c);
            }
            return c;
        }
    }

    void clear() {
        synchronized (conversations) {
            conversations.clear();
        }
    }

    /** Messages that arrived (poll thread): stored first, then handed to the listeners. */
    void onMessages(List<JsonObject> list) {
        String me = EMClient.getInstance().getCurrentUser();
        List<EMMessage> received = new ArrayList<>();
        List<EMMessage> cmds = new ArrayList<>();
        boolean newConversation = false;
        for (JsonObject o : list) {
            EMMessage m;
            try {
                m = EMMessage.fromJson(o, me);
            } catch (RuntimeException e) {
                EMLog.e(TAG, "bad message " + o + ": " + e);
                continue;
            }
            if (m.getType() == EMMessage.Type.CMD) {
                cmds.add(m);
                continue;
            }
            fetchAttachment(m);
            String id = m.conversationId();
            newConversation |= getConversation(id) == null;
            conversationFor(id, EMConversation.typeOf(m.getChatType()), true).add(m);
            received.add(m);
        }
        if (!received.isEmpty()) {
            for (EMMessageListener l : messageListeners) {
                EMClient.safe(() -> l.onMessageReceived(new ArrayList<>(received)));
            }
        }
        if (!cmds.isEmpty()) {
            for (EMMessageListener l : messageListeners) {
                EMClient.safe(() -> l.onCmdMessageReceived(new ArrayList<>(cmds)));
            }
        }
        if (newConversation) {
            for (EMConversationListener l : conversationListeners) {
                EMClient.safe(l::onCoversationUpdate);
            }
        }
    }

    /** A message its sender took back (poll thread): dropped from its conversation, then handed to the listeners. */
    void onRecalled(JsonObject o) {
        EMMessage m;
        try {
            m = EMMessage.fromJson(o, EMClient.getInstance().getCurrentUser());
        } catch (RuntimeException e) {
            EMLog.e(TAG, "bad message " + o + ": " + e);
            return;
        }
        EMConversation c = getConversation(m.conversationId());
        if (c != null) {
            c.removeMessage(m.getMsgId());
        }
        List<EMMessage> recalled = new ArrayList<>();
        recalled.add(m);
        for (EMMessageListener l : messageListeners) {
            EMClient.safe(() -> l.onMessageRecalled(new ArrayList<>(recalled)));
        }
    }

    /** Voice and image files of received messages are fetched at once, as the SDK does by default. */
    private void fetchAttachment(EMMessage m) {
        // Any received file body is downloaded in full, plain files and videos included. The SDK
        // by default fetches only voice files and the thumbnails of images and videos.
        if (m.direct() == EMMessage.Direct.RECEIVE && m.getBody() instanceof EMFileMessageBody) {
            try {
                download(m, (EMFileMessageBody) m.getBody());
            } catch (HyphenateException e) {
                EMLog.w(TAG, "attachment not fetched: " + e.getDescription());
            }
        }
    }

    private void download(EMMessage m, EMFileMessageBody body) throws HyphenateException {
        if (body.getRemoteUrl() == null) {
            throw new HyphenateException(EMError.FILE_NOT_FOUND, "attachment has no URL");
        }
        File dir = m.getType() == EMMessage.Type.VOICE ? PathUtil.getInstance().getVoicePath()
                : m.getType() == EMMessage.Type.IMAGE ? PathUtil.getInstance().getImagePath()
                : PathUtil.getInstance().getFilePath();
        String name = body.getFileName() == null ? m.getMsgId() : body.getFileName();
        File dest = new File(dir, m.getMsgId() + "_" + name.replaceAll("[/\\\\]", "_"));
        if (!dest.isFile()) {
            body.setDownloadStatus(EMFileMessageBody.EMDownloadStatus.DOWNLOADING);
            try {
                ImHttp.download(body.getRemoteUrl(), dest);
            } catch (HyphenateException e) {
                body.setDownloadStatus(EMFileMessageBody.EMDownloadStatus.FAILED);
                throw e;
            }
        }
        body.setLocalUrl(dest.getPath());
        body.setDownloadStatus(EMFileMessageBody.EMDownloadStatus.SUCCESSED);
    }
}
