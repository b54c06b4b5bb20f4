package com.ixvalin.ultraslope;

import com.hyphenate.easeim.MainActivity;
import com.ixvalin.ultraslope.ui.login.LoginActivity;
import com.ixvalin.ultraslope.ui.mine.MyDeviceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothDevice;

import static org.junit.Assert.assertEquals;

/**
 * My device (from Me) shows the handset the app linked at start as connected; after disconnect and connect it
 * shows the battery the handset reports and the firmware version its OTA SDK reads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Handset.Adapter.class)
public class HandsetDeviceJobTest {
    @Test
    public void myDeviceDisconnectsConnectsAndShowsBatteryAndVersion() {
        AppDriver app = openMyDevice(new Handset(76, "BES:1.0.0.0.0"));
        assertEquals("已连接", app.text("tv_un_con"));
        app.tap("tv_connectiondevice").idle(900).tap("tv_confirm");
        until(app, () -> "未连接".equals(app.text("tv_un_con")), 15000);
        ShadowBluetoothDevice.reset(); // the next RFCOMM link gets a socket of its own
        app.idle(900).tap("tv_connectiondevice");
        until(app, () -> app.texts().contains("版本：1.0.00(已更新至最新版本)"), 15000);
        assertEquals("已连接", app.text("tv_un_con"));
        assertEquals("76%", app.text("tv_draw_percent"));
    }

    /** Signs a new user in with the handset around and opens My device from Me. */
    static AppDriver openMyDevice(Handset handset) {
        TestServer server = TestServer.start();
        String phone = TestServer.newPhone();
        server.newUser(phone, "secret1", "Ann");
        AppDriver app = new AppDriver().launch().tap("btn_agree");
        app.waitFor(LoginActivity.class, 10000);
        app.type("et_tel", phone).type("et_pwd", "secret1").tap("iv_agree").tap("tv_login");
        app.waitFor(MainActivity.class, 15000);
        app.tap("tab_me").idle(1500).tap("layout_device");
        app.waitFor(MyDeviceActivity.class, 10000);
        return app;
    }

    static void until(AppDriver app, java.util.function.BooleanSupplier ok, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (!ok.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out on " + app.describe());
            app.idle(200);
        }
    }
}
