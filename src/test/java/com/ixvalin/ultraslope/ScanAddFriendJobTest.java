/*
 * Ann scans Bob's user link and lands on his profile. Meanwhile Carl accepts the request Ann sent
 * him earlier, and Bob's profile must still treat him as a stranger, with no chat button. Tapping
 * add must then reach Bob as an invitation that names Ann's IM id, which the test finds by polling
 * Bob's events.
 */
package com.ixvalin.ultraslope;

import com.hyphenate.easeim.section.contact.activity.ContactDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A scanned user code opens that profile, which sends a request. */
@RunWith(RobolectricTestRunner.class)
public class ScanAddFriendJobTest {
    @Test
    public void scanUserCodeOpensProfileAndAdds() {
        Friends ann = new Friends("Ann");
        Friends bob = new Friends("Bob");
        Friends carl = new Friends("Carl");
        // Ann's pending request to Carl, which Carl accepts while Bob's profile is open.
        ann.im("contacts/add", Map.of("user", carl.imId));
        AppDriver app = ann.signIn();
        Friends.scan(app, "cn.ultraslope://user/" + bob.id);
        app.waitFor(ContactDetailActivity.class, 10000);
        Friends.waitText(app, "Bob", 10000);
        // Carl taking Ann's earlier request meanwhile leaves Bob's profile a stranger's
        carl.im("contacts/accept", Map.of("user", ann.imId));
        // Waits up to 3 s (30 × 100 ms) in case the chat button appears late, stopping early if it
        // does.
        for (int i = 0; i < 30 && !app.find("btn_chat").isShown(); i++) app.idle(100);
        assertFalse(app.find("btn_chat").isShown());
        app.tap("btn_add_contact");
        long end = System.currentTimeMillis() + 10000;
        String events = "";
        // Each poll reply is appended, so the invitation counts whichever poll brought it.
        while (!events.contains(ann.imId) && System.currentTimeMillis() < end) {
            app.idle(200);
            events += bob.im("poll", Map.of()).toString();
        }
        // Checks for "invited" as well as Ann's id, since her id alone could come from another
        // event.
        assertTrue(events, events.contains("invited") && events.contains(ann.imId));
    }
}
