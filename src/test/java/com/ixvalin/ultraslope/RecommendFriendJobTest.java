/*
 * Ann, who is friends with Bob and Carl, opens Bob's profile, picks recommend-friend from its
 * popup, chooses Carl and sends. The test then polls Carl's IM events until a user card shows up
 * and checks that it carries Bob's IM id.
 */
package com.ixvalin.ultraslope;

import com.hyphenate.easeim.section.contact.activity.ContactDetailActivity;
import com.hyphenate.easeim.section.group.activity.SelectContactActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertTrue;

/** Recommend a friend to another friend by sending a contact card from the profile. */
@RunWith(RobolectricTestRunner.class)
public class RecommendFriendJobTest {
    @Test
    public void sendContactCard() {
        Friends ann = new Friends("Ann");
        Friends bob = new Friends("Bob");
        Friends carl = new Friends("Carl");
        // Both befriend Ann, so Bob shows in her contacts and Carl in the picker.
        bob.befriend(ann);
        carl.befriend(ann);
        AppDriver app = ann.signIn().tap("tab_contacts");
        Friends.waitText(app, "Bob", 15000);
        app.tap("Bob");
        app.waitFor(ContactDetailActivity.class, 5000);
        app.tap("iv_right");
        Friends.tapInPopup(app, "layout_recommend_friend");
        app.waitFor(SelectContactActivity.class, 5000);
        Friends.waitText(app, "Carl", 10000);
        app.tap("Carl").tap("tv_right");
        // Polls for up to 10 s; each poll's reply is appended, so a card seen in any earlier poll
        // still counts.
        long end = System.currentTimeMillis() + 10000;
        String events = "";
        while (!events.contains("userCard") && System.currentTimeMillis() < end) {
            app.idle(200);
            events += carl.im("poll", Map.of()).toString();
        }
        // The collected events are the failure message, to show what Carl did receive.
        assertTrue(events, events.contains("userCard") && events.contains(bob.imId));
    }
}
