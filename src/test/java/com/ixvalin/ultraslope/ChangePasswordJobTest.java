/*
 * Walks a signed-in user from Me through settings to the password screen and submits a wrong old
 * password, expecting the refusal toast while the screen stays open. It then submits the right
 * one. The new password is checked directly against the server's login endpoint, not through the
 * app.
 */
package com.ixvalin.ultraslope;

import com.ixvalin.ultraslope.ui.mine.AccountSecurityActivity;
import com.ixvalin.ultraslope.ui.mine.ModifyAppPwdActivity;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Change the password from Settings > Account security; a wrong old password is refused. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordJobTest {

    @Test
    public void wrongOldRefusedThenChanged() {
        ProfileFlow f = new ProfileFlow();
        AppDriver app = f.app;
        f.tap("layout_set");
        f.tap("layout_account");
        app.waitFor(AccountSecurityActivity.class, 5000);
        f.tap("layout_modify_pwd");
        app.waitFor(ModifyAppPwdActivity.class, 5000);
        app.type("et_old_pwd", "nope123").type("et_pwd", "newpass1").type("et_confirm_pwd", "newpass1").tap("tv_right");
        app.idle(2000);
        assertEquals("密码错误", app.toast());
        assertTrue(app.top() instanceof ModifyAppPwdActivity);

        // Only the old-password field is retyped; the new and confirm fields still hold newpass1
        // from the first try.
        app.type("et_old_pwd", "secret1");
        f.tap("tv_right");
        app.waitFor(AccountSecurityActivity.class, 10000);
        Map<String, String> login = Map.of("prefix", "+86", "username", f.phone, "password", "newpass1");
        assertEquals("200", f.server.call("POST", "app/user/login", login, null).get("code").getAsString());
    }
}
