package com.ixvalin.ultraslope;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.biz.MuteManager;
import com.ixvalin.ultraslope.ui.mine.MuteManagerActivity;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** J61: the mute manager (Settings > talk quiet hours > muted chats) mutes a conversation on the server. */
@RunWith(RobolectricTestRunner.class)
public class MuteManagerJobTest {

    /** Another user, as the IM stand-in talks to /im/ of the local server: logs in and sends me a text. */
    private static String textFrom(TestServer server, String toImId) {
        String token = server.newUser(TestServer.newPhone(), "secret1", "Bo");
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

    @Test
    public void muteOneConversation() {
        ProfileFlow f = new ProfileFlow();
        AppDriver app = f.app;
        String bo = textFrom(f.server, f.me().get("imId").getAsString());
        long end = System.currentTimeMillis() + 15000;
        while (EMClient.getInstance().chatManager().getAllConversations().isEmpty() && System.currentTimeMillis() < end) {
            app.idle(200);
        }
        f.tap("layout_set");
        f.tap("layout_voice_mute");
        f.tap("layout_mute_manager");
        app.waitFor(MuteManagerActivity.class, 5000);
        app.idle(1500);
        RecyclerView list = (RecyclerView) app.find("rv_list");
        list.getChildAt(0).performClick();
        app.idle(1500);
        assertTrue(f.server.call("GET", "app/friend/silences/all", null, f.token).toString().contains(bo));
        assertTrue(MuteManager.getInstance().getDatas(app.app()).contains(bo));
    }
}
