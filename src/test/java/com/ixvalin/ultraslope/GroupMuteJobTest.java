/*
 * Toggles three settings from Ann's group details and, after each tap, polls the server until it
 * holds the new value. The settings are the group's location-sharing flag, the group in Ann's
 * muted groups, and Cat as a muted member. Each setting is tapped twice and both states are
 * checked.
 */
package com.ixvalin.ultraslope;

import com.hyphenate.easeim.section.group.activity.GroupChatMuteActivity;
import com.hyphenate.easeim.section.group.activity.GroupDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Share my location with the group off and on; mute the whole group for intercom;
 * mute and unmute one member as a listen target. Each is what the server then holds.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupMuteJobTest {

    @Test
    public void locationShareGroupMuteAndMemberMute() {
        GroupFixture f = new GroupFixture();
        String gid = f.group();
        AppDriver app = f.openDetail(gid);
        app.tap("layout_share_location");
        GroupFixture.await(app, "sharing off", () -> "NO".equals(shared(f, gid)));
        app.tap("layout_share_location");
        GroupFixture.await(app, "sharing on", () -> "YES".equals(shared(f, gid)));

        app.tap("layout_one_mute");
        GroupFixture.await(app, "group muted", () -> silences(f, "silenceGroups").contains(gid));
        app.tap("layout_one_mute");
        GroupFixture.await(app, "group unmuted", () -> !silences(f, "silenceGroups").contains(gid));

        app.tap("layout_mute").waitFor(GroupChatMuteActivity.class, 10000);
        GroupFixture.await(app, "members listed", () -> app.texts().contains("Cat"));
        // The expected entry is the compact JSON object the server returns, group id then Cat's
        // app id, so it is matched as a substring of the serialised list.
        String catMuted = "{\"groupId\":\"" + gid + "\",\"silenceUserId\":\"" + f.ids[2] + "\"}";
        app.tap("Cat");
        GroupFixture.await(app, "Cat muted", () -> silences(f, "silenceGroupMembers").contains(catMuted));
        app.tap("Cat");
        GroupFixture.await(app, "Cat unmuted", () -> !silences(f, "silenceGroupMembers").contains(catMuted));
    }

    private static String shared(GroupFixture f, String gid) {
        return f.server.call("GET", "app/group/settings/" + gid, null, f.tokens[0]).getAsJsonObject("data")
                .get("groupShared").getAsString();
    }

    /**
     * kind selects one list from Ann's silences, either silenceGroups or silenceGroupMembers,
     * returned as JSON text for substring checks.
     */
    private static String silences(GroupFixture f, String kind) {
        return f.server.call("GET", "app/friend/silences/all", null, f.tokens[0]).getAsJsonObject("data")
                .get(kind).toString();
    }
}
