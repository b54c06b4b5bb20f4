package com.ixvalin.ultraslope;

import com.ixvalin.ultraslope.ui.mine.MyDeviceActivity;
import com.ralnoria.common.util.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import static com.ixvalin.ultraslope.HandsetDeviceJobTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * With a handset on firmware 0.0.9 and 1.0.0 on the server, connecting it in My device shows the update
 * pending, Me shows the update badge, and the update downloads the server's file and sends it to the handset to
 * its end, with progress.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Handset.Adapter.class)
public class HandsetFirmwareJobTest {
    @Test
    public void newerFirmwareShowsBadgeAndUpdateRunsToItsEnd() {
        Handset handset = new Handset(60, "BES:0.0.9.0.0");
        handset.headset(false); // out of range at start
        AppDriver app = HandsetDeviceJobTest.openMyDevice(handset);
        assertEquals("未连接", app.text("tv_un_con"));
        handset.headset(true);
        app.tap("tv_connectiondevice");
        until(app, () -> app.texts().contains("版本：0.0.90(待更新)"), 15000);
        // back on Me (the driver resumes the screen below only through a background/foreground round)
        app.tap("iv_back").background().foreground().idle(1000);
        assertTrue(app.find("tv_dev_updata").isShown());
        app.tap("layout_device").waitFor(MyDeviceActivity.class, 10000);
        until(app, () -> app.find("tv_updev").isShown(), 10000);
        app.tap("tv_updev");
        until(app, () -> "OTA升级成功".equals(app.toast()), 30000);
        assertEquals(100f, (float) ReflectionHelpers.getField(app.find("jin_du_view"), "nowNumber"), 0f);
        assertTrue(PreferenceManager.getInstance().isOtaUpdatedTip());
    }
}
