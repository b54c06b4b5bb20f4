package com.ixvalin.ultraslope;

import com.hyphenate.easeim.MainActivity;
import com.hyphenate.easeim.section.contact.activity.ContactDetailActivity;
import com.ixvalin.ultraslope.ui.login.ModifyFriendNoteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * A friend's remark name shows on the Contacts tab in place of the nickname: one set on the server
 * before this sign-in (as from another phone), then one set on the profile.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendNoteJobTest {
    @Test
    public void remarkReplacesNickname() {
        Friends ann = new Friends("Ann");
        Friends bob = new Friends("Bob");
        bob.befriend(ann);
        ann.server.call("POST", "app/friend/" + bob.id + "/comment", Map.of("comment", "Bobby"), ann.token);
        AppDriver app = ann.signIn().tap("tab_contacts");
        Friends.waitText(app, "Bobby", 15000);
        Friends.waitNoText(app, "Bob", 100);
        app.tap("Bobby");
        app.waitFor(ContactDetailActivity.class, 5000);
        app.tap("layout_note");
        app.waitFor(ModifyFriendNoteActivity.class, 5000);
        app.type("et_note", "Uncle Bob").tap("tv_right");
        app.waitFor(ContactDetailActivity.class, 10000);
        app.tap("iv_back");
        app.waitFor(MainActivity.class, 5000);
        Friends.waitText(app, "Uncle Bob", 10000);
        Friends.waitNoText(app, "Bobby", 100);
    }
}
