/*
 * Carl, Ann's friend, sends Ann a custom userCard message naming Bob. Ann signs in, opens Carl's
 * chat and taps the card; the test passes when Bob's profile shows his name.
 */
package com.ixvalin.ultraslope;

import com.hyphenate.easeim.section.chat.activity.ChatActivity;
import com.hyphenate.easeim.section.contact.activity.ContactDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** A contact card received in a chat opens that user's profile. */
@RunWith(RobolectricTestRunner.class)
public class ContactCardJobTest {
    @Test
    public void contactCardInChatOpensProfile() {
        Friends ann = new Friends("Ann");
        Friends bob = new Friends("Bob");
        Friends carl = new Friends("Carl");
        carl.befriend(ann);
        AppDriver app = ann.signIn();
        // Posted straight to the IM server as Carl. Its params carry Bob's IM id and nickname, and
        // the profile is opened from these.
        carl.im("send", Map.of("msg", Map.of("id", "card-" + carl.id, "type", "CUSTOM", "chatType", "Chat",
                "to", ann.imId, "attrs", Map.of("rtcBegin", System.currentTimeMillis()),
                "body", Map.of("event", "userCard", "params", Map.of("uid", bob.imId, "nickname", "Bob", "avatar", "")))));
        Friends.waitText(app, "Carl", 15000);
        app.tap("Carl");
        app.waitFor(ChatActivity.class, 5000);
        Friends.waitText(app, "个人名片", 10000);
        app.tap("个人名片");
        app.waitFor(ContactDetailActivity.class, 10000);
        Friends.waitText(app, "Bob", 10000);
    }
}
