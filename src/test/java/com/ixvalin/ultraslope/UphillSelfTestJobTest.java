package com.ixvalin.ultraslope;

import android.view.MotionEvent;
import android.view.View;

import com.hyphenate.easeim.section.chat.activity.UpHillModeChatActivity;
import com.ixvalin.ultraslope.ui.home.SelectUpHillActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The self test: the main screen's uphill button, tapped for the first time, opens SelectUpHillActivity
 * with its beginner guide, which enters uphill mode with oneself, joins "myImId.L", shows the earphone guide, and the talk
 * button opens the microphone.
 */
@RunWith(RobolectricTestRunner.class)
public class UphillSelfTestJobTest {
    @Test
    public void talkToYourself() {
        UphillFixture f = new UphillFixture().signedIn();
        String imId = f.server.call("GET", "app/user/getCurrentUser", null, f.annToken).getAsJsonObject("data").get("imId").getAsString();
        f.app.tap("tab_uphill");
        f.app.waitFor(SelectUpHillActivity.class, 10000);
        f.app.tap("tv_ok");
        UpHillModeChatActivity screen = f.app.waitFor(UpHillModeChatActivity.class, 10000);
        f.until(() -> (imId + ".L").equals(f.channel()), 20000, "joined " + imId + ".L");
        assertTrue(f.app.describe(), f.app.dialog() != null && f.app.dialog().findViewById(R.id.btn_close) != null);
        f.app.tap("btn_close");

        View wave = screen.findViewById(R.id.waveview);
        UphillFixture.press(wave, MotionEvent.ACTION_DOWN, wave.getWidth() / 2f, wave.getHeight() / 2f);
        assertTrue(f.micOpen());
        UphillFixture.press(wave, MotionEvent.ACTION_UP, wave.getWidth() / 2f, wave.getHeight() / 2f);
        assertFalse(f.micOpen());
    }
}
