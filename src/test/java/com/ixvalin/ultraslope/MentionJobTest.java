/*
 * B creates the group "Hikers" and posts in it so it appears on A's chat list. A opens it, types
 * "@", picks Bob in the member picker and sends, and the test checks the picker's result, the
 * input text and the attributes of the message B receives.
 */
package com.ixvalin.ultraslope;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.hyphenate.easeim.section.chat.activity.ChatActivity;
import com.hyphenate.easeim.section.chat.activity.PickAtUserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Typing "@" in a group chat picks a member, whose IM id goes with the text. */
@RunWith(RobolectricTestRunner.class)
public class MentionJobTest {
    @Test
    public void atPicksGroupMember() {
        ChatFlow flow = new ChatFlow();
        AppDriver app = flow.loginA();
        String group = flow.groupOfB("Hikers");
        flow.sendGroupB(group, "meet at nine");
        flow.waitText(app, "Hikers");
        app.tap("Hikers");
        app.waitFor(ChatActivity.class, 10000);
        app.type("et_sendmessage", "@");
        PickAtUserActivity pick = app.waitFor(PickAtUserActivity.class, 10000);
        flow.waitText(app, "Bob");
        app.tap("Bob");
        Intent result = shadowOf(pick).getResultIntent();
        assertEquals(flow.imB, result.getStringExtra("username"));
        app.waitFor(ChatActivity.class, 10000);
        assertEquals("@Bob ", app.text("et_sendmessage"));
        app.tap("btn_send");
        JsonObject sent = flow.receivedByB("TXT").get(0);
        // em_at_list is a JSON array string of IM ids, so one mention of B gives ["<B's id>"].
        assertEquals("[\"" + flow.imB + "\"]", sent.getAsJsonObject("attrs").get("em_at_list").getAsString());
    }
}
