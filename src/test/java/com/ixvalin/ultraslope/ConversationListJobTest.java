package com.ixvalin.ultraslope;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertTrue;

/**
 * J43: the conversation list on the Chats tab, filled by messages other phones send (before the
 * sign-in and live, through ChatPresenter), with last messages, unread counts, pin and delete.
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationListJobTest {

    @Test
    public void j43ChatsShowConversationsPinAndDelete() {
        TestServer server = TestServer.start();
        String[] ann = ChatsDriver.newAnn(server);
        ImPhone bob = new ImPhone(server, "Bob");
        ImPhone cat = new ImPhone(server, "Cat");
        bob.sendText(ann[1], "hi from bob");
        bob.sendText(ann[1], "bob again");
        AppDriver app = ChatsDriver.signIn(ann[0]);
        ChatsDriver.waitText(app, "Bob", true);
        List<String> texts = app.texts();
        assertTrue(texts.toString(), texts.indexOf("bob again") == texts.indexOf("Bob") + 2
                && texts.get(texts.indexOf("bob again") + 1).equals("2"));

        cat.sendText(ann[1], "meow");
        ChatsDriver.waitText(app, "Cat", true);
        texts = app.texts();
        assertTrue(texts.toString(), texts.indexOf("Cat") < texts.indexOf("Bob") && texts.contains("meow"));

        ChatsDriver.rowMenu(app, "Bob", "置顶");
        texts = app.texts();
        assertTrue(texts.toString(), texts.indexOf("Bob") < texts.indexOf("Cat"));

        ChatsDriver.rowMenu(app, "Cat", "删除会话");
        app.tap("tv_confirm");
        ChatsDriver.waitText(app, "meow", false);
        assertTrue(app.texts().contains("bob again"));
    }
}
