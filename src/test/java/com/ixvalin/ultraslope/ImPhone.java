package com.ixvalin.ultraslope;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Another phone on the IM side of the local server (/im/login, /im/send, /im/poll, ...), as the Hyphenate
 * stand-in talks to it. Its IM account logs in on first use (one session a user: logging in the user the
 * app signed in as ends the app's IM session).
 */
final class ImPhone {
    final String imId;
    /** Its app id, phone and session on the app API (phone and session may be null, see ImPhone(JsonObject)). */
    final String appId, phone, appToken;
    private final String imPassword;
    private String session;

    /** Registers a user (a new phone, password "secret1") on the app API. */
    ImPhone(TestServer server, String nickname) {
        phone = TestServer.newPhone();
        appToken = server.newUser(phone, "secret1", nickname);
        JsonObject me = server.call("GET", "app/user/getCurrentUser", null, appToken).getAsJsonObject("data");
        imId = me.get("imId").getAsString();
        imPassword = me.get("imPassword").getAsString();
        appId = me.get("id").getAsString();
    }

    /** The user of getCurrentUser's data (with the "token" and "phone" that MapFixture adds to it). */
    ImPhone(JsonObject me) {
        imId = me.get("imId").getAsString();
        imPassword = me.get("imPassword").getAsString();
        appId = me.get("id").getAsString();
        phone = me.has("phone") ? me.get("phone").getAsString() : null;
        appToken = me.has("token") ? me.get("token").getAsString() : null;
    }

    /** An IM operation as this user (logs in first if it has no session); fails unless its code is 0. */
    JsonObject im(String op, Object body) {
        return exchange(op, new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    /** As im, with a new IM login of this user first. */
    JsonObject imAfresh(String op, Object body) {
        session = null;
        return im(op, body);
    }

    /** Sends a message of the given type, body and attributes to a user ("Chat") or group ("GroupChat"); returns its id. */
    String send(String chatType, String to, String type, Map<String, ?> body, Map<String, ?> attrs) {
        String id = UUID.randomUUID().toString();
        im("send", Map.of("msg", Map.of("id", id, "type", type, "chatType", chatType, "to", to, "body", body, "attrs", attrs)));
        return id;
    }

    /** Sends a text message to another user's IM id. */
    void sendText(String to, String text) {
        send("Chat", to, "TXT", Map.of("text", text), Map.of());
    }

    /** Uploads bytes as a file with this name and returns its URL. */
    String upload(byte[] data, String name) {
        return exchange("files?name=" + name, data).get("url").getAsString();
    }

    /** The messages polled so far, polling until one of the given type has arrived (at least 10 s). */
    List<JsonObject> received(String type) {
        List<JsonObject> all = new ArrayList<>();
        for (int i = 0; i < 200; i++) {
            for (JsonElement e : im("poll", Map.of()).getAsJsonArray("events")) {
                JsonObject o = e.getAsJsonObject();
                if (o.has("msg")) all.add(o.getAsJsonObject("msg"));
            }
            if (all.stream().anyMatch(m -> type.equals(m.get("type").getAsString()))) return all;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        throw new AssertionError(imId + " got no " + type + " message: " + all);
    }

    private JsonObject exchange(String op, byte[] data) {
        if (session == null) {
            session = post("login", new Gson().toJson(Map.of("user", imId, "password", imPassword))
                    .getBytes(StandardCharsets.UTF_8)).get("token").getAsString();
        }
        return post(op, data);
    }

    private JsonObject post(String op, byte[] data) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(TestServer.start().host + "/im/" + op).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            if (session != null) {
                c.setRequestProperty("X-Im-User", imId);
                c.setRequestProperty("X-Im-Token", session);
            }
            try (OutputStream out = c.getOutputStream()) {
                out.write(data);
            }
            try (InputStreamReader r = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
                JsonObject o = new Gson().fromJson(r, JsonObject.class);
                if (o.get("code").getAsInt() != 0) throw new AssertionError("im/" + op + ": " + o);
                return o;
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
