package com.ixvalin.ultraslope;

import com.ixvalin.ultraslope.ui.mine.FeedBackActivity;
import com.ixvalin.ultraslope.ui.mine.HelpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Feedback: Me → Help → Feedback refuses an empty text; a sent one shows in the list with
 * the reply the server holds.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedBackJobTest {

    @Test
    public void emptyIsRefusedSentShowsWithReply() {
        AppDriver app = MeSteps.signedInOnMe();
        app.tap("layout_help").waitFor(HelpActivity.class, 10000);
        app.tap("layout_feedback").waitFor(FeedBackActivity.class, 10000);

        SignIn.settle(app).type("et_content", "  ").tap("tv_right");
        assertEquals("请输入反馈内容", app.toast());
        assertFalse(app.texts().contains("回复:感谢您的反馈，我们会尽快处理。"));

        app.type("et_content", "地图加载太慢").tap("tv_right");
        app.waitForText("地图加载太慢", 15000).waitForText("回复:感谢您的反馈，我们会尽快处理。", 15000);
    }
}
