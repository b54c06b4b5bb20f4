package com.ixvalin.ultraslope;

import com.hyphenate.easeim.MainActivity;
import com.ralnoria.common.util.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** Auto-login on start with a stored token: reopening the app goes straight to the hub. */
@RunWith(RobolectricTestRunner.class)
public class AutoLoginJobTest {

    @Test
    public void reopeningAfterLoginOpensMainWithoutLoginScreen() {
        TestServer server = TestServer.start();
        String phone = TestServer.newPhone();
        server.newUser(phone, "secret1", "Ann");
        AppDriver app = SignIn.withPassword(SignIn.toLogin(), phone, "secret1");
        app.waitFor(MainActivity.class, 15000);

        app.relaunch().waitFor(MainActivity.class, 15000);
        // the way through the login screen drops the token; the restored session keeps it
        assertTrue(CommonUtils.isHaveToken(app.app()));
    }
}
