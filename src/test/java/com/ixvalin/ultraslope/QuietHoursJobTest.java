/*
 * Checks two quiet-hours settings against the present hour. Message quiet hours, set under
 * MsgNotice, keep an incoming text from vibrating; talk quiet hours, set on MuteSetActivity, make
 * AgoraManager.isMute true. Each part sets one window that contains the present hour (now to
 * now+1) and one that does not (now+2 to now+3), and checks both. The last part reopens the talk
 * screen to check that the setting is kept.
 */
package com.ixvalin.ultraslope;

import android.content.Context;
import android.os.Vibrator;
import android.widget.NumberPicker;

import com.ixvalin.ultraslope.biz.AgoraManager;
import com.ixvalin.ultraslope.ui.mine.MuteSetActivity;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Quiet hours mute only within their window: the message ones (MsgNotice) silence the vibration for a new
 * text, the talk ones (Settings) mute voice through AgoraManager.isMute.
 */
@RunWith(RobolectricTestRunner.class)
public class QuietHoursJobTest {

    /**
     * Wraps hours past midnight, e.g. with now at 22, now+3 = 25 is set as 1, and now+1 at 23
     * becomes 0.
     */
    private static void pickHour(ProfileFlow f, String view, int hour) {
        f.tap(view);
        ((NumberPicker) f.app.root().findViewWithTag("hour")).setValue((hour + 24) % 24);
        f.app.root().findViewWithTag("submit").performClick();
        f.app.idle(300);
    }

    @Test
    public void messageAndTalkQuietHoursMuteInTheirWindow() {
        ProfileFlow f = new ProfileFlow();
        AppDriver app = f.app;
        Vibrator vibrator = (Vibrator) app.app().getSystemService(Context.VIBRATOR_SERVICE);
        // Read once, so every window is relative to the hour at the start of the test.
        int now = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        f.tap("layout_set");
        f.tap("layout_msg_notice");
        f.tap("layout_all_mute");
        pickHour(f, "tv_mute_time_start", now);
        pickHour(f, "tv_mute_time_end", now + 1);
        f.textFromOther("Bo");
        // Waits until the text has become a conversation, so the notification step has run before
        // the vibrator is checked.
        f.awaitConversations(1);
        // No vibration pattern recorded means the text that arrived inside the window stayed
        // silent.
        assertNull(shadowOf(vibrator).getPattern());
        pickHour(f, "tv_mute_time_start", now + 2);
        pickHour(f, "tv_mute_time_end", now + 3);
        f.textFromOther("Cy");
        f.awaitConversations(2);
        // The first text left no pattern, so a pattern now can only come from the second text,
        // which arrived outside the window.
        assertNotNull(shadowOf(vibrator).getPattern());

        f.tap("iv_back");
        f.tap("layout_voice_mute");
        app.waitFor(MuteSetActivity.class, 5000);
        f.tap("layout_all_mute");
        pickHour(f, "tv_mute_time_start", now + 2);
        pickHour(f, "tv_mute_time_end", now + 3);
        // Asked right after the window is moved away from the present hour, with the arguments 0
        // and "group" as they stand.
        assertFalse(AgoraManager.getInstance().isMute(app.app(), 0, "group"));
        pickHour(f, "tv_mute_time_start", now);
        pickHour(f, "tv_mute_time_end", now + 1);
        assertTrue(AgoraManager.getInstance().isMute(app.app(), 0, "group"));

        f.tap("iv_back");
        f.tap("layout_voice_mute");
        app.waitFor(MuteSetActivity.class, 5000);
        // The all-mute switch shows as on in a freshly opened screen, so the choice was stored.
        assertTrue(app.find("iv_all_mute").isSelected());
    }
}
