/*
 * While Ann is signed in, Bob sends her a contact request over the IM API. The contacts tab shows
 * "1", New friends lists Bob, and tapping add accepts the request.
 */
package com.ixvalin.ultraslope;

import com.hyphenate.easeim.section.contact.activity.NewFriendActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertTrue;

/** Accept an incoming friend request on New friends; then both are friends. */
@RunWith(RobolectricTestRunner.class)
public class NewFriendJobTest {
    @Test
    public void acceptRequestOnNewFriends() {
        Friends ann = new Friends("Ann");
        Friends bob = new Friends("Bob");
        AppDriver app = ann.signIn();
        bob.im("contacts/add", Map.of("user", ann.imId));
        app.tap("tab_contacts");
        Friends.waitText(app, "1", 15000);
        app.tap("layout_new_friend");
        app.waitFor(NewFriendActivity.class, 5000);
        Friends.waitText(app, "Bob", 15000);
        app.tap("tv_add");
        // Acceptance reaches the server asynchronously, so Bob's contact list is polled for up to
        // 10 s before the final assertion.
        long end = System.currentTimeMillis() + 10000;
        while (!bob.im("contacts", Map.of()).toString().contains(ann.imId) && System.currentTimeMillis() < end) {
            app.idle(200);
        }
        assertTrue(bob.im("contacts", Map.of()).toString().contains(ann.imId));
        // Back on the contacts tab, Bob must now be listed as a friend.
        app.tap("iv_back");
        Friends.waitText(app, "Bob", 10000);
    }
}
