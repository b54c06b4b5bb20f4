/*
 * Runs two login cases against the local server, each with a user created over the API first. The
 * right password reaches the main screen, and a wrong one keeps the login screen and shows the
 * server's own error text as a toast.
 */
package com.ixvalin.ultraslope;

import com.hyphenate.easeim.MainActivity;
import com.ixvalin.ultraslope.ui.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Log in with phone and password, from the app's start against the local server. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {
    private TestServer server;

    @Before
    public void startServer() {
        server = TestServer.start();
    }

    @Test
    public void loginWithRightPasswordOpensMain() {
        String phone = TestServer.newPhone();
        server.newUser(phone, "secret1", "Ann");
        AppDriver app = SignIn.withPassword(SignIn.toLogin(), phone, "secret1");
        app.waitFor(MainActivity.class, 15000);
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStays() {
        String phone = TestServer.newPhone();
        server.newUser(phone, "secret1", "Ann");
        AppDriver app = SignIn.withPassword(SignIn.toLogin(), phone, "wrong-pw");
        app.idle(2000);
        assertTrue(app.top() instanceof LoginActivity);
        // The expected toast comes from repeating the same login request directly, so the test
        // follows whatever message the server returns instead of a fixed string.
        assertEquals(server.call("POST", "app/user/login", java.util.Map.of("prefix", "+86", "username", phone,
                "password", "wrong-pw"), null).get("msg").getAsString(), app.toast());
    }
}
