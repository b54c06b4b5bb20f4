package com.ixvalin.ultraslope;

import android.Manifest;
import android.content.Context;
import android.os.PowerManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hyphenate.easeim.section.chat.activity.ChatActivity;
import com.hyphenate.easeim.section.chat.activity.UpHillModeChatActivity;

import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import io.agora.openacall.AGApplication;
import io.agora.rtc2.internal.RtcEngineImpl;

import static org.robolectric.Shadows.shadowOf;

/**
 * Uphill-mode jobs: Ann (the app) and Bob (another phone) share Bob's group, where Bob
 * has written first; Ann signs in through the app's screens with the permissions uphill mode asks for.
 */
final class UphillFixture {
    final TestServer server = TestServer.start();
    final AppDriver app = new AppDriver();
    String annToken, bobToken, annId, bobId, gid;

    /** Users, group and message; then the app from its launcher, signed in as Ann, on the Chats tab. */
    UphillFixture signedIn() {
        String annPhone = TestServer.newPhone(), bobPhone = TestServer.newPhone();
        annToken = server.newUser(annPhone, "secret1", "Ann");
        bobToken = server.newUser(bobPhone, "secret1", "Bob");
        annId = me(annToken).get("id").getAsString();
        JsonObject bob = me(bobToken);
        bobId = bob.get("id").getAsString();
        gid = server.call("POST", "app/group", Map.of("ids", annId), bobToken).getAsJsonObject("data").get("groupId").getAsString();
        new ImPhone(bob).send("GroupChat", gid, "TXT", Map.of("text", "hi"), Map.of());

        Context context = app.app();
        shadowOf(app.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.RECORD_AUDIO);
        shadowOf((PowerManager) context.getSystemService(Context.POWER_SERVICE)).setIgnoringBatteryOptimizations(context.getPackageName(), true);
        ShadowSettings.setCanDrawOverlays(true);
        SignIn.toMain(app, annPhone);
        return this;
    }

    /** The group's row on the Chats tab, then the chat's uphill button; waits until the engine is in gid.L. */
    UpHillModeChatActivity enterUphill() {
        until(() -> app.texts().contains("Bob、Ann"), 15000, "the group on the Chats tab");
        app.tap("Bob、Ann").waitFor(ChatActivity.class, 10000);
        app.tap("layout_right");
        UpHillModeChatActivity screen = app.waitFor(UpHillModeChatActivity.class, 10000);
        until(() -> (gid + ".L").equals(channel()), 20000, "joined " + gid + ".L");
        return screen;
    }

    /** Closes the tips that uphill mode shows on entry (OTA, background settings). */
    void closeTips() {
        app.idle(500);
        for (int i = 0; i < 5 && app.dialog() != null; i++) {
            app.dialog().dismiss();
            app.idle(300);
        }
    }

    /** A finger on the view at (x, y): down, optionally moved to toX, then up. */
    static void press(android.view.View v, int action, float x, float y) {
        android.view.MotionEvent e = android.view.MotionEvent.obtain(0, android.os.SystemClock.uptimeMillis(), action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** The voice engine stand-in, or null before the first join. */
    RtcEngineImpl engine() {
        return AGApplication.mContext == null ? null : (RtcEngineImpl) AGApplication.mContext.getWorkerThread2().getRtcEngine();
    }

    String channel() {
        RtcEngineImpl engine = engine();
        return engine == null ? null : engine.getChannel();
    }

    boolean micOpen() {
        return engine() != null && engine().isMicrophoneOpen();
    }

    /** Idles the app and runs the services it starts until the condition holds. */
    void until(BooleanSupplier condition, long timeoutMillis, String what) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what + " on " + app.describe());
            app.runServices().idle(100);
            app.runServices();
        }
    }

    /** The app ids the server lists in uphill mode on the channel, as Bob's phone asks. */
    List<String> online(String channel) {
        List<String> ids = new ArrayList<>();
        JsonArray list = server.call("POST", "groupUser/list", new String[]{channel}, bobToken).getAsJsonArray("data");
        for (JsonElement e : list.get(0).getAsJsonObject().getAsJsonArray("userIds")) ids.add(e.getAsString());
        return ids;
    }

    JsonObject me(String token) {
        return server.call("GET", "app/user/getCurrentUser", null, token).getAsJsonObject("data");
    }
}
