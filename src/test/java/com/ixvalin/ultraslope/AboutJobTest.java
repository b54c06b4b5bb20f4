/*
 * Robolectric journey test: from the signed-in Me screen it taps through Settings to the About
 * activity, then checks the screen title text and the URL that the page's WebView last loaded.
 */
package com.ixvalin.ultraslope;

import android.webkit.WebView;

import com.ixvalin.ultraslope.ui.mine.AboutActivity;
import com.ixvalin.ultraslope.ui.mine.SetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** About us: Me → Settings → About us opens the company's page. */
@RunWith(RobolectricTestRunner.class)
public class AboutJobTest {

    @Test
    public void aboutUsOpensCompanyPage() {
        AppDriver app = MeSteps.signedInOnMe();
        // Each tap idles and then waits up to 10 seconds for the expected activity to be on top.
        app.tap("layout_set").waitFor(SetActivity.class, 10000);
        AboutActivity about = app.tap("layout_about").waitFor(AboutActivity.class, 10000);
        assertEquals("关于我们", app.text("tv_title_name"));
        assertEquals("https://www.company.example/", shadowOf((WebView) about.findViewById(R.id.wv_content)).getLastLoadedUrl());
    }
}
