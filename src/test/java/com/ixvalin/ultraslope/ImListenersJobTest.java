package com.ixvalin.ultraslope;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The global IM listeners (ChatPresenter): while Ann is on the Chats tab, Bob makes a group with
 * her; the group event saves a join notice, which shows as the group's conversation. In the
 * background, a new message raises a notification.
 */
@RunWith(RobolectricTestRunner.class)
public class ImListenersJobTest {

    @Test
    public void groupJoinNoticeOnChatsAndNotificationInBackground() {
        TestServer server = TestServer.start();
        String[] ann = ChatsDriver.newAnn(server);
        ImPhone bob = new ImPhone(server, "Bob");
        AppDriver app = SignIn.toMain(new AppDriver(), ann[0]);
        server.call("POST", "app/group", Map.of("ids", ann[2]), bob.appToken);
        ChatsDriver.waitText(app, "'Ann'加入群组", true);
        List<String> texts = app.texts();
        assertTrue(texts.toString(), texts.get(texts.indexOf("'Ann'加入群组") - 2).equals("Bob、Ann"));

        // in the background, a message raises a notification
        app.background();
        bob.sendText(ann[1], "are you there");
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.app().getSystemService(Context.NOTIFICATION_SERVICE));
        long end = System.currentTimeMillis() + 15000;
        while (notifications.size() == 0 && System.currentTimeMillis() < end) app.idle(100);
        assertTrue("no notification", notifications.size() > 0);
        String text = notifications.getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString();
        assertTrue(text, text.endsWith(": are you there"));
    }
}
