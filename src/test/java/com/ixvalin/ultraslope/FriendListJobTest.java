/*
 * Three users are set up with Bob and Carl befriending Ann over IM before she signs in. The
 * Contacts tab must list both, then drop Bob once he deletes Ann from his IM side, while Carl
 * stays listed.
 */
package com.ixvalin.ultraslope;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** The Contacts tab lists the friends by nickname and follows a friend who leaves. */
@RunWith(RobolectricTestRunner.class)
public class FriendListJobTest {
    @Test
    public void contactsTabListsFriends() {
        Friends ann = new Friends("Ann");
        Friends bob = new Friends("Bob");
        Friends carl = new Friends("Carl");
        bob.befriend(ann);
        carl.befriend(ann);
        AppDriver app = ann.signIn().tap("tab_contacts");
        Friends.waitText(app, "Bob", 15000);
        Friends.waitText(app, "Carl", 5000);
        // The deletion is made from Bob's IM session, not Ann's app, so the list must react to an
        // IM-side change.
        bob.im("contacts/delete", Map.of("user", ann.imId));
        Friends.waitNoText(app, "Bob", 15000);
        Friends.waitText(app, "Carl", 100);
    }
}
