/*
 * Enters uphill mode through UphillFixture, exits with the screen's left button and its confirm
 * dialog, then polls the engine's channel and the server's presence list until Ann is gone from
 * both.
 */
package com.ixvalin.ultraslope;

import com.hyphenate.easeim.MainActivity;
import com.hyphenate.easeim.section.chat.activity.UpHillModeChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Exiting uphill mode (退出, then confirm) leaves the ".L" channel and the server's presence list. */
@RunWith(RobolectricTestRunner.class)
public class UphillExitJobTest {
    @Test
    public void exitLeavesChannelAndPresence() {
        UphillFixture f = new UphillFixture().signedIn();
        UpHillModeChatActivity screen = f.enterUphill();
        f.closeTips();
        // Waiting for Ann to appear first means her later absence comes from the exit, not from a
        // join that never happened.
        f.until(() -> f.online(f.gid).contains(f.annId), 10000, "Ann in the presence list");
        screen.findViewById(com.ralnoria.common.R.id.tv_left).performClick();
        f.app.idle(300);
        // The exit prompt must be showing before confirm is tapped; the message lists all texts on
        // failure.
        assertTrue(f.app.texts().toString(), f.app.texts().contains("确定要退出？"));
        f.app.tap("tv_confirm");
        f.app.waitFor(MainActivity.class, 10000);
        f.until(() -> !(f.gid + ".L").equals(f.channel()), 10000, "left " + f.gid + ".L");
        assertNotEquals(f.gid + ".L", f.channel());
        f.until(() -> !f.online(f.gid).contains(f.annId), 10000, "Ann off the presence list");
        assertFalse(f.online(f.gid).contains(f.annId));
    }
}
