/*
 * Creates a three-user group on the server in which only Bob has a position. It signs Ann in at
 * her own location and walks from My groups through the group chat and details into map mode,
 * where exactly two markers must show.
 */
package com.ixvalin.ultraslope;

import com.google.gson.JsonObject;
import com.hyphenate.easeim.section.chat.activity.ChatActivity;
import com.hyphenate.easeim.section.chat.fragment.GroupMapModeActivity;
import com.hyphenate.easeim.section.group.activity.GroupDetailActivity;
import com.ixvalin.ultraslope.ui.mine.PersonalInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertEquals;

/** Group map mode shows the group's members that share a position, and me. */
@RunWith(RobolectricTestRunner.class)
public class GroupMapModeJobTest {
    @Test
    public void groupMapShowsMembersWithPositions() {
        MapFixture f = new MapFixture();
        JsonObject me = f.user("Ann", null, null);
        JsonObject bob = f.user("Bob", -33.8688, 151.2093);
        JsonObject cat = f.user("Cat", null, null);
        f.server.call("POST", "app/group", Map.of("ids", bob.get("id").getAsString() + "," + cat.get("id").getAsString()),
                me.get("token").getAsString());
        // Ann's sign-in location is close to Bob's but distinct from it, so each marker is told
        // apart by its coordinates.
        AppDriver app = MapFixture.signIn(me, -33.87, 151.21);
        app.tap("tab_contacts").tap("layout_group");
        app.idle(1000).tap("Ann、Bob、Cat");
        app.waitFor(ChatActivity.class, 10000);
        app.tap("iv_right");
        app.waitFor(GroupDetailActivity.class, 10000);
        app.tap("layout_map");
        app.waitFor(GroupMapModeActivity.class, 10000);
        // Cat has no position, so the markers are Bob at his creation coordinates and Ann at her
        // sign-in location, keyed by name.
        assertEquals(Map.of("Bob", "-33.8688,151.2093", "Ann", "-33.87,151.21"), MapFixture.waitMarkers(app, 2));
        MapFixture.tapMarker(app, "Ann");
        app.tap("tv_name");
        app.waitFor(PersonalInfoActivity.class, 10000);
    }
}
