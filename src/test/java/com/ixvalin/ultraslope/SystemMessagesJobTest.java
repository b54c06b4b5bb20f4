package com.ixvalin.ultraslope;

import com.ixvalin.ultraslope.ui.mine.MsgActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * System messages: the message the server holds raises Me's red dot, shows in the list and
 * opens in full; once the list was seen the dot goes.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemMessagesJobTest {

    @Test
    public void serverMessageRaisesDotListsAndOpens() {
        AppDriver app = MeSteps.signedInOnMe();
        assertTrue(MeSteps.waitShown(app, "iv_msgred", true).find("iv_msgred").isShown());

        app.tap("layout_msg").waitFor(MsgActivity.class, 10000);
        app.waitForText("【系统】欢迎使用", 15000).tap("【系统】欢迎使用");
        SignIn.settle(app).waitForText("欢迎使用本应用，长按对讲键即可在上坡模式中通话。", 15000);

        app.tap("确定").tap("iv_back").background().foreground();
        assertFalse(MeSteps.waitShown(app, "iv_msgred", false).find("iv_msgred").isShown());
    }
}
