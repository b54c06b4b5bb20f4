package com.ixvalin.ultraslope;

import com.ixvalin.ultraslope.ui.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertTrue;

/**
 * Buy the handset. My device's "购买设备" opens the web page; Me's "购买设备" asks the served WeChat
 * SDK to launch the shop's mini program (no WeChat app on this device, so the SDK refuses the request: its log).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Handset.Adapter.class)
public class HandsetBuyJobTest {
    @Test
    public void buyFromMyDeviceAndFromMe() {
        AppDriver app = HandsetDeviceJobTest.openMyDevice(new Handset(50, "BES:1.0.0.0.0"));
        app.tap("layout_purchase_device");
        app.waitFor(WebActivity.class, 10000);
        app.tap("iv_back").idle(300).tap("iv_back").idle(500);
        app.tap("layout_buy").idle(500);
        assertTrue(ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream().anyMatch(l -> l.msg.startsWith("sendReq")));
    }
}
