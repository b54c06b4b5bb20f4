package com.ixvalin.ultraslope;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import io.agora.blue.wela.SppConnectHelper;

import static com.ixvalin.ultraslope.HandsetDeviceJobTest.until;
import static org.junit.Assert.assertEquals;

/**
 * The app links the handset at start; when the handset goes out of range the link drops, and when its
 * headset profile connects again (HeadsetPlugReceiver, from the manifest) the app links it again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Handset.Adapter.class)
public class HandsetReconnectJobTest {
    @Test
    public void droppedLinkReconnectsWhenHeadsetComesBack() throws Exception {
        Handset handset = new Handset(55, "BES:1.0.0.0.0");
        AppDriver app = HandsetDeviceJobTest.openMyDevice(handset);
        assertEquals("已连接", app.text("tv_un_con"));
        handset.drop();
        until(app, () -> "未连接".equals(app.text("tv_un_con")), 15000);
        handset.comeBack();
        until(app, () -> "已连接".equals(app.text("tv_un_con")), 15000);
        until(app, SppConnectHelper.getInstance()::isConnected, 5000);
    }
}
