/*
 * Hands group ownership from Ann to Bob through group management, then leaves the group from the
 * details screen. The details must now show the member's leave entry and no management entry. Bob
 * must still own the group after Ann leaves, and the details screen must close.
 */
package com.ixvalin.ultraslope;

import com.hyphenate.easeim.section.group.activity.GroupDetailActivity;
import com.hyphenate.easeim.section.group.activity.GroupManagerActivity;
import com.hyphenate.easeim.section.group.activity.GroupOwnerTransferActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The owner transfers ownership to a member; then, as a plain member, leaves the group. */
@RunWith(RobolectricTestRunner.class)
public class GroupTransferLeaveJobTest {

    @Test
    public void ownerTransfersThenLeaves() {
        GroupFixture f = new GroupFixture();
        String gid = f.group();
        AppDriver app = f.openDetail(gid);
        app.tap("layout_manager").waitFor(GroupManagerActivity.class, 10000);
        app.tap("layout_owner_transfer").waitFor(GroupOwnerTransferActivity.class, 10000);
        GroupFixture.await(app, "members listed", () -> app.texts().contains("Bob"));
        app.tap("Bob").tap("tv_right");
        // The owner is read through Bob's view of the IM group and compared with Bob's IM id, not
        // his app id.
        GroupFixture.await(app, "Bob owns the group", () -> f.imIds[1].equals(f.imGroup(1, gid).get("owner").getAsString()));
        app.waitFor(GroupDetailActivity.class, 15000);
        // Both texts are checked together, so a details screen still in owner mode keeps the wait
        // going until it redraws for a member.
        GroupFixture.await(app, "details as a member", () -> app.texts().contains("退出群聊")
                && !app.texts().contains("群管理"));

        app.tap("tv_group_refund");
        app.tap("tv_confirm");
        GroupFixture.await(app, "Ann left", () -> !f.imGroup(1, gid).get("members").toString().contains(f.imIds[0]));
        // Ann leaving must not move ownership again or clear it.
        assertEquals(f.imIds[1], f.imGroup(1, gid).get("owner").getAsString());
        GroupFixture.await(app, "details closed", () -> !(app.top() instanceof GroupDetailActivity));
    }
}
