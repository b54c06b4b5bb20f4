/*
 * Drives a new user from the first launch through registration, login and the profile step to the
 * Bluetooth boot screen, then makes the simulated handset appear and checks that the app links it.
 * The user is registered over the API before launch, so the app only logs in, and the handset
 * starts out of range so that only the boot screen's search can connect it.
 */
package com.ixvalin.ultraslope;

import com.hyphenate.easeim.MainActivity;
import com.ixvalin.ultraslope.ui.login.BluetoothBootActivity;
import com.ixvalin.ultraslope.ui.login.CompletePersonalInfoActivity;
import com.ixvalin.ultraslope.ui.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import io.agora.blue.wela.SppConnectHelper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * After completing the profile, the boot screen searches; when discovery finds the bonded handset it connects
 * it and opens Main.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = Handset.Adapter.class)
public class HandsetPairJobTest {
    @Test
    public void bootScreenConnectsBondedHandset() {
        TestServer server = TestServer.start();
        String phone = TestServer.newPhone();
        // A code is requested first because register takes the code the server issued for "+86"
        // plus the phone, which smsCode reads back.
        server.call("POST", "app/user/getValidCode", Map.of("phone", phone, "prefix", "+86"), null);
        server.call("POST", "app/user/register", Map.of("phone", phone, "prefix", "+86", "password", "secret1",
                "deviceNo", "test", "code", server.smsCode("+86" + phone)), null);
        Handset handset = new Handset(80, "BES:1.0.0.0.0");
        handset.headset(false); // out of range until the boot screen searches
        AppDriver app = new AppDriver().launch().tap("btn_agree");
        app.waitFor(LoginActivity.class, 10000);
        app.type("et_tel", phone).type("et_pwd", "secret1").tap("iv_agree").tap("tv_login");
        app.waitFor(CompletePersonalInfoActivity.class, 15000);
        app.type("et_nickname", "Ann").tap("tv_next");
        app.waitFor(BluetoothBootActivity.class, 15000);
        // Checked before the handset is found, so the link asserted at the end can only come from
        // discovery.
        assertFalse(SppConnectHelper.getInstance().isConnected());
        // Gives the boot screen a second to start searching before the handset shows up.
        app.idle(1000);
        handset.found();
        app.waitFor(MainActivity.class, 15000);
        assertTrue(SppConnectHelper.getInstance().isConnected());
    }
}
