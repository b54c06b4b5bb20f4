/*
 * Signs a new user in, opens the settings screen from the Me tab, taps log out and confirms, then
 * checks that both the app's stored token and the IM client's login are gone.
 */
package com.ixvalin.ultraslope;

import com.hyphenate.chat.EMClient;
import com.hyphenate.easeim.MainActivity;
import com.ixvalin.ultraslope.ui.login.LoginActivity;
import com.ixvalin.ultraslope.ui.mine.SetActivity;
import com.ralnoria.common.util.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;

/** Log out: Me → Settings → Log out, confirmed, drops the session and opens login. */
@RunWith(RobolectricTestRunner.class)
public class LogoutJobTest {

    @Test
    public void logoutFromSettingsReturnsToLogin() {
        TestServer server = TestServer.start();
        String phone = TestServer.newPhone();
        server.newUser(phone, "secret1", "Ann");
        AppDriver app = SignIn.withPassword(SignIn.toLogin(), phone, "secret1");
        app.waitFor(MainActivity.class, 15000);

        app.tap("tab_me").tap("layout_set");
        app.waitFor(SetActivity.class, 10000);
        // The confirm button is found by its string resource text, so the tap matches the label
        // the app is showing.
        app.tap("btn_logout").tap(app.app().getString(R.string.confirm));
        app.waitFor(LoginActivity.class, 10000);
        // The app token and the IM login are separate sessions, so each is checked on its own.
        assertFalse(CommonUtils.isHaveToken(app.app()));
        assertFalse(EMClient.getInstance().isLoggedInBefore());
    }
}
