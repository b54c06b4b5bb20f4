/*
 * Walks the settings hub from Me: account security, message notice and about each open and go back
 * to SetActivity. Logout, confirmed in its dialog, must return to login and drop the stored token.
 * Every move between screens goes through f.tap so that two quick taps are not dropped by the
 * double-click guard.
 */
package com.ixvalin.ultraslope;

import com.ixvalin.ultraslope.ui.login.LoginActivity;
import com.ixvalin.ultraslope.ui.mine.AboutActivity;
import com.ixvalin.ultraslope.ui.mine.AccountSecurityActivity;
import com.ixvalin.ultraslope.ui.mine.MsgNoticeActivity;
import com.ixvalin.ultraslope.ui.mine.SetActivity;
import com.ralnoria.common.util.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;

/** The settings hub from Me's layout_set leads to its screens and logs out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsHubJobTest {

    @Test
    public void hubOpensItsScreensAndLogsOut() {
        ProfileFlow f = new ProfileFlow();
        AppDriver app = f.app;
        f.tap("layout_set");
        app.waitFor(SetActivity.class, 5000);
        f.tap("layout_account");
        app.waitFor(AccountSecurityActivity.class, 5000);
        f.tap("iv_back");
        f.tap("layout_msg_notice");
        app.waitFor(MsgNoticeActivity.class, 5000);
        f.tap("iv_back");
        f.tap("layout_about");
        app.waitFor(AboutActivity.class, 5000);
        f.tap("iv_back");
        app.waitFor(SetActivity.class, 5000);
        f.tap("btn_logout");
        // The dialog's confirm button, found by its text.
        app.tap("确定");
        app.waitFor(LoginActivity.class, 10000);
        // The token must be gone, not just the screen changed, or a relaunch would skip login.
        assertFalse(CommonUtils.isHaveToken(app.app()));
    }
}
