package com.ixvalin.ultraslope;

import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeim.MainActivity;
import com.ixvalin.ultraslope.ui.login.LoginActivity;
import com.ixvalin.ultraslope.ui.mine.PersonalInfoActivity;

/** Shared steps of the profile and settings job tests (J9-J17, J60-J62): a signed-in user on the Me tab. */
final class ProfileFlow {
    final TestServer server = TestServer.start();
    final String phone = TestServer.newPhone();
    final String token = server.newUser(phone, "secret1", "Ann");
    final AppDriver app = new AppDriver().launch().tap("btn_agree");

    /** Signs in from the app's start with phone and "secret1" and opens the Me tab. */
    ProfileFlow() {
        app.waitFor(LoginActivity.class, 10000);
        app.type("et_tel", phone).type("et_pwd", "secret1").tap("iv_agree").tap("tv_login");
        app.waitFor(MainActivity.class, 15000);
        app.tap("tab_me").idle(500);
    }

    /** Taps after the 800 ms that ClickUtil.isFastDoubleClick drops a second tap within. */
    AppDriver tap(String idOrText) {
        try {
            Thread.sleep(850);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return app.idle(900).tap(idOrText);
    }

    /** Idles until the given text shows on top (lists load in the background), then taps it. */
    AppDriver tapWhenShown(String text, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!app.texts().contains(text) && System.currentTimeMillis() < end) app.idle(200);
        return tap(text);
    }

    /** Opens PersonalInfo from Me (again, to see what a fresh screen shows). */
    AppDriver info() {
        tap("layout_personal_info");
        app.waitFor(PersonalInfoActivity.class, 5000);
        return app;
    }

    /** Leaves the top screens with their back arrows until Me's MainActivity is on top. */
    void backToMe() {
        while (!(app.top() instanceof MainActivity)) tap("iv_back");
    }

    /** Idles until the app holds the given number of conversations (messages arrive by polling). */
    void awaitConversations(int count) {
        long end = System.currentTimeMillis() + 20000;
        while (EMClient.getInstance().chatManager().getAllConversations().size() < count
                && System.currentTimeMillis() < end) {
            app.idle(200);
        }
        app.idle(500);
    }

    /** The user as the server now holds it. */
    JsonObject me() {
        return server.call("GET", "app/user/getCurrentUser", null, token).getAsJsonObject("data");
    }

    /** A new other user, as the IM stand-in talks to /im/ of the local server, sends me a text; returns its id. */
    String textFromOther(String nickname) {
        String token = server.newUser(TestServer.newPhone(), "secret1", nickname);
        String toImId = me().get("imId").getAsString();
        JsonObject me = server.call("GET", "app/user/getCurrentUser", null, token).getAsJsonObject("data");
        JsonObject login = new JsonObject();
        login.addProperty("user", me.get("imId").getAsString());
        login.addProperty("password", me.get("imPassword").getAsString());
        String session = im(null, null, "login", login).get("token").getAsString();
        JsonObject msg = new JsonObject();
        msg.addProperty("id", UUID.randomUUID().toString());
        msg.addProperty("type", "TXT");
        msg.addProperty("chatType", "Chat");
        msg.addProperty("to", toImId);
        msg.add("attrs", new JsonObject());
        JsonObject body = new JsonObject();
        body.addProperty("text", "hi");
        msg.add("body", body);
        JsonObject in = new JsonObject();
        in.add("msg", msg);
        im(me.get("imId").getAsString(), session, "send", in);
        return me.get("id").getAsString();
    }

    private static JsonObject im(String user, String session, String op, JsonObject in) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(TestServer.start().host + "/im/" + op).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            if (session != null) {
                c.setRequestProperty("X-Im-User", user);
                c.setRequestProperty("X-Im-Token", session);
            }
            try (OutputStream out = c.getOutputStream()) {
                out.write(in.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStreamReader r = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
                return com.google.gson.JsonParser.parseReader(r).getAsJsonObject();
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
