// Stand-in for the Hyphenate (Easemob) IM SDK: a chat message (type, body, from/to, chat type, direction, status, attributes).
package com.hyphenate.chat;

import android.net.Uri;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class EMMessage {

    public enum Type {
        TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD, CUSTOM
    }

    public enum ChatType {
        Chat, GroupChat, ChatRoom
    }

    public enum Direct {
        SEND, RECEIVE
    }

    public enum Status {
        SUCCESS, FAIL, INPROGRESS, CREATE
    }

    private String msgId;
    private Type type;
    private ChatType chatType = ChatType.Chat;
    private Direct direct;
    private String from;
    private String to;
    private long msgTime;
    private long localTime;
    private Status status = Status.CREATE;
    private boolean unread;
    private boolean delivered;
    private boolean acked;
    private boolean listened;
    private EMMessageBody body;
    private final Map<String, Object> attributes = new LinkedHashMap<>();
    private volatile EMCallBack messageStatusCallback;

    private EMMessage(Type type, Direct direct) {
        this.type = type;
        this.direct = direct;
        this.msgId = UUID.randomUUID().toString().replace("-", "");
        this.msgTime = System.currentTimeMillis();
        this.localTime = msgTime;
    }

    public static EMMessage createSendMessage(Type type) {
        EMMessage m = new EMMessage(type, Direct.SEND);
        m.from = EMClient.getInstance().getCurrentUser();
        return m;
    }

    public static EMMessage createReceiveMessage(Type type) {
        EMMessage m = new EMMessage(type, Direct.RECEIVE);
        m.to = EMClient.getInstance().getCurrentUser();
        m.unread = true;
        return m;
    }

    public static EMMessage createTxtSendMessage(String content, String username) {
        EMMessage m = createSendMessage(Type.TXT);
        m.body = new EMTextMessageBody(content);
        m.to = username;
        return m;
    }

    public static EMMessage createVoiceSendMessage(Uri voiceUri, int timeLength, String username) {
        EMMessage m = createSendMessage(Type.VOICE);
        m.body = new EMVoiceMessageBody(voiceUri, timeLength);
        m.to = username;
        return m;
    }

    public static EMMessage createVoiceSendMessage(String filePath, int timeLength, String username) {
        return createVoiceSendMessage(Uri.fromFile(new File(filePath)), timeLength, username);
    }

    public static EMMessage createImageSendMessage(Uri imgUri, boolean sendOriginalImage, String username) {
        EMMessage m = createSendMessage(Type.IMAGE);
        EMImageMessageBody body = new EMImageMessageBody(imgUri);
        body.setSendOriginalImage(sendOriginalImage);
        m.body = body;
        m.to = username;
        return m;
    }

    public static EMMessage createImageSendMessage(String filePath, boolean sendOriginalImage, String username) {
        return createImageSendMessage(Uri.fromFile(new File(filePath)), sendOriginalImage, username);
    }

    public static EMMessage createCustomSendMessage(String event, Map<String, String> params, String username) {
        EMMessage m = createSendMessage(Type.CUSTOM);
        EMCustomMessageBody body = new EMCustomMessageBody(event);
        body.setParams(params);
        m.body = body;
        m.to = username;
        return m;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public Type getType() {
        return type;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public void setBody(EMMessageBody body) {
        this.body = body;
    }

    /** Sets the body (a message has one body). */
    public void addBody(EMMessageBody body) {
        this.body = body;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getUserName() {
        return conversationId();
    }

    /** Group: the group id (to); one-to-one: the other party (from when received, to when sent). */
    public String conversationId() {
        if (chatType != ChatType.Chat) {
            return to;
        }
        return direct == Direct.RECEIVE ? from : to;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public Direct direct() {
        return direct;
    }

    public void setDirection(Direct direct) {
        this.direct = direct;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public long localTime() {
        return localTime;
    }

    public void setLocalTime(long localTime) {
        this.localTime = localTime;
    }

    public Status status() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    public boolean isDelivered() {
        return delivered;
    }

    public void setDelivered(boolean delivered) {
        this.delivered = delivered;
    }

    public boolean isAcked() {
        return acked;
    }

    public void setAcked(boolean acked) {
        this.acked = acked;
    }

    public boolean isListened() {
        return listened;
    }

    public void setListened(boolean listened) {
        this.listened = listened;
    }

    public void setMessageStatusCallback(EMCallBack callback) {
        this.messageStatusCallback = callback;
    }

    EMCallBack getMessageStatusCallback() {
        return messageStatusCallback;
    }

    // ------------------------------------------------------------------ attributes

    public synchronized void setAttribute(String name, boolean value) {
        // This stub stores only boolean, int, long, double and String attributes, while the SDK's
        // EMMessage also has JSONObject and JSONArray overloads of setAttribute.
        attributes.put(name, value);
    }

    public synchronized void setAttribute(String name, int value) {
        attributes.put(name, value);
    }

    public synchronized void setAttribute(String name, long value) {
        attributes.put(name, value);
    }

    public synchronized void setAttribute(String name, double value) {
        attributes.put(name, value);
    }

    public synchronized void setAttribute(String name, String value) {
        attributes.put(name, value);
    }

    /** A copy of the attributes. */
    public synchronized Map<String, Object> ext() {
        return new LinkedHashMap<>(attributes);
    }

    private synchronized Object attr(String name) throws HyphenateException {
        if (name == null || !attributes.containsKey(name)) {
            throw new HyphenateException(EMError.INVALID_PARAM, "attribute " + name + " not found");
        }
        return attributes.get(name);
    }

    public String getStringAttribute(String name) throws HyphenateException {
        Object v = attr(name);
        return v == null ? null : v.toString();
    }

    public String getStringAttribute(String name, String defaultValue) {
        try {
            return getStringAttribute(name);
        } catch (HyphenateException e) {
            return defaultValue;
        }
    }

    public boolean getBooleanAttribute(String name) throws HyphenateException {
        Object v = attr(name);
        if (v instanceof Boolean) {
            return (Boolean) v;
        }
        if (v instanceof Number) {
            return ((Number) v).intValue() != 0;
        }
        if ("true".equals(v) || "false".equals(v)) {
            return Boolean.parseBoolean((String) v);
        }
        throw new HyphenateException(EMError.INVALID_PARAM, "attribute " + name + " is not a boolean");
    }

    public boolean getBooleanAttribute(String name, boolean defaultValue) {
        try {
            return getBooleanAttribute(name);
        } catch (HyphenateException e) {
            return defaultValue;
        }
    }

    public int getIntAttribute(String name) throws HyphenateException {
        return (int) number(name);
    }

    public int getIntAttribute(String name, int defaultValue) {
        try {
            return getIntAttribute(name);
        } catch (HyphenateException e) {
            return defaultValue;
        }
    }

    public long getLongAttribute(String name) throws HyphenateException {
        return number(name);
    }

    public long getLongAttribute(String name, long defaultValue) {
        try {
            return getLongAttribute(name);
        } catch (HyphenateException e) {
            return defaultValue;
        }
    }

    private long number(String name) throws HyphenateException {
        Object v = attr(name);
        if (v instanceof Number) {
            return ((Number) v).longValue();
        }
        try {
            return Long.parseLong(String.valueOf(v));
        } catch (NumberFormatException e) {
            throw new HyphenateException(EMError.INVALID_PARAM, "attribute " + name + " is not a number");
        }
    }

    // ------------------------------------------------------------------ wire form

    JsonObject toJson() {
        JsonObject o = new JsonObject();
        o.addProperty("id", msgId);
        o.addProperty("type", type.name());
        o.addProperty("chatType", chatType.name());
        o.addProperty("from", from);
        o.addProperty("to", to);
        o.addProperty("time", msgTime);
        JsonObject attrs = new JsonObject();
        synchronized (this) {
            for (Map.Entry<String, Object> e : attributes.entrySet()) {
                Object v = e.getValue();
                if (v instanceof Boolean) {
                    attrs.addProperty(e.getKey(), (Boolean) v);
                } else if (v instanceof Number) {
                    attrs.addProperty(e.getKey(), (Number) v);
                } else if (v != null) {
                    attrs.addProperty(e.getKey(), v.toString());
                }
            }
        }
        o.add("attrs", attrs);
        if (body != null) {
            o.add("body", body.toJson());
        }
        return o;
    }

    /** A message from the server, seen by user me. */
    static EMMessage fromJson(JsonObject o, String me) {
        Type type = Type.valueOf(opt(o, "type"));
        String from = opt(o, "from");
        EMMessage m = new EMMessage(type, me != null && me.equals(from) ? Direct.SEND : Direct.RECEIVE);
        m.msgId = opt(o, "id");
        m.chatType = ChatType.valueOf(opt(o, "chatType"));
        m.from = from;
        m.to = opt(o, "to");
        m.msgTime = o.has("time") ? o.get("time").getAsLong() : System.currentTimeMillis();
        m.localTime = m.msgTime;
        m.status = Status.SUCCESS;
        m.unread = m.direct == Direct.RECEIVE;
        m.delivered = true;
        if (o.has("attrs")) {
            for (Map.Entry<String, JsonElement> e : o.getAsJsonObject("attrs").entrySet()) {
                if (!e.getValue().isJsonPrimitive()) {
                    continue;
                }
                JsonPrimitive p = e.getValue().getAsJsonPrimitive();
                if (p.isBoolean()) {
                    m.attributes.put(e.getKey(), p.getAsBoolean());
                } else if (p.isNumber()) {
                    String s = p.getAsString();
                    if (s.contains(".") || s.contains("e") || s.contains("E")) {
                        m.attributes.put(e.getKey(), p.getAsDouble());
                    } else {
                        long l = p.getAsLong();
                        m.attributes.put(e.getKey(), l == (int) l ? (Object) (int) l : (Object) l);
                    }
                } else {
                    m.attributes.put(e.getKey(), p.getAsString());
                }
            }
        }
        m.body = EMMessageBody.fromJson(type, o.getAsJsonObject("body"));
        return m;
    }

    static String opt(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    @Override
    public String toString() {
        return "msg{from:" + from + ", to:" + to + ", type:" + type + ", body:" + body + "}";
    }
}
