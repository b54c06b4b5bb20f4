// Stand-in for the Hyphenate (Easemob) IM SDK: text message body.
package com.hyphenate.chat;

import com.google.gson.JsonObject;

public class EMTextMessageBody extends EMMessageBody {
    private String message;

    public EMTextMessageBody(String text) {
        this.message = text;
    }

    public String getMessage() {
        return message;
    }

    @Override
    JsonObject toJson() {
        JsonObject o = new JsonObject();
        o.addProperty("text", message);
        return o;
    }

    @Override
    public String toString() {
        return "txt:\"" + message + "\"";
    }
}
