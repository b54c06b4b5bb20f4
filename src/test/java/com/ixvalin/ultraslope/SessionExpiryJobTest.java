package com.ixvalin.ultraslope;

import com.hyphenate.easeim.MainActivity;
import com.ixvalin.ultraslope.ui.login.LoginActivity;
import com.ralnoria.common.util.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Expiry: the password is reset from another phone, which ends this phone's session; the
 * next call (opening the Me tab) gets a 401, the token is dropped and the app returns to login.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionExpiryJobTest {

    @Test
    public void sessionEndedElsewhereReturnsToLogin() {
        TestServer server = TestServer.start();
        String phone = TestServer.newPhone();
        server.newUser(phone, "secret1", "Ann");
        AppDriver app = SignIn.withPassword(SignIn.toLogin(), phone, "secret1");
        app.waitFor(MainActivity.class, 15000);

        assertEquals("200", SignIn.resetPassword(server, phone, "other22").get("code").getAsString());
        app.tap("tab_me");
        app.waitFor(LoginActivity.class, 10000);
        assertFalse(CommonUtils.isHaveToken(app.app()));
    }
}
