/*
 * Flips the message-sound and talk-sound switches on MsgNotice and reads the user's settings from
 * the server before and after. The message-sound icon starts selected, both no-tone settings read
 * "YES" after the taps, the message-centre setting stays unchanged, and reopening the screen shows
 * both icons unselected.
 */
package com.ixvalin.ultraslope;

import com.google.gson.JsonObject;
import com.ixvalin.ultraslope.ui.mine.MsgNoticeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The message-sound and talk-sound switches reach their own server settings and stay after a restart. */
@RunWith(RobolectricTestRunner.class)
public class NotificationSettingsJobTest {

    @Test
    public void soundSwitchesReachTheirSettings() {
        ProfileFlow f = new ProfileFlow();
        AppDriver app = f.app;
        String id = f.me().get("id").getAsString();
        // Kept to prove that the two taps leave noMessageCenterNotification untouched.
        JsonObject before = f.server.call("GET", "app/user/settings/" + id, null, f.token).getAsJsonObject("data");
        f.tap("layout_set");
        f.tap("layout_msg_notice");
        app.waitFor(MsgNoticeActivity.class, 5000);
        assertTrue(app.find("iv_img_text_sound").isSelected());
        f.tap("layout_img_text_sound");
        f.tap("layout_talk_sound");
        // Gives both setting requests time to reach the server before it is read.
        app.idle(1500);
        JsonObject after = f.server.call("GET", "app/user/settings/" + id, null, f.token).getAsJsonObject("data");
        assertEquals("YES", after.get("noNormalMessageTone").getAsString());
        assertEquals("YES", after.get("noInterTalkTone").getAsString());
        assertEquals(before.get("noMessageCenterNotification"), after.get("noMessageCenterNotification"));

        // Reopening makes the switch states come from a new screen rather than the one just
        // tapped.
        f.tap("iv_back");
        f.tap("layout_msg_notice");
        app.waitFor(MsgNoticeActivity.class, 5000);
        assertFalse(app.find("iv_img_text_sound").isSelected());
        assertFalse(app.find("iv_talk_sound").isSelected());
    }
}
