/*
 * Ann opens one-to-one chat settings with Bob from his profile and chat screens. Muting and then
 * unmuting him must appear in and vanish from the server's silenced-user list. The avatar opens
 * his profile, and the add button makes a group with Cat, which Cat's IM account must then list
 * with Bob as a member and Ann as owner. GroupFixture supplies the users, their tokens and IM ids,
 * and a wait helper that names what it waits for.
 */
package com.ixvalin.ultraslope;

import com.hyphenate.easeim.section.chat.activity.ChatActivity;
import com.hyphenate.easeim.section.chat.activity.SingleChatSetActivity;
import com.hyphenate.easeim.section.contact.activity.ContactDetailActivity;
import com.hyphenate.easeim.section.group.activity.GroupPrePickActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertTrue;

/** One-to-one chat settings: mute this friend and back, open their profile, make a group with them. */
@RunWith(RobolectricTestRunner.class)
public class SingleChatSetJobTest {

    @Test
    public void muteFriendOpenProfileAndGroupWithThem() {
        GroupFixture f = new GroupFixture();
        AppDriver app = f.signIn();
        app.tap("tab_contacts");
        GroupFixture.await(app, "friends listed", () -> app.texts().contains("Bob"));
        app.tap("Bob").waitFor(ContactDetailActivity.class, 10000);
        app.tap("btn_chat").waitFor(ChatActivity.class, 10000);
        app.tap("iv_right").waitFor(SingleChatSetActivity.class, 10000);

        app.tap("iv_switch");
        // The id is matched with its quotes in the JSON text so that an id such as 1 does not
        // match inside 12.
        GroupFixture.await(app, "Bob muted", () -> silencedUsers(f).contains("\"" + f.ids[1] + "\""));
        app.tap("iv_switch");
        GroupFixture.await(app, "Bob unmuted", () -> !silencedUsers(f).contains("\"" + f.ids[1] + "\""));

        // The first avatar in the settings is Bob's, so his profile must open.
        app.tap("iv_avatar1").waitFor(ContactDetailActivity.class, 10000);
        assertTrue(app.describe(), app.texts().contains("Bob"));
        app.tap("iv_back").waitFor(SingleChatSetActivity.class, 10000);

        app.tap("iv_add").waitFor(GroupPrePickActivity.class, 10000);
        GroupFixture.await(app, "friends listed", () -> app.texts().contains("Cat"));
        app.tap("Cat").tap("tv_right");
        app.waitFor(ChatActivity.class, 15000);
        // The groups as Cat (user index 2) sees them, which shows the group also reached a member
        // Ann added.
        String groups = f.im(2, "groups", Map.of()).get("groups").toString();
        assertTrue(groups, groups.contains(f.imIds[1]) && groups.contains("\"owner\":\"" + f.imIds[0] + "\""));
    }

    /**
     * The silenced users as the server holds them for Ann (token 0), as JSON text.
     */
    private static String silencedUsers(GroupFixture f) {
        return f.server.call("GET", "app/friend/silences/all", null, f.tokens[0]).getAsJsonObject("data")
                .get("silenceUsers").toString();
    }
}
