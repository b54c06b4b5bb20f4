/*
 * Checks the group QR code from both ends. Bob creates a group with Ann, Ann opens its QR screen,
 * and the code is decoded from the image. Scanned back, a code with an altered sign is refused, a
 * re-signed code that is 31 days old is rejected as expired, and the original opens the group
 * chat. Two more groups with only Cat in them then test join confirmation. Where confirmation is
 * on, the scan waits until Bob approves the request through the server, after which a new scan
 * opens the chat. The group with confirmation switched off opens at once. The code() helper signs
 * codes the way the QR screen does.
 */
package com.ixvalin.ultraslope;

import com.hyphenate.easeim.MainActivity;
import com.hyphenate.easeim.section.chat.activity.ChatActivity;
import com.hyphenate.easeim.section.contact.activity.GroupContactManageActivity;
import com.hyphenate.easeim.section.group.activity.GroupDetailActivity;
import com.hyphenate.easeim.section.group.activity.GroupQrCodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Group code: a group code made by the app's group QR screen passes the scan's sign check; a group
 * with join confirmation on waits for the owner.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupCodeJobTest {
    @Test
    public void groupCodeScannedBackOpensTheGroupChatOrWaitsForTheOwner() throws Exception {
        Friends ann = new Friends("Ann");
        Friends bob = new Friends("Bob");
        // Bob makes the group through the server with Ann's app id. The listing expects the name
        // "Bob、Ann", built from the members' nicknames.
        bob.server.call("POST", "app/group", Map.of("ids", ann.id), bob.token);
        AppDriver app = ann.signIn().tap("tab_contacts").tap("layout_group");
        app.waitFor(GroupContactManageActivity.class, 5000);
        Friends.waitText(app, "Bob、Ann", 10000);
        app.tap("Bob、Ann");
        app.waitFor(ChatActivity.class, 5000);
        Friends.tapShown(app, "iv_right");
        app.waitFor(GroupDetailActivity.class, 5000);
        app.tap("layout_qr_code");
        app.waitFor(GroupQrCodeActivity.class, 5000);
        String code = Friends.decodeQr(app, "iv_qr_code");
        while (!(app.top() instanceof MainActivity)) app.tap("iv_back");
        app.waitFor(MainActivity.class, 5000);

        // Inserting a 0 in front of the signature makes it 33 hex digits long, so it no longer
        // matches any signature and is refused as invalid.
        Friends.scan(app, code.replace("sign=", "sign=0"));
        Friends.waitToast(app, "该二维码无效");
        app.tap("iv_back");
        app.waitFor(MainActivity.class, 5000);
        Friends.scan(app, expired(code));
        Friends.waitToast(app, "该二维码已过期");
        app.tap("iv_back");
        app.waitFor(MainActivity.class, 5000);
        Friends.scan(app, code);
        app.waitFor(ChatActivity.class, 10000);
        Friends.waitText(app, "Bob、Ann", 5000);
        while (!(app.top() instanceof MainActivity)) app.tap("iv_back");

        // groups Ann is not in: with confirmation on (as a new group has it) the scan waits for the owner,
        // with it off the chat opens at once
        Friends cat = new Friends("Cat");
        String asked = bob.server.call("POST", "app/group", Map.of("ids", cat.id), bob.token).getAsJsonObject("data")
                .get("groupId").getAsString();
        String open = bob.server.call("POST", "app/group", Map.of("ids", cat.id), bob.token).getAsJsonObject("data")
                .get("groupId").getAsString();
        bob.server.call("POST", "app/group/settings", Map.of("groupId", open, "joinConfirm", "NO"), bob.token);
        // Ann is not a member of this group, and its join confirmation is left as created, so
        // scanning only files a request.
        Friends.scan(app, code(asked, bob.id, System.currentTimeMillis()));
        Friends.waitToast(app, "已申请入群，等待群主确认");
        app.idle(1000);
        assertFalse(app.top() instanceof ChatActivity);
        String request = bob.server.call("GET", "app/group/joinMessage?groupId=" + asked, null, bob.token)
                .getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString();
        // Bob's PUT on the first join request is what lets the next scan of the same group open
        // its chat.
        bob.server.call("PUT", "app/group/joinMessage/" + request, Map.of("groupId", asked), bob.token);
        app.tap("iv_back");
        app.waitFor(MainActivity.class, 5000);
        Friends.scan(app, code(asked, bob.id, System.currentTimeMillis()));
        // The chat must be opened for this group's own id, not just any chat screen.
        assertEquals(asked, app.waitFor(ChatActivity.class, 10000).getIntent().getStringExtra("conversationId"));

        while (!(app.top() instanceof MainActivity)) app.tap("iv_back");
        Friends.scan(app, code(open, bob.id, System.currentTimeMillis()));
        assertEquals(open, app.waitFor(ChatActivity.class, 10000).getIntent().getStringExtra("conversationId"));
    }

    /** The same code, signed as the group QR screen signs, but made 31 days ago. */
    private static String expired(String code) throws Exception {
        // The group id is the text between the scheme prefix and the '?'.
        String group = code.substring("cn.ultraslope://group-join/".length(), code.indexOf('?'));
        // The inviter is everything after "&inviter=" (9 characters), which relies on code()
        // putting inviter last.
        String inviter = code.substring(code.indexOf("&inviter=") + 9);
        // 31L forces long arithmetic: 31 × 24 × 3600 × 1000 = 2,678,400,000 ms, which is above the
        // int maximum of 2,147,483,647.
        return code(group, inviter, System.currentTimeMillis() - 31L * 24 * 3600 * 1000);
    }

    /** A group code signed as the group QR screen signs it. */
    private static String code(String group, String inviter, long time) throws Exception {
        // The digest input is group, a colon, the salt text, the time, "@" and the inviter, joined
        // in that order with no other separators.
        byte[] md5 = java.security.MessageDigest.getInstance("MD5").digest((group + ":YOUR_SIGN_SALT" + time + "@"
                + inviter).getBytes());
        // The signum of 1 makes the value non-negative, and %032x pads it to 32 hex digits, so
        // digests that start with zero bytes keep their leading zeros.
        String sign = String.format("%032x", new java.math.BigInteger(1, md5));
        return "cn.ultraslope://group-join/" + group + "?time=" + time + "&sign=" + sign + "&inviter=" + inviter;
    }
}
