package com.ixvalin.ultraslope;

import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/** Another phone on the IM side of the local server (/im/login, /im/send), as the Hyphenate stand-in talks to it. */
final class ImPhone {
    final String imId;
    final String appId;
    /** Its session on the app API, for TestServer.call. */
    final String appToken;
    private final String token;

    /** Registers a user on the app API and logs its IM account in over HTTP. */
    ImPhone(TestServer server, String nickname) {
        appToken = server.newUser(TestServer.newPhone(), "secret1", nickname);
        JsonObject me = server.call("GET", "app/user/getCurrentUser", null, appToken).getAsJsonObject("data");
        imId = me.get("imId").getAsString();
        appId = me.get("id").getAsString();
        JsonObject in = new JsonObject();
        in.addProperty("user", imId);
        in.addProperty("password", me.get("imPassword").getAsString());
        token = im(null, "login", in).get("token").getAsString();
    }

    /** Sends a text message to another user's IM id. */
    void sendText(String to, String text) {
        JsonObject msg = new JsonObject();
        msg.addProperty("id", UUID.randomUUID().toString());
        msg.addProperty("type", "TXT");
        msg.addProperty("chatType", "Chat");
        msg.addProperty("to", to);
        msg.add("attrs", new JsonObject());
        JsonObject body = new JsonObject();
        body.addProperty("text", text);
        msg.add("body", body);
        JsonObject in = new JsonObject();
        in.add("msg", msg);
        im(token, "send", in);
    }

    private JsonObject im(String session, String op, JsonObject in) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(TestServer.start().host + "/im/" + op).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            if (session != null) {
                c.setRequestProperty("X-Im-User", imId);
                c.setRequestProperty("X-Im-Token", session);
            }
            try (OutputStream out = c.getOutputStream()) {
                out.write(in.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStreamReader r = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
                JsonObject o = com.google.gson.JsonParser.parseReader(r).getAsJsonObject();
                if (o.get("code").getAsInt() != 0) throw new AssertionError("im/" + op + ": " + o);
                return o;
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
