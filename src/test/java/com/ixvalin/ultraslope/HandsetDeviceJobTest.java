package com.ixvalin.ultraslope;

import com.hyphenate.easeim.MainActivity;
import com.ixvalin.ultraslope.ui.login.LoginActivity;
import com.ixvalin.ultraslope.ui.mine.MyDeviceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * J64: My device shows the handset connected with the battery and version it reports; disconnect and connect work.
 * J65: a newer firmware on the server shows the update badge, and the update runs to its end with progress.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = Handset.Adapter.class)
public class HandsetDeviceJobTest {
    @Test
    public void j64j65MyDeviceConnectsAndUpdatesFirmware() {
        TestServer server = TestServer.start();
        String phone = TestServer.newPhone();
        server.newUser(phone, "secret1", "Ann");
        new Handset(76, "BES:0.0.9.0.0");
        AppDriver app = new AppDriver().launch().tap("btn_agree");
        app.waitFor(LoginActivity.class, 10000);
        app.type("et_tel", phone).type("et_pwd", "secret1").tap("iv_agree").tap("tv_login");
        app.waitFor(MainActivity.class, 15000);
        app.tap("tab_me").idle(1500).tap("layout_device");
        app.waitFor(MyDeviceActivity.class, 10000);
        until(app, () -> app.texts().contains("版本：0.0.90(待更新)"), 15000);
        assertEquals("已连接", app.text("tv_un_con"));
        assertEquals("76%", app.text("tv_draw_percent"));
        // disconnect, then connect again
        app.tap("tv_connectiondevice");
        app.idle(900).tap("tv_confirm");
        until(app, () -> "未连接".equals(app.text("tv_un_con")), 15000);
        org.robolectric.shadows.ShadowBluetoothDevice.reset(); // the shadow's next RFCOMM socket
        app.idle(900).tap("tv_connectiondevice");
        until(app, () -> "已连接".equals(app.text("tv_un_con")), 15000);
        until(app, () -> app.find("tv_updev").isShown(), 15000);
        // J65: the update downloads the server's firmware and sends it to the handset
        app.idle(900).tap("tv_updev");
        until(app, () -> "OTA升级成功".equals(app.toast()), 30000);
        assertTrue(com.ralnoria.common.util.PreferenceManager.getInstance().isOtaUpdatedTip());
    }

    static void until(AppDriver app, java.util.function.BooleanSupplier ok, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (!ok.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out on " + app.describe());
            app.idle(200);
        }
    }
}
