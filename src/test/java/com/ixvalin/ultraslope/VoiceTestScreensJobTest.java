package com.ixvalin.ultraslope;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;

import io.agora.openacall.ui.TestAgoraActivity;
import io.agora.openacall.ui.TestAgoraActivity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Me → the test row opens the voice test screen, which joins the shared test channel and lists its events, and whose mute switch
 * mutes and unmutes; TestAgoraActivity2 (no caller in the app, started directly) joins the same channel through the worker. Each
 * leaves the channel when closed.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceTestScreensJobTest {
    @Test
    public void voiceTestScreens() {
        UphillFixture f = new UphillFixture().signedIn();
        org.robolectric.Shadows.shadowOf(f.app.app()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        f.app.tap("tab_me").tap("layout_auto_listener_group");
        f.app.waitFor(TestAgoraActivity.class, 10000);
        assertTrue(f.app.texts().contains("测试声网"));
        f.until(() -> ((EditText) f.app.find("msg_list")).getText().toString().contains("onJoinChannelSuccess " + TestAgoraActivity.channelName),
                10000, "the join listed");
        assertNotNull("muted shows a tint", ((ImageView) f.app.tap("switch_mute").find("switch_mute")).getColorFilter());
        assertNull("unmuted clears the tint", ((ImageView) f.app.tap("switch_mute").find("switch_mute")).getColorFilter());
        f.app.tap("iv_back");

        f.app.app().startActivity(new Intent(f.app.app(), TestAgoraActivity2.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        f.app.waitFor(TestAgoraActivity2.class, 10000);
        f.until(() -> TestAgoraActivity.channelName.equals(f.channel()), 10000, "joined the test channel");
        assertTrue(f.engine().getUid() == 1888483);
        f.app.tap("iv_back");
        f.until(() -> !TestAgoraActivity.channelName.equals(f.channel()), 10000, "the test channel left");
    }
}
