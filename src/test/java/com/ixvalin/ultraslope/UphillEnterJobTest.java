package com.ixvalin.ultraslope;

import com.hyphenate.chat.EMClient;
import com.hyphenate.easeim.MainActivity;
import com.hyphenate.easeim.section.chat.activity.UpHillModeChatActivity;
import com.ixvalin.ultraslope.ui.home.SelectUpHillActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Enter uphill mode on a group from the main screen's uphill button: after the first use (the guide's
 * self test, then exit), the button opens the picker without the guide; picking the group makes AgoraService
 * join its ".L" channel with a server token, and the others see Ann there.
 */
@RunWith(RobolectricTestRunner.class)
public class UphillEnterJobTest {
    @Test
    public void enterUphillJoinsTheGroupChannel() {
        UphillFixture f = new UphillFixture().signedIn();
        f.app.tap("tab_uphill").waitFor(SelectUpHillActivity.class, 10000);
        f.app.tap("tv_ok");
        UpHillModeChatActivity self = f.app.waitFor(UpHillModeChatActivity.class, 10000);
        // the self test's own channel is joined before the person leaves it
        f.until(() -> f.channel() != null && f.channel().endsWith(".L"), 20000, "the self test's channel");
        f.closeTips();
        self.findViewById(com.ralnoria.common.R.id.tv_left).performClick();
        f.app.idle(300).tap("tv_confirm").waitFor(SelectUpHillActivity.class, 10000);
        f.app.tap("iv_back").waitFor(MainActivity.class, 10000);
        // AgoraService joins the chats' own channels again, a second apart; a person takes that long before the next tap
        long back = System.currentTimeMillis();
        f.until(() -> System.currentTimeMillis() - back > 2500 && f.channel() != null && !f.channel().endsWith(".L"), 20000, "back in the chats' channels");

        // a dissolved group's chat stays listed, with no name, in the picker and its search
        String g2 = f.server.call("POST", "app/group", Map.of("ids", f.annId), f.bobToken).getAsJsonObject("data").get("groupId").getAsString();
        ImPhone bob = new ImPhone(f.me(f.bobToken));
        bob.send("GroupChat", g2, "TXT", Map.of("text", "hi"), Map.of());
        f.until(() -> EMClient.getInstance().chatManager().getConversation(g2) != null, 15000, "the second group's chat");
        bob.im("groups/destroy", Map.of("id", g2));
        f.until(() -> EMClient.getInstance().groupManager().getGroup(g2) == null, 15000, "the second group dissolved");

        f.app.tap("tab_uphill").waitFor(SelectUpHillActivity.class, 10000);
        assertNull(f.app.describe(), f.app.dialog());
        f.app.type("query", "Bob").idle(300).tap("Bob、Ann").tap("tv_right").waitFor(UpHillModeChatActivity.class, 10000);
        f.until(() -> (f.gid + ".L").equals(f.channel()), 20000, "joined " + f.gid + ".L");
        assertTrue(f.engine().getToken(), f.engine().getToken().startsWith("lt1."));
        f.until(() -> f.online(f.gid).contains(f.annId), 10000, "Ann in the presence list");
    }
}
