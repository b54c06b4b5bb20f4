package com.ixvalin.ultraslope;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The conversation list on the Chats tab, filled by messages other phones send (before the
 * sign-in and live, through ChatPresenter), with last messages, unread counts (also on the tab), pin and delete;
 * the uphill badge; the net-down banner.
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationListJobTest {

    @Test
    public void chatsShowConversationsPinAndDelete() {
        TestServer server = TestServer.start();
        String[] ann = ChatsDriver.newAnn(server);
        ImPhone bob = new ImPhone(server, "Bob");
        ImPhone cat = new ImPhone(server, "Cat");
        bob.sendText(ann[1], "hi from bob");
        bob.sendText(ann[1], "bob again");
        AppDriver app = SignIn.toMain(new AppDriver(), ann[0]);
        ChatsDriver.waitText(app, "Bob", true);
        List<String> texts = app.texts();
        assertTrue(texts.toString(), texts.indexOf("bob again") == texts.indexOf("Bob") + 2
                && texts.get(texts.indexOf("bob again") + 1).equals("2"));

        cat.sendText(ann[1], "meow");
        ChatsDriver.waitText(app, "Cat", true);
        texts = app.texts();
        assertTrue(texts.toString(), texts.indexOf("Cat") < texts.indexOf("Bob") && texts.contains("meow"));
        assertEquals("3", app.text("tv_chats_unread"));

        ChatsDriver.rowMenu(app, "Bob", "置顶");
        texts = app.texts();
        assertTrue(texts.toString(), texts.indexOf("Bob") < texts.indexOf("Cat"));

        // Bob talks in uphill mode in his channel with Ann: a pull shows the badge on his row
        String channel = Math.min(Long.parseLong(ann[1]), Long.parseLong(bob.imId)) + "-"
                + Math.max(Long.parseLong(ann[1]), Long.parseLong(bob.imId));
        server.call("GET", "groupUser?userId=" + bob.appId + "&groupId=" + channel, null, bob.appToken);
        ChatsDriver.pullToRefresh(app);
        ChatsDriver.waitText(app, "上坡", true);
        texts = app.texts();
        assertTrue(texts.toString(), texts.indexOf("上坡") == texts.indexOf("Bob") + 1 && texts.lastIndexOf("上坡") == texts.indexOf("上坡"));

        ChatsDriver.rowMenu(app, "Cat", "删除会话");
        app.tap("tv_confirm");
        ChatsDriver.waitText(app, "meow", false);
        assertTrue(app.texts().contains("bob again"));
        assertEquals("2", app.text("tv_chats_unread"));

        // the net-down banner follows the connectivity broadcasts
        ConnectivityManager cm = (ConnectivityManager) app.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        app.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals(View.VISIBLE, app.idle(300).find("tv_un_con").getVisibility());
        shadowOf(cm).setActiveNetworkInfo(network);
        app.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals(View.GONE, app.idle(300).find("tv_un_con").getVisibility());
    }
}
