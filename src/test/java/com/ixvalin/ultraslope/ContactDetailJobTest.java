/*
 * Ann has two friends, Bob and Carl, and removes each from her Contacts tab through his profile.
 * She blacklists Bob with the profile's switch and deletes Carl from the profile's popup. The
 * deletion is also checked on Carl's side through the IM server's contacts list.
 */
package com.ixvalin.ultraslope;

import com.hyphenate.easeim.MainActivity;
import com.hyphenate.easeim.section.contact.activity.ContactDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertFalse;

/** A friend's profile; blacklisting or deleting the friend takes them off the Contacts tab. */
@RunWith(RobolectricTestRunner.class)
public class ContactDetailJobTest {
    @Test
    public void blacklistAndDeleteFromProfile() {
        Friends ann = new Friends("Ann");
        Friends bob = new Friends("Bob");
        Friends carl = new Friends("Carl");
        bob.befriend(ann);
        carl.befriend(ann);
        AppDriver app = ann.signIn().tap("tab_contacts");
        Friends.waitText(app, "Bob", 15000);
        app.tap("Bob");
        app.waitFor(ContactDetailActivity.class, 5000);
        // Waiting for Bob's prefixed number means the profile has loaded before the blacklist
        // switch is tapped.
        Friends.waitText(app, "+86" + bob.phone, 10000);
        app.tap("layout_switch_black").tap("iv_back");
        app.waitFor(MainActivity.class, 5000);
        Friends.waitNoText(app, "Bob", 15000);

        app.tap("Carl");
        app.waitFor(ContactDetailActivity.class, 5000);
        app.tap("iv_right");
        Friends.tapInPopup(app, "layout_del_friend");
        // The idle gives the deletion time to run before the profile is left.
        app.tap("tv_confirm").idle(1000).tap("iv_back");
        Friends.waitNoText(app, "Carl", 15000);
        assertFalse(carl.im("contacts", Map.of()).toString().contains(ann.imId));
    }
}
