/*
 * Creates a user on the local server under the +49 prefix and gives it a nickname, then drives the
 * app from login to the area-code picker, taps a list entry and logs in with that phone and
 * password. The test passes only if the login screen shows +49 after picking and the login reaches
 * MainActivity.
 */
package com.ixvalin.ultraslope;

import com.hyphenate.easeim.MainActivity;
import com.ixvalin.ultraslope.ui.login.AreaCodeActivity;
import com.ixvalin.ultraslope.ui.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertEquals;

/** Pick a country dialling code from the server's list; it shows on login and is sent. */
@RunWith(RobolectricTestRunner.class)
public class AreaCodeJobTest {

    @Test
    public void pickedCodeShowsAndLogsInThatCountrysPhone() {
        TestServer server = TestServer.start();
        String phone = TestServer.newPhone();
        String token = SignIn.preUser(server, "+49", phone, "secret1");
        String id = server.call("GET", "app/user/getCurrentUser", null, token).getAsJsonObject("data")
                .get("id").getAsString();
        // The nickname is set through the server, not the app; the test then expects login to go
        // straight to MainActivity rather than to the profile screen that a bare preUser login
        // reaches in CompleteProfileJobTest.
        server.call("POST", "app/user/" + id + "/modify", Map.of("nickname", "Dora"), token);

        AppDriver app = SignIn.toLogin().tap("tv_area_code");
        app.waitFor(AreaCodeActivity.class, 10000);
        app.waitForText("德国", 10000).tap("德国");
        app.waitFor(LoginActivity.class, 10000);
        assertEquals("+49", app.text("tv_area_code"));

        SignIn.withPassword(app, phone, "secret1");
        app.waitFor(MainActivity.class, 15000);
    }
}
