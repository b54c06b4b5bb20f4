/*
 * Walks the help pages in three levels (catalogue, topic, issue), each time waiting for the
 * server's text before tapping it, and ends on the issue's WebView.
 */
package com.ixvalin.ultraslope;

import android.webkit.WebView;

import com.ixvalin.ultraslope.ui.home.OperatorGuideActivity2;
import com.ixvalin.ultraslope.ui.home.OperatorGuideDetailActivity;
import com.ixvalin.ultraslope.ui.mine.HelpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Operator guide: Me → Help lists the server's catalogue; a topic lists its issues; an issue shows its HTML. */
@RunWith(RobolectricTestRunner.class)
public class OperatorGuideJobTest {

    @Test
    public void catalogueToIssueToItsHtml() {
        AppDriver app = MeSteps.signedInOnMe();
        app.tap("layout_help").waitFor(HelpActivity.class, 10000);
        app.waitForText("上坡模式", 15000).tap("上坡模式").waitFor(OperatorGuideActivity2.class, 10000);
        app.waitForText("如何进入上坡模式", 15000).tap("如何进入上坡模式");
        OperatorGuideDetailActivity detail = app.waitFor(OperatorGuideDetailActivity.class, 10000);
        WebView wv = detail.findViewById(R.id.wv_content);
        // The HTML loads asynchronously, so the shadow WebView is polled for up to 15 s until
        // loadDataWithBaseURL has been called, and the assertion then looks for a line of that
        // issue's content.
        for (int i = 0; i < 150 && shadowOf(wv).getLastLoadDataWithBaseURL() == null; i++) app.idle(100);
        assertTrue(shadowOf(wv).getLastLoadDataWithBaseURL().data.contains("选择“开启上坡模式”"));
    }
}
