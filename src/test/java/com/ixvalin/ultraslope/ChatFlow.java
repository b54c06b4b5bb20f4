package com.ixvalin.ultraslope;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hyphenate.easeim.MainActivity;
import com.hyphenate.easeim.section.chat.activity.ChatActivity;
import com.hyphenate.easeui.manager.EaseVoiceRecorder;
import com.ixvalin.ultraslope.ui.login.LoginActivity;

import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Chat-job helpers: user A runs the app, user B is another phone on the local server's /im/. */
final class ChatFlow {
    final TestServer server = TestServer.start();
    final String phoneA = TestServer.newPhone();
    final String imA, imB, tokenB;

    ChatFlow() {
        imA = imId(server.newUser(phoneA, "secret1", "Ann"));
        JsonObject b = server.call("GET", "app/user/getCurrentUser", null, server.newUser(TestServer.newPhone(), "secret1", "Bob"))
                .getAsJsonObject("data");
        imB = b.get("imId").getAsString();
        tokenB = im("login", Map.of("user", imB, "password", b.get("imPassword").getAsString()), null).get("token").getAsString();
    }

    private String imId(String token) {
        return server.call("GET", "app/user/getCurrentUser", null, token).getAsJsonObject("data").get("imId").getAsString();
    }

    /** Logs A in from the app's start and lands on the main screen. */
    AppDriver loginA() {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        AppDriver app = new AppDriver().launch().tap("btn_agree");
        app.waitFor(LoginActivity.class, 10000);
        app.type("et_tel", phoneA).type("et_pwd", "secret1").tap("iv_agree").tap("tv_login");
        app.waitFor(MainActivity.class, 15000);
        return app;
    }

    /** B writes to A; A opens the chat from the Chats list. */
    AppDriver openChatWithB() {
        AppDriver app = loginA();
        sendB("TXT", Map.of("text", "hi Ann"), Map.of());
        waitText(app, "hi Ann");
        app.tap("hi Ann");
        app.waitFor(ChatActivity.class, 10000);
        return app;
    }

    void waitText(AppDriver app, String text) {
        for (int i = 0; i < 300 && !app.texts().contains(text); i++) app.idle(100);
        if (!app.texts().contains(text)) throw new AssertionError("no '" + text + "' in " + app.texts());
    }

    /** B sends a message of the given type and body to A. */
    String sendB(String type, Map<String, Object> body, Map<String, Object> attrs) {
        String id = "b" + System.nanoTime();
        im("send", Map.of("msg", Map.of("id", id, "type", type, "chatType", "Chat", "to", imA,
                "body", body, "attrs", attrs)), tokenB);
        return id;
    }

    /** B takes back one of its messages. */
    void recallB(String id) {
        im("recall", Map.of("id", id), tokenB);
    }

    /** B creates a group with A in it and returns its id. */
    String groupOfB(String name) {
        return im("groups/create", Map.of("name", name, "members", List.of(imA)), tokenB)
                .getAsJsonObject("group").get("id").getAsString();
    }

    /** B writes to a group. */
    void sendGroupB(String groupId, String text) {
        im("send", Map.of("msg", Map.of("id", "b" + System.nanoTime(), "type", "TXT", "chatType", "GroupChat",
                "to", groupId, "body", Map.of("text", text), "attrs", Map.of())), tokenB);
    }

    /** B uploads bytes as a file and gets its URL. */
    String uploadB(byte[] data) {
        return exchange("files?name=clip.amr", data, "application/octet-stream", tokenB).get("url").getAsString();
    }

    /** Messages B has received so far, polled until one of the given type arrives. */
    List<JsonObject> receivedByB(String type) {
        List<JsonObject> all = new ArrayList<>();
        for (int i = 0; i < 200; i++) {
            for (JsonElement e : im("poll", Map.of(), tokenB).getAsJsonArray("events")) {
                JsonObject o = e.getAsJsonObject();
                if (o.has("msg")) all.add(o.getAsJsonObject("msg"));
            }
            if (all.stream().anyMatch(m -> type.equals(m.get("type").getAsString()))) return all;
            sleep(50);
        }
        throw new AssertionError("B got no " + type + " message: " + all);
    }

    /** Writes what the voice recorder would have written to the clip it is recording now. */
    static void recorderWrites(Object owner, byte[] data) throws IOException {
        EaseVoiceRecorder recorder = ReflectionHelpers.getField(owner, "voiceRecorder");
        if (!recorder.isRecording()) throw new AssertionError("the recorder is not recording");
        try (FileOutputStream out = new FileOutputStream(recorder.getVoiceFilePath())) {
            out.write(data);
        }
    }

    private JsonObject im(String op, Object body, String token) {
        return exchange(op, new Gson().toJson(body).getBytes(StandardCharsets.UTF_8), "application/json", token);
    }

    private JsonObject exchange(String op, byte[] data, String type, String token) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.host + "/im/" + op).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", type);
            if (token != null) {
                c.setRequestProperty("X-Im-User", imB);
                c.setRequestProperty("X-Im-Token", token);
            }
            try (OutputStream out = c.getOutputStream()) {
                out.write(data);
            }
            try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
                return new Gson().fromJson(in, JsonObject.class);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
