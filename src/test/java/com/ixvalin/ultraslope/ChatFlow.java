package com.ixvalin.ultraslope;

import com.google.gson.JsonObject;
import com.hyphenate.easeim.section.chat.activity.ChatActivity;
import com.hyphenate.easeui.manager.EaseVoiceRecorder;

import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

/** Chat-job helpers: user A runs the app, user B is another phone on the local server's /im/. */
final class ChatFlow {
    final TestServer server = TestServer.start();
    final String phoneA = TestServer.newPhone();
    final String imA, imB;
    /** User B, the other phone. */
    final ImPhone b;

    ChatFlow() {
        imA = server.call("GET", "app/user/getCurrentUser", null, server.newUser(phoneA, "secret1", "Ann"))
                .getAsJsonObject("data").get("imId").getAsString();
        b = new ImPhone(server, "Bob");
        imB = b.imId;
    }

    /** Logs A in from the app's start and lands on the main screen. */
    AppDriver loginA() {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        return SignIn.toMain(new AppDriver(), phoneA);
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
        return b.send("Chat", imA, type, body, attrs);
    }

    /** B takes back one of its messages. */
    void recallB(String id) {
        b.im("recall", Map.of("id", id));
    }

    /** B creates a group with A in it and returns its id. */
    String groupOfB(String name) {
        return b.im("groups/create", Map.of("name", name, "members", List.of(imA))).getAsJsonObject("group").get("id").getAsString();
    }

    /** B writes to a group. */
    void sendGroupB(String groupId, String text) {
        b.send("GroupChat", groupId, "TXT", Map.of("text", text), Map.of());
    }

    /** B uploads bytes as a file and gets its URL. */
    String uploadB(byte[] data) {
        return b.upload(data, "clip.amr");
    }

    /** Messages B has received so far, polled until one of the given type arrives. */
    List<JsonObject> receivedByB(String type) {
        return b.received(type);
    }

    /** Writes what the voice recorder would have written to the clip it is recording now. */
    static void recorderWrites(Object owner, byte[] data) throws IOException {
        EaseVoiceRecorder recorder = ReflectionHelpers.getField(owner, "voiceRecorder");
        if (!recorder.isRecording()) throw new AssertionError("the recorder is not recording");
        try (FileOutputStream out = new FileOutputStream(recorder.getVoiceFilePath())) {
            out.write(data);
        }
    }
}
