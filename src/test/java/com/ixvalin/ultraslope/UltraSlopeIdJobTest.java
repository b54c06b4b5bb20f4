/*
 * Opens the ID editor through ProfileFlow, checks both refusals by their toasts while the editor
 * stays on top, then saves a fresh ID and confirms it on the server, on Me and in personal info.
 */
package com.ixvalin.ultraslope;

import com.ixvalin.ultraslope.ui.login.ModifyUltraSlopeActivity;
import com.ixvalin.ultraslope.ui.mine.PersonalInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The UltraSlope ID refuses a short one or one starting with a digit, then saves a good one. */
@RunWith(RobolectricTestRunner.class)
public class UltraSlopeIdJobTest {

    @Test
    public void idRuleThenSaved() {
        ProfileFlow f = new ProfileFlow();
        AppDriver app = f.info();
        f.tap("layout_id");
        app.waitFor(ModifyUltraSlopeActivity.class, 5000);
        app.type("et_id", "ab12").tap("tv_right");
        assertEquals("请输入6-20位", app.toast());
        app.type("et_id", "1abcdef").tap("tv_right");
        assertEquals("不能以数字开头", app.toast());
        assertTrue(app.top() instanceof ModifyUltraSlopeActivity);

        // substring(5) keeps a new phone's last six digits, so "13800012345" gives "hill012345":
        // 10 characters, letter first, within 6-20.
        String id = "hill" + TestServer.newPhone().substring(5);
        app.type("et_id", id).tap("tv_right");
        app.waitFor(PersonalInfoActivity.class, 10000);
        // The server's record of the current user must carry the new ID before the screens are
        // checked.
        assertEquals(id, f.me().get("identifyId").getAsString());
        f.backToMe();
        assertTrue(app.text("tv_id").contains(id));
        f.info();
        assertEquals(id, app.text("tv_id"));
    }
}
