package com.ixvalin.ultraslope;

import com.google.gson.JsonObject;
import com.hyphenate.easeim.MainActivity;
import com.ixvalin.ultraslope.ui.login.BluetoothBootActivity;
import com.ixvalin.ultraslope.ui.login.CompletePersonalInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import static org.junit.Assert.assertEquals;

/**
 * A signed-up user without a profile (status PRE) logs in, completes it, and goes on past the
 * handset pairing screen (skipped: no handset) to the hub.
 */
@RunWith(RobolectricTestRunner.class)
public class CompleteProfileJobTest {

    @Test
    public void preUserCompletesProfileSkipsPairingAndOpensMain() {
        // The pairing screen's search waves spawn each other endlessly: frames only as time passes.
        ShadowChoreographer.setPaused(true);
        TestServer server = TestServer.start();
        String phone = TestServer.newPhone();
        String token = SignIn.preUser(server, "+86", phone, "secret1");
        AppDriver app = SignIn.withPassword(SignIn.toLogin(), phone, "secret1");
        app.waitFor(CompletePersonalInfoActivity.class, 15000);

        app.type("et_nickname", "Zoe").tap("tv_girl").tap("tv_next");
        app.waitFor(BluetoothBootActivity.class, 10000);
        JsonObject me = server.call("GET", "app/user/getCurrentUser", null, token).getAsJsonObject("data");
        assertEquals("YES", me.get("status").getAsString());
        assertEquals("Zoe", me.get("nickname").getAsString());
        assertEquals("FEMALE", me.get("gender").getAsString());

        app.tap("tv_skip");
        app.waitFor(MainActivity.class, 10000);
    }
}
