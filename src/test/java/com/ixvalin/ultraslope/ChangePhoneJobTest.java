/*
 * Changes the signed-in user's phone on the personal info screen. It requests an SMS code for a
 * fresh number and submits a wrong code, then submits the real code read back from the server.
 * Success is checked in the server's user record and again on the personal info screen after
 * reopening it.
 */
package com.ixvalin.ultraslope;

import com.ixvalin.ultraslope.ui.mine.ModifyAppMobileActivity;
import com.ixvalin.ultraslope.ui.mine.PersonalInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Change the phone number from PersonalInfo with an SMS code; a wrong code is refused. */
@RunWith(RobolectricTestRunner.class)
public class ChangePhoneJobTest {

    @Test
    public void wrongCodeRefusedThenChanged() {
        ProfileFlow f = new ProfileFlow();
        AppDriver app = f.info();
        f.tap("layout_mobile");
        app.waitFor(ModifyAppMobileActivity.class, 5000);
        String phone = TestServer.newPhone();
        app.type("et_tel", phone).tap("tv_ver_code").idle(1500);
        String code = f.server.smsCode(app.text("tv_area_code") + phone);
        // The wrong code can never match: 111111 if the real code is 000000, otherwise 000000.
        app.type("et_ver_code", code.equals("000000") ? "111111" : "000000").tap("tv_confirm").idle(1500);
        assertTrue(app.toast(), app.toast().contains("验证码"));
        assertTrue(app.top() instanceof ModifyAppMobileActivity);

        app.type("et_ver_code", code).tap("tv_confirm");
        app.waitFor(PersonalInfoActivity.class, 10000);
        assertTrue(f.me().get("phone").getAsString().endsWith(phone));
        f.backToMe();
        f.info();
        assertTrue(app.text("tv_mobile").endsWith(phone));
    }
}
