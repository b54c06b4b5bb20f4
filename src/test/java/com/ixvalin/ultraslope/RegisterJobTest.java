/*
 * Registers through the app from the login screen's Register link. typeRegister does the steps
 * both tests share: it types a fresh phone, asks for a code, reads the one the server sent and
 * submits. A new phone must go on to set a password and reach profile completion, and the account
 * is then proven by logging in over the API. A phone that already has an account must stay on
 * RegisterActivity and show the server's own message.
 */
package com.ixvalin.ultraslope;

import com.ixvalin.ultraslope.ui.login.CompletePersonalInfoActivity;
import com.ixvalin.ultraslope.ui.login.RegisterActivity;
import com.ixvalin.ultraslope.ui.login.SetPwdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Register with phone, SMS code and password, from the login screen's Register link. */
@RunWith(RobolectricTestRunner.class)
public class RegisterJobTest {

    /** Opens Register, types the phone, asks for a code and types the one the server sent. */
    private static AppDriver typeRegister(TestServer server, String phone) {
        AppDriver app = SignIn.toLogin().tap("layout_register");
        app.waitFor(RegisterActivity.class, 10000);
        // The code exists only once tv_ver_code has asked for it, so the tap must come before
        // smsCode.
        app.type("et_tel", phone).tap("tv_ver_code");
        String code = server.smsCode("+86" + phone);
        // settle waits for the request's loading dialog to close so it does not take the typed
        // code or the taps.
        return SignIn.settle(app).type("et_ver_code", code).tap("iv_agree").tap("tv_register");
    }

    @Test
    public void newPhoneRegistersAndGoesToProfileCompletion() {
        TestServer server = TestServer.start();
        String phone = TestServer.newPhone();
        AppDriver app = typeRegister(server, phone);
        app.waitFor(SetPwdActivity.class, 10000);
        app.type("et_pwd", "secret1").type("et_confirm_pwd", "secret1").tap("tv_confirm");
        app.waitFor(CompletePersonalInfoActivity.class, 15000);
        // An API login with the new password answers code "200" only if the account was really
        // created.
        assertEquals("200", server.call("POST", "app/user/login", Map.of("prefix", "+86", "username", phone,
                "password", "secret1"), null).get("code").getAsString());
    }

    @Test
    public void registeredPhoneIsRefusedWithServerMessage() {
        TestServer server = TestServer.start();
        String phone = TestServer.newPhone();
        server.newUser(phone, "secret1", "Ann");
        // Two seconds for the refusal to come back before checking where the app stands.
        AppDriver app = typeRegister(server, phone).idle(2000);
        assertTrue(app.top() instanceof RegisterActivity);
        // The expected toast is not written here; it is the msg the server's verify call returns
        // for the same registered phone, so the test follows the server's wording.
        assertEquals(server.call("POST", "app/user/verify", Map.of("phone", phone, "prefix", "+86", "type", "1",
                "code", "000000"), null).get("msg").getAsString(), app.toast());
    }
}
