package com.ixvalin.ultraslope;

import com.hyphenate.easeim.section.contact.activity.ContactDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertTrue;

/** A scanned user code opens that profile, which sends a request. */
@RunWith(RobolectricTestRunner.class)
public class ScanAddFriendJobTest {
    @Test
    public void scanUserCodeOpensProfileAndAdds() {
        Friends ann = new Friends("Ann");
        Friends bob = new Friends("Bob");
        AppDriver app = ann.signIn();
        Friends.scan(app, "cn.ultraslope://user/" + bob.id);
        app.waitFor(ContactDetailActivity.class, 10000);
        Friends.waitText(app, "Bob", 10000);
        app.tap("btn_add_contact");
        long end = System.currentTimeMillis() + 10000;
        String events = "";
        while (!events.contains(ann.imId) && System.currentTimeMillis() < end) {
            app.idle(200);
            events += bob.im("poll", Map.of()).toString();
        }
        assertTrue(events, events.contains("invited") && events.contains(ann.imId));
    }
}
