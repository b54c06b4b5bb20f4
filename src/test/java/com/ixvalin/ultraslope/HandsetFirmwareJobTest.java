package com.ixvalin.ultraslope;

import android.content.Intent;

import com.ixvalin.ultraslope.ui.mine.MyDeviceActivity;
import com.ralnoria.common.data.response.HttpDevVersionInfo;
import com.ralnoria.common.util.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.ServerSocket;

import static com.ixvalin.ultraslope.HandsetDeviceJobTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * With a handset on firmware 0.0.9 and 1.0.0 on the server, connecting it in My device shows the update
 * pending, Me shows the update badge, and the update downloads the server's file and sends it to the handset to
 * its end, with progress. A failed download ends in the failure with the update button back; a screen left before
 * its update began runs none.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Handset.Adapter.class)
public class HandsetFirmwareJobTest {
    @Test
    public void newerFirmwareShowsBadgeAndUpdateRunsToItsEnd() throws IOException {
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

        app.app().startActivity(MyDeviceActivity.newIntentNeedStartOta(app.app()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        app.waitFor(MyDeviceActivity.class, 10000);
        app.tap("iv_back");
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; ) app.idle(200);
        assertFalse("no update after the screen is gone", PreferenceManager.getInstance().isOtaUpdatedTip());

        app.tap("layout_device").waitFor(MyDeviceActivity.class, 10000);
        until(app, () -> app.find("tv_updev").isShown(), 10000);
        HttpDevVersionInfo info = MApplication.INSTANCE.getDevVersionEntity().getInfo();
        String path = info.getPath();
        try (ServerSocket closed = new ServerSocket(0)) {
            info.setPath("http://127.0.0.1:" + closed.getLocalPort() + "/firmware.bin"); // refused once closed
        }
        app.tap("tv_updev");
        until(app, () -> "固件下载失败，OTA升级失败".equals(app.toast()), 10000);
        app.dialog().dismiss();
        until(app, () -> app.find("tv_updev").isShown(), 5000);
        info.setPath(path);
        app.tap("tv_updev");
        until(app, () -> "OTA升级成功".equals(app.toast()), 30000);
        assertEquals(100f, (float) ReflectionHelpers.getField(app.find("jin_du_view"), "nowNumber"), 0f);
        assertTrue(PreferenceManager.getInstance().isOtaUpdatedTip());
    }
}
