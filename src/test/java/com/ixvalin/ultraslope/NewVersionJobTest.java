package com.ixvalin.ultraslope;

import com.ixvalin.ultraslope.ui.mine.CheckVersionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Check for an update, newer: with 1.2.0.0 as the server's newest release, Me → Version →
 * check shows the update dialog, whose Update fetches the package the server holds, and the red dot on Me.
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
        app.tap("layout_updata").waitForText("发现新版本 1.2.0.0", 15000);
        app.tap("立即更新");
        for (int i = 0; i < 150 && !"已下载 ultraslope-1.2.0.0.apk".equals(app.toast()); i++) app.idle(100);
        assertEquals("已下载 ultraslope-1.2.0.0.apk", app.toast());
        app.tap("iv_back").background().foreground();
        assertTrue(app.find("iv_about_red").isShown());
    }
}
