/*
 * Opens a three-member group's details as owner Ann and checks the member names and group name.
 * From the all-members list it removes Cat and then adds her back. Each change is confirmed on the
 * server through Bob's view of the IM group, then on screen once the app is back on the list.
 */
package com.ixvalin.ultraslope;

import com.hyphenate.easeim.section.group.activity.GroupAllMemberActivity;
import com.hyphenate.easeim.section.group.activity.GroupAddContactsActivity;
import com.hyphenate.easeim.section.group.activity.GroupDelContactsActivity;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** Group details show the members; all members; the owner removes a member and adds them back. */
@RunWith(RobolectricTestRunner.class)
public class GroupMembersJobTest {

    @Test
    public void detailsShowMembersAndOwnerRemovesAndAddsOne() {
        GroupFixture f = new GroupFixture();
        String gid = f.group();
        AppDriver app = f.openDetail(gid);
        assertTrue(app.texts().containsAll(java.util.List.of("Ann", "Bob", "Cat", "Ann、Bob、Cat")));
        app.tap("tv_more_member").waitFor(GroupAllMemberActivity.class, 10000);
        GroupFixture.await(app, "all members", () -> app.texts().containsAll(java.util.List.of("Ann", "Bob", "Cat")));

        // tapTile asserts the tile's icon is visible before clicking it, so a hidden icon fails
        // the test instead of being clicked anyway.
        tapTile(app, "移除成员", R.id.iv_del).waitFor(GroupDelContactsActivity.class, 10000);
        app.tap("Cat").tap("tv_right");
        // The server is polled first; the list only has to reflect the change after the app
        // returns to it.
        GroupFixture.await(app, "Cat removed", () -> !members(f, gid).contains(f.imIds[2]));
        app.waitFor(GroupAllMemberActivity.class, 10000);
        GroupFixture.await(app, "Cat gone from the list", () -> !app.texts().contains("Cat"));

        tapTile(app, "添加成员", R.id.iv_add).waitFor(GroupAddContactsActivity.class, 10000);
        GroupFixture.await(app, "Cat pickable", () -> app.texts().contains("Cat"));
        app.tap("Cat").tap("tv_right");
        GroupFixture.await(app, "Cat added", () -> members(f, gid).contains(f.imIds[2]));
        app.waitFor(GroupAllMemberActivity.class, 10000);
        GroupFixture.await(app, "Cat listed again", () -> app.texts().contains("Cat"));
    }

    /** Taps the picture of the add or remove tile that shows the given text; it must be on screen. */
    private static AppDriver tapTile(AppDriver app, String text, int iconId) {
        // The label's parent is the tile, so the icon id is searched under that parent rather than
        // across the whole screen.
        View icon = ((View) app.find(text).getParent()).findViewById(iconId);
        assertTrue(text + " tile shows its picture", icon.isShown());
        icon.performClick();
        return app.idle(300);
    }

    private static String members(GroupFixture f, String gid) {
        // Reads the members as Bob (user 1) sees them on the IM server, as the JSON array's text,
        // so a contains check on an IM id tells membership.
        return f.imGroup(1, gid).get("members").toString();
    }
}
