package com.ixvalin.ultraslope;

import android.view.View;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** Chats → "+" popup → global intercom mute on and off, with the strip on the Chats tab. */
@RunWith(RobolectricTestRunner.class)
public class GlobalMuteJobTest {

    /** Opens the "+" popup, checks its mute entry reads the label, and taps it. */
    private static void toggleMute(AppDriver app, String label) {
        app.tap("iv_right");
        View popup = ChatsDriver.topWindow();
        assertEquals(label, ((TextView) popup.findViewById(R.id.tv_mute)).getText().toString());
        popup.findViewById(R.id.layout_mute).performClick();
        app.idle(300);
    }

    @Test
    public void globalMuteShowsAndHidesStrip() {
        TestServer server = TestServer.start();
        AppDriver app = SignIn.toMain(new AppDriver(), ChatsDriver.newAnn(server)[0]);
        assertEquals(View.GONE, app.find("layout_mute").getVisibility());
        toggleMute(app, "全局对讲静音");
        assertEquals(View.VISIBLE, app.find("layout_mute").getVisibility());
        toggleMute(app, "取消静音");
        assertEquals(View.GONE, app.find("layout_mute").getVisibility());
    }
}
