/*
 * Logs in by SMS code from the login screen's code-login link. A code that differs from the one
 * sent must leave the app on VerLoginActivity with the server's message as its toast. The right
 * code then opens the main screen.
 */
package com.ixvalin.ultraslope;

import com.hyphenate.easeim.MainActivity;
import com.ixvalin.ultraslope.ui.login.VerLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Log in with an SMS code (login screen → code login); a wrong code is refused first. */
@RunWith(RobolectricTestRunner.class)
public class SmsLoginJobTest {

    @Test
    public void wrongCodeStaysThenRightCodeOpensMain() {
        TestServer server = TestServer.start();
        String phone = TestServer.newPhone();
        server.newUser(phone, "secret1", "Ann");
        AppDriver app = SignIn.toLogin().tap("tv_ver_login");
        app.waitFor(VerLoginActivity.class, 10000);
        app.type("et_tel", phone).tap("tv_ver_code");
        String code = server.smsCode("+86" + phone);
        SignIn.settle(app);
        // Picks a code sure to differ from the real one: "000000" unless that is what was sent,
        // then "111111".
        String wrong = code.equals("000000") ? "111111" : "000000";

        app.type("et_ver_code", wrong).tap("iv_agree").tap("tv_login").idle(2000);
        assertTrue(app.top() instanceof VerLoginActivity);
        // The expected toast is the msg the server itself returns for the same wrong code.
        assertEquals(server.call("POST", "app/user/loginWithSms", Map.of("phone", phone, "code", wrong,
                "prefix", "+86"), null).get("msg").getAsString(), app.toast());

        // The phone and agreement tick are still set, so only the code changes.
        app.type("et_ver_code", code).tap("tv_login");
        app.waitFor(MainActivity.class, 15000);
    }
}
