/*
 * Edits the nickname and then the signature from PersonalInfo, each save returning there. Both
 * values are then checked through ProfileFlow's me() and on the Me and PersonalInfo screens.
 */
package com.ixvalin.ultraslope;

import com.ixvalin.ultraslope.ui.login.ModifyNickNameActivity;
import com.ixvalin.ultraslope.ui.login.ModifySignActivity;
import com.ixvalin.ultraslope.ui.mine.PersonalInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** Change nickname and change signature, from PersonalInfo; both reach the server and show on Me and PersonalInfo. */
@RunWith(RobolectricTestRunner.class)
public class NicknameSignatureJobTest {

    @Test
    public void nicknameAndSignatureReachServerAndScreens() {
        ProfileFlow f = new ProfileFlow();
        AppDriver app = f.info();
        f.tap("layout_nickname");
        app.waitFor(ModifyNickNameActivity.class, 5000);
        app.type("et_nickname", "Bea").tap("tv_right");
        app.waitFor(PersonalInfoActivity.class, 10000);
        f.tap("layout_sign");
        app.waitFor(ModifySignActivity.class, 5000);
        app.type("et_sign", "Hello hills").tap("tv_right");
        app.waitFor(PersonalInfoActivity.class, 10000);
        assertEquals("Bea", f.me().get("nickname").getAsString());
        assertEquals("Hello hills", f.me().get("signature").getAsString());

        // Leaving and reopening the screens checks that they show the new values when shown
        // afresh, not only right after editing.
        f.backToMe();
        assertEquals("Bea", app.text("tv_name"));
        f.info();
        assertEquals("Bea", app.text("tv_nickname"));
        assertEquals("Hello hills", app.text("tv_sign"));
    }
}
