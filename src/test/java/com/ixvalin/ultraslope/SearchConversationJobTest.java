/*
 * Two other users text Ann before she signs in, so her chat list holds conversations with Bob and
 * Cat. The search screen, opened from Chats, must then find Cat's conversation by "Ca" and leave
 * out Bob's.
 */
package com.ixvalin.ultraslope;

import com.hyphenate.easeim.section.search.SearchConversationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Chats → search finds a conversation by the other user's name. */
@RunWith(RobolectricTestRunner.class)
public class SearchConversationJobTest {

    @Test
    public void searchFindsConversationByName() {
        TestServer server = TestServer.start();
        // The pair returned by newAnn: index 0 is used as the login phone, index 1 as the IM id
        // the texts go to.
        String[] ann = ChatsDriver.newAnn(server);
        new ImPhone(server, "Bob").sendText(ann[1], "hi from bob");
        new ImPhone(server, "Cat").sendText(ann[1], "meow");
        AppDriver app = SignIn.toMain(new AppDriver(), ann[0]);
        ChatsDriver.waitText(app, "Bob", true);
        ChatsDriver.waitText(app, "Cat", true);

        app.tap("tv_search");
        app.waitFor(SearchConversationActivity.class, 10000);
        long end = System.currentTimeMillis() + 15000;
        // the screen loads the conversations in the background; a search before that finds nothing
        while (!app.texts().contains("meow") && System.currentTimeMillis() < end) {
            // Typing the query again on each pass runs the search again once the list is loaded;
            // "Ca" matches Cat but not Bob.
            app.type("query", "Ca").idle(500);
        }
        assertTrue(app.describe(), app.texts().contains("Cat") && app.texts().contains("meow"));
        // Bob's name must be absent, so the search filters rather than listing everything.
        assertFalse(app.describe(), app.texts().contains("Bob"));
    }
}
