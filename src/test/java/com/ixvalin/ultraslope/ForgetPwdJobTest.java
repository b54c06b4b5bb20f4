/*
 * Resets a forgotten password by SMS and proves it took effect. A user is created on the server
 * with password secret1. The test then drives Login, Forgot password, SMS code and New password in
 * the app. It checks directly against the server that the old password is now refused, and finally
 * signs in through the app with the new password.
 */
package com.ixvalin.ultraslope;

import com.hyphenate.easeim.MainActivity;
import com.ixvalin.ultraslope.ui.login.ForgetPwdActivity;
import com.ixvalin.ultraslope.ui.login.ForgetPwdSetPwdActivity;
import com.ixvalin.ultraslope.ui.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertEquals;

/** Reset a forgotten password by SMS from the login screen, then log in with the new one. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPwdJobTest {

    @Test
    public void resetBySmsThenLoginWithNewPassword() {
        TestServer server = TestServer.start();
        String phone = TestServer.newPhone();
        server.newUser(phone, "secret1", "Ann");
        AppDriver app = SignIn.toLogin().tap("tv_forget_pwd");
        app.waitFor(ForgetPwdActivity.class, 10000);
        app.type("et_tel", phone).tap("tv_ver_code");
        // The code is read from the server under "+86" plus the phone number, which is the prefix
        // the app sends with the request.
        String code = server.smsCode("+86" + phone);
        SignIn.settle(app).type("et_ver_code", code).tap("tv_next");
        app.waitFor(ForgetPwdSetPwdActivity.class, 10000);
        app.type("et_pwd", "newpass2").type("et_confirm_pwd", "newpass2").tap("tv_confirm");
        app.waitFor(LoginActivity.class, 10000);
        // This login call skips the app, so it checks the server's own state: the old password
        // must now fail with the wrong-password message.
        assertEquals("密码错误", server.call("POST", "app/user/login", Map.of("prefix", "+86", "username", phone,
                "password", "secret1"), null).get("msg").getAsString());

        SignIn.withPassword(app, phone, "newpass2");
        app.waitFor(MainActivity.class, 15000);
    }
}
