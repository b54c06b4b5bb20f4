package com.ixvalin.ultraslope;

import com.hyphenate.easeim.section.chat.activity.ChatActivity;
import com.hyphenate.easeim.section.group.activity.GroupManagerActivity;
import com.hyphenate.easeim.section.group.activity.JoinMessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertEquals;

/** The owner turns join confirmation off and on; approves a QR join request of a third user from the
 * group chat's notice. */
@RunWith(RobolectricTestRunner.class)
public class GroupJoinConfirmJobTest {

    @Test
    public void ownerTurnsOnConfirmationAndApprovesARequest() {
        GroupFixture f = new GroupFixture();
        String gid = f.group(f.ids[1]);
        AppDriver app = f.openDetail(gid);
        app.tap("layout_manager").waitFor(GroupManagerActivity.class, 10000);
        app.idle(1000);
        app.tap("layout_invite_confirm");
        GroupFixture.await(app, "confirmation off", () -> "NO".equals(joinConfirm(f, gid)));
        app.tap("layout_invite_confirm");
        GroupFixture.await(app, "confirmation on", () -> "YES".equals(joinConfirm(f, gid)));

        // Cat scanned Ann's group QR code: a join request waits for the owner
        f.server.call("POST", "app/group/joinMessage", Map.of("groupId", gid, "userId", f.ids[2],
                "inviterId", f.ids[0]), f.tokens[2]);
        assertEquals("[\"" + f.imIds[1] + "\"]", f.imGroup(1, gid).get("members").toString());
        app.tap("layout_invite_confirm_list").waitFor(JoinMessageActivity.class, 10000);
        GroupFixture.await(app, "request listed", () -> app.texts().contains("Cat"));
        // the group chat shows the owner a notice of it, which opens the requests
        while (!(app.top() instanceof ChatActivity)) app.tap("iv_back");
        GroupFixture.await(app, "notice shown", () -> app.texts().contains("'Ann'想邀请1位朋友加入群聊"));
        app.tap("去确认").waitFor(JoinMessageActivity.class, 10000);
        GroupFixture.await(app, "request listed", () -> app.texts().contains("Cat"));
        app.tap("tv_agree");
        GroupFixture.await(app, "Cat joined", () -> f.imGroup(1, gid).get("members").toString().contains(f.imIds[2]));
        GroupFixture.await(app, "request shown as approved", () -> !app.texts().contains("同意"));
    }

    private static String joinConfirm(GroupFixture f, String gid) {
        return f.server.call("GET", "app/group/settings/" + gid, null, f.tokens[1]).getAsJsonObject("data")
                .get("joinConfirm").getAsString();
    }
}
