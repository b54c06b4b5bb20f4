/*
 * The launcher's first-run privacy dialog. Agreeing must store consent and open login; declining
 * must close every activity and store nothing.
 */
package com.ixvalin.ultraslope;

import com.ixvalin.ultraslope.ui.DialogPrivacy;
import com.ixvalin.ultraslope.ui.login.LoginActivity;
import com.ralnoria.common.util.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The first-run privacy consent on the launcher screen. */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

    @Test
    public void agreeingStoresConsentAndOpensLogin() {
        AppDriver app = new AppDriver().launch();
        // On a first launch the privacy dialog shows before anything else.
        assertTrue(app.dialog() instanceof DialogPrivacy);

        app.tap("btn_agree");
        app.waitFor(LoginActivity.class, 10000);
        assertTrue(PreferenceManager.getInstance().getPrivacy());
    }

    @Test
    public void decliningLeavesTheApp() {
        AppDriver app = new AppDriver().launch();
        app.tap("btn_disagree");
        // No top activity left means the app closed itself.
        assertNull(app.top());
        assertFalse(PreferenceManager.getInstance().getPrivacy());
    }
}
