package com.ixvalin.ultraslope;

import com.google.gson.JsonObject;
import com.hyphenate.easeim.section.contact.activity.ContactDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The Map tab shows all friends at their server positions and me at the device's fix. */
@RunWith(RobolectricTestRunner.class)
public class MapTabJobTest {
    @Test
    public void mapTabShowsFriendsAndMeAndOpensProfile() {
        MapFixture f = new MapFixture();
        JsonObject me = f.user("Ann", null, null);
        JsonObject bob = f.user("Bob", 31.231, 121.472);
        JsonObject cat = f.user("Cat", null, null);
        f.befriend(me, bob);
        JsonObject dan = f.user("Dan", 31.229, 121.469);
        f.server.call("POST", "app/user/friendShared", Map.of("friendShared", "NO"), dan.get("token").getAsString());
        f.befriend(me, cat); // Cat has no position, Dan shares none with friends: no markers for them
        f.befriend(me, dan);
        AppDriver app = MapFixture.signIn(me, 31.23, 121.47);
        app.tap("tab_map");
        assertEquals(Map.of("Ann", "31.23,121.47"), MapFixture.waitMarkers(app, 1)); // current talk: none but me
        app.tap("全部好友");
        Map<String, String> markers = MapFixture.waitMarkers(app, 2);
        assertEquals(Map.of("Bob", "31.231,121.472", "Ann", "31.23,121.47"), markers);
        assertEquals("31.23", f.server.call("GET", "app/user/getCurrentUser", null, me.get("token").getAsString())
                .getAsJsonObject("data").get("latitude").getAsString()); // the app reported the device's fix
        MapFixture.tapMarker(app, "Bob");
        app.tap("tv_name");
        app.waitFor(ContactDetailActivity.class, 10000);
        for (int i = 0; i < 50 && !app.texts().contains("Bob"); i++) app.idle(200);
        assertTrue(app.describe(), app.texts().contains("Bob"));
    }
}
