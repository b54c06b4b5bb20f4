/*
 * Posts a text to the group as Bob and waits until the app holds it. Owner Ann then clears it from
 * the group details and dissolves the group. The result is checked in the local conversation, in
 * Bob's group list on the server, and in Ann's server history. That history is read last, through
 * a fresh IM login, because the login ends the app's session.
 */
package com.ixvalin.ultraslope;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeim.section.group.activity.GroupDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertFalse;

/** The owner clears the group's chat history, then dissolves the group. */
@RunWith(RobolectricTestRunner.class)
public class GroupDissolveJobTest {

    @Test
    public void ownerClearsHistoryAndDissolves() {
        GroupFixture f = new GroupFixture();
        String gid = f.group();
        f.im(1, "send", Map.of("msg", Map.of("id", "m1", "type", "TXT", "chatType", "GroupChat", "to", gid,
                "body", Map.of("text", "hello all"))));
        AppDriver app = f.openDetail(gid);
        // The message arrives asynchronously over the app's IM session, so without this wait the
        // clear below could run on an empty conversation and prove nothing.
        GroupFixture.await(app, "Bob's message received", () -> hasText(gid));
        app.tap("item_group_clear_history");
        app.tap("tv_clear");
        assertFalse(hasText(gid));

        app.tap("tv_group_refund").tap("tv_confirm");
        GroupFixture.await(app, "group dissolved",
                () -> !f.im(1, "groups", Map.of()).get("groups").toString().contains(gid));
        GroupFixture.await(app, "details closed", () -> !(app.top() instanceof GroupDetailActivity));
        // the app's IM session ends here: the test signs in as Ann to read what the server kept
        String history = f.imAfresh(0, "history", Map.of()).get("messages").toString();
        assertFalse(history, history.contains("hello all"));
    }

    private static boolean hasText(String gid) {
        EMConversation c = EMClient.getInstance().chatManager().getConversation(gid);
        // A conversation the SDK has not created counts as holding no text.
        return c != null && c.getAllMessages().stream().anyMatch(m -> m.getBody() instanceof EMTextMessageBody);
    }
}
