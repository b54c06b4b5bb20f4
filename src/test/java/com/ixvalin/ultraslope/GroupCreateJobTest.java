/*
 * Creates a group in the app and follows it through. Ann opens My groups and picks Bob and Cat on
 * the pre-pick screen, which lands on the new group's chat. The server's IM side then confirms the
 * group's owner and members. Ann goes back and the group's name must appear in My groups, then on
 * the Chats tab after returning to the main screen.
 */
package com.ixvalin.ultraslope;

import com.google.gson.JsonObject;
import com.hyphenate.easeim.MainActivity;
import com.hyphenate.easeim.section.chat.activity.ChatActivity;
import com.hyphenate.easeim.section.contact.activity.GroupContactManageActivity;
import com.hyphenate.easeim.section.group.activity.GroupPrePickActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * Create a group with two friends from My groups; it is listed in My groups and in Chats.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupCreateJobTest {

    @Test
    public void createdGroupShowsInMyGroupsAndChats() {
        GroupFixture f = new GroupFixture();
        AppDriver app = f.signIn();
        app.tap("tab_contacts").tap("layout_group");
        app.waitFor(GroupContactManageActivity.class, 10000);
        app.tap("iv_right");
        app.waitFor(GroupPrePickActivity.class, 10000);
        GroupFixture.await(app, "friends listed", () -> app.texts().contains("Cat"));
        app.tap("Bob").tap("Cat").tap("tv_right");
        app.waitFor(ChatActivity.class, 15000);
        // The groups are read from user 1's IM side, and the first listed group is taken as the
        // one just made.
        JsonObject group = f.im(1, "groups", java.util.Map.of()).getAsJsonArray("groups").get(0).getAsJsonObject();
        assertEquals(f.imIds[0], group.get("owner").getAsString());
        // The members array is compared as JSON text, so Bob and Cat must appear in exactly this
        // order with the owner left out.
        assertEquals("[\"" + f.imIds[1] + "\",\"" + f.imIds[2] + "\"]", group.get("members").toString());
        // The name comes from the server rather than being fixed by the test, so whatever name the
        // group received is what the lists must show.
        String name = group.get("name").getAsString();
        app.tap("iv_back");
        app.waitFor(GroupContactManageActivity.class, 10000);
        GroupFixture.await(app, "group in My groups", () -> app.texts().contains(name));
        app.tap("iv_back");
        app.waitFor(MainActivity.class, 10000);
        app.tap("tab_chats");
        GroupFixture.await(app, "group in Chats", () -> app.texts().contains(name));
    }
}
