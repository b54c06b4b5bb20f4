package com.ixvalin.ultraslope;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.ixvalin.ultraslope.ui.home.MyAddContactActivity;
import com.ixvalin.ultraslope.ui.home.SearchUltraSlopeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertTrue;

/** Find a user by account search and ask to be friends; a search with no match shows the empty view. */
@RunWith(RobolectricTestRunner.class)
public class FriendSearchJobTest {
    @Test
    public void searchByPhoneAndSendFriendRequest() {
        Friends bob = new Friends("Bob");
        Friends ann = new Friends("Ann");
        AppDriver app = ann.signIn();
        app.tap("tab_contacts");
        Friends.tapShown(app, "iv_right");
        app.waitFor(MyAddContactActivity.class, 5000);
        app.tap("tv_search");
        app.waitFor(SearchUltraSlopeActivity.class, 5000);

        search(app, "no-such-user-" + bob.phone);
        Friends.waitText(app, "暂无数据", 10000);

        search(app, bob.phone);
        Friends.waitText(app, "Bob", 10000);
        app.tap("tv_add");
        Friends.waitToast(app, "发送成功");
        JsonObject events = bob.im("poll", Map.of());
        assertTrue(events.toString(), events.toString().contains("invited") && events.toString().contains(ann.imId));

        // emptying the box drops the results, so no stale row is left to tap
        ((EditText) app.find("query")).setText("");
        Friends.waitNoText(app, "Bob", 2000);
    }

    private static void search(AppDriver app, String text) {
        EditText query = (EditText) app.find("query");
        query.setText(text);
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        app.idle(300);
    }
}
