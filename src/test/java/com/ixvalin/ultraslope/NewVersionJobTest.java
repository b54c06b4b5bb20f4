package com.ixvalin.ultraslope;

import com.ixvalin.ultraslope.ui.mine.CheckVersionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/**
 * J72 (check for an update), newer: with 1.2.0.0 as the server's newest release, Me → Version →
 * check shows the update dialog and the red dots, here and back on Me.
 */
@RunWith(RobolectricTestRunner.class)
public class NewVersionJobTest {
    static {
        System.setProperty("server.args", "-Dversion.last=1.2.0.0");
    }

    @Test
    public void newerVersionShowsUpdateDialog() {
        AppDriver app = MeSteps.signedInOnMe();
        app.tap("layout_version").waitFor(CheckVersionActivity.class, 10000);
        app.tap("layout_updata").waitForText("New version 1.2.0.0", 15000);
        assertTrue(app.find("Update").isShown());
        app.tap("Later").tap("iv_back").home().front();
        assertTrue(app.find("iv_about_red").isShown());
    }
}
