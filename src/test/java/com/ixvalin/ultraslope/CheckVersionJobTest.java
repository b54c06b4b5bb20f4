package com.ixvalin.ultraslope;

import com.ixvalin.ultraslope.ui.mine.CheckVersionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** Check for an update, up to date: the server's newest version equals the app's, so Me → Version says so. */
@RunWith(RobolectricTestRunner.class)
public class CheckVersionJobTest {

    @Test
    public void equalVersionSaysUpToDate() {
        AppDriver app = MeSteps.signedInOnMe();
        assertFalse(app.find("iv_about_red").isShown());
        app.tap("layout_version").waitFor(CheckVersionActivity.class, 10000);
        app.tap("layout_updata");
        String upToDate = app.app().getString(R.string.check_version_new);
        for (int i = 0; i < 150 && !upToDate.equals(app.toast()); i++) app.idle(100);
        assertEquals(upToDate, app.toast());
        assertNull(app.dialog());
    }
}
