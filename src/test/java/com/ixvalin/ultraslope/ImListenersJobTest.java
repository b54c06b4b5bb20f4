package com.ixvalin.ultraslope;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertTrue;

/**
 * The global IM listeners (ChatPresenter): while Ann is on the Chats tab, Bob makes a group with
 * her; the group event saves a join notice, which shows as the group's conversation.
 */
@RunWith(RobolectricTestRunner.class)
public class ImListenersJobTest {

    @Test
    public void groupInvitationShowsJoinNoticeOnChats() {
        TestServer server = TestServer.start();
        String[] ann = ChatsDriver.newAnn(server);
        ImPhone bob = new ImPhone(server, "Bob");
        AppDriver app = ChatsDriver.signIn(ann[0]);
        server.call("POST", "app/group", Map.of("ids", ann[2]), bob.appToken);
        ChatsDriver.waitText(app, "'Ann'加入群组", true);
        List<String> texts = app.texts();
        assertTrue(texts.toString(), texts.get(texts.indexOf("'Ann'加入群组") - 2).equals("Bob、Ann"));
    }
}
