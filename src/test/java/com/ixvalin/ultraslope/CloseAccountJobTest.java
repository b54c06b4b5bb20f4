/*
 * Closes the signed-in account from the account security screen with its password, confirms the
 * dialog and expects the app to return to login. Registering the same phone again on the server
 * must then succeed.
 */
package com.ixvalin.ultraslope;

import com.ixvalin.ultraslope.ui.login.LoginActivity;
import com.ixvalin.ultraslope.ui.mine.CloseAccountActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNotNull;

/** Close the account from Account security; the app logs out and the phone can register again. */
@RunWith(RobolectricTestRunner.class)
public class CloseAccountJobTest {

    @Test
    public void closingLogsOutAndFreesThePhone() {
        ProfileFlow f = new ProfileFlow();
        AppDriver app = f.app;
        f.tap("layout_set");
        f.tap("layout_account");
        f.tap("btn_remove_account");
        app.waitFor(CloseAccountActivity.class, 5000);
        app.type("et_pwd", "secret1");
        f.tap("btn_next");
        f.tap("btn_close_account");
        // Taps the confirm dialog's button by its text.
        app.tap("确定");
        app.waitFor(LoginActivity.class, 15000);
        assertNotNull(f.server.newUser(f.phone, "secret2", "Again"));
    }
}
