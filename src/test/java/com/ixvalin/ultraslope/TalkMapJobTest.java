package com.ixvalin.ultraslope;

import android.widget.TextView;

import com.google.gson.JsonObject;
import com.hyphenate.easeim.section.chat.activity.ChatActivity;
import com.hyphenate.easeim.section.chat.activity.UpHillModeChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertEquals;

/** The talk map of a group's uphill mode shows the members in the talk at their positions. */
@RunWith(RobolectricTestRunner.class)
public class TalkMapJobTest {
    @Test
    public void talkMapShowsMembersInTheTalk() {
        MapFixture f = new MapFixture();
        JsonObject me = f.user("Ann", null, null);
        JsonObject bob = f.user("Bob", 48.8566, 2.3522);
        JsonObject cat = f.user("Cat", null, null);
        String gid = f.server.call("POST", "app/group", Map.of("ids", bob.get("id").getAsString() + ","
                + cat.get("id").getAsString()), me.get("token").getAsString()).getAsJsonObject("data").get("id").getAsString();
        for (JsonObject u : new JsonObject[]{bob, cat}) { // both in the talk; Cat shares no position
            f.server.call("GET", "groupUser?userId=" + u.get("id").getAsString() + "&groupId=" + gid, null,
                    u.get("token").getAsString());
        }
        AppDriver app = MapFixture.signIn(me, 48.857, 2.353);
        app.tap("tab_contacts").tap("layout_group").idle(1000).tap("Ann、Bob、Cat");
        app.waitFor(ChatActivity.class, 10000);
        app.tap("layout_right");
        app.waitFor(UpHillModeChatActivity.class, 10000);
        assertEquals(Map.of("Bob", "48.8566,2.3522", "Ann", "48.857,2.353"), MapFixture.waitMarkers(app, 2));
        // the bar over the map (under the uphill screen's permission prompts)
        assertEquals("地图上共2人", ((TextView) app.top().findViewById(R.id.tv_people_number)).getText().toString());
    }
}
