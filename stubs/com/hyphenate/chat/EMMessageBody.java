// Stand-in for the Hyphenate (Easemob) IM SDK: base of the message bodies.
package com.hyphenate.chat;

import com.google.gson.JsonObject;

public abstract class EMMessageBody {
    /** Wire form of the body (kind-specific fields only). */
    abstract JsonObject toJson();

    /**
     * Any type other than the five handled below gives a null body in this stub, whereas the real
     * SDK also has body classes for its other message kinds, such as video, file and location.
     */
    static EMMessageBody fromJson(EMMessage.Type type, JsonObject o) {
        if (o == null) {
            o = new JsonObject();
        }
        switch (type) {
            case TXT:
                return new EMTextMessageBody(EMMessage.opt(o, "text"));
            case CUSTOM: {
                EMCustomMessageBody body = new EMCustomMessageBody(EMMessage.opt(o, "event"));
                if (o.has("params")) {
                    for (java.util.Map.Entry<String, com.google.gson.JsonElement> e : o.getAsJsonObject("params").entrySet()) {
                        body.getParams().put(e.getKey(), e.getValue().isJsonNull() ? null : e.getValue().getAsString());
                    }
                }
                return body;
            }
            case CMD:
                return new EMCmdMessageBody(EMMessage.opt(o, "action"));
            case VOICE: {
                EMVoiceMessageBody body = new EMVoiceMessageBody((String) null, o.has("length") ? o.get("length").getAsInt() : 0);
                body.readFile(o);
                return body;
            }
            case IMAGE: {
                EMImageMessageBody body = new EMImageMessageBody((String) null);
                body.readFile(o);
                body.setThumbnailUrl(EMMessage.opt(o, "thumbnailUrl"));
                body.setSize(o.has("width") ? o.get("width").getAsInt() : 0, o.has("height") ? o.get("height").getAsInt() : 0);
                return body;
            }
            default:
                return null;
        }
    }
}
