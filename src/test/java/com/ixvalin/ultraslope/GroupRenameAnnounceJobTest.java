/*
 * Renames the group and edits its announcement from Ann's details screen, checking each value on
 * the server through Bob's view of the IM group. Bob's events are polled before the app opens and
 * again at the end, when they must carry the rename and the announcement text.
 */
package com.ixvalin.ultraslope;

import com.hyphenate.easeim.section.group.activity.GroupDetailActivity;
import com.hyphenate.easeim.section.group.activity.ModifyGroupAnnouncementActivity;
import com.hyphenate.easeim.section.group.activity.ModifyGroupNameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The owner renames the group; the owner edits the announcement and the members get the notice. */
@RunWith(RobolectricTestRunner.class)
public class GroupRenameAnnounceJobTest {

    @Test
    public void ownerRenamesAndAnnounces() {
        GroupFixture f = new GroupFixture();
        String gid = f.group();
        f.im(1, "poll", Map.of());
        AppDriver app = f.openDetail(gid);

        app.tap("layout_group_name").waitFor(ModifyGroupNameActivity.class, 10000);
        app.type("et_group_name", "Hikers").tap("tv_right");
        // The server name is read only after the name screen closes and details return, which may
        // take up to 15 s.
        app.waitFor(GroupDetailActivity.class, 15000);
        assertEquals("Hikers", f.imGroup(1, gid).get("name").getAsString());
        GroupFixture.await(app, "new name shown", () -> app.texts().contains("Hikers"));

        app.tap("layout_group_announcement").waitFor(ModifyGroupAnnouncementActivity.class, 10000);
        app.type("et_group_content", "Meet at 8").tap("tv_right");
        // Unlike the rename, no screen change is awaited here, so the server value is polled until
        // it matches.
        GroupFixture.await(app, "announcement saved",
                () -> "Meet at 8".equals(f.imGroup(1, gid).get("announcement").getAsString()));
        String events = f.im(1, "poll", Map.of()).get("events").toString();
        assertTrue(events, events.contains("RENAME") && events.contains("announcement") && events.contains("Meet at 8"));
    }
}
