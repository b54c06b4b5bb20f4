package com.ixvalin.ultraslope;

import android.widget.NumberPicker;

import com.ixvalin.ultraslope.biz.AgoraManager;
import com.ixvalin.ultraslope.ui.mine.MuteSetActivity;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J61: the talk quiet hours set in Settings mute voice (AgoraManager.isMute) only within their window. */
@RunWith(RobolectricTestRunner.class)
public class QuietHoursJobTest {

    private static void pickHour(ProfileFlow f, String view, int hour) {
        f.tap(view);
        ((NumberPicker) f.app.root().findViewWithTag("hour")).setValue((hour + 24) % 24);
        f.app.root().findViewWithTag("submit").performClick();
        f.app.idle(300);
    }

    @Test
    public void voiceQuietHoursMuteInTheirWindow() {
        ProfileFlow f = new ProfileFlow();
        AppDriver app = f.app;
        f.tap("layout_set");
        f.tap("layout_voice_mute");
        app.waitFor(MuteSetActivity.class, 5000);
        f.tap("layout_all_mute");
        int now = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        pickHour(f, "tv_mute_time_start", now + 2);
        pickHour(f, "tv_mute_time_end", now + 3);
        assertFalse(AgoraManager.getInstance().isMute(app.app(), 0, "group"));
        pickHour(f, "tv_mute_time_start", now);
        pickHour(f, "tv_mute_time_end", now + 1);
        assertTrue(AgoraManager.getInstance().isMute(app.app(), 0, "group"));

        f.tap("iv_back");
        f.tap("layout_voice_mute");
        app.waitFor(MuteSetActivity.class, 5000);
        assertTrue(app.find("iv_all_mute").isSelected());
    }
}
