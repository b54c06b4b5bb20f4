/*
 * A text from another user named Bo creates one conversation. The mute manager is then opened
 * through Settings, its first row is tapped, and the value textFromOther returned is looked for in
 * the server's silence list and in the local MuteManager data.
 */
package com.ixvalin.ultraslope;

import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.easeui.biz.MuteManager;
import com.ixvalin.ultraslope.ui.mine.MuteManagerActivity;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** The mute manager (Settings > talk quiet hours > muted chats) mutes a conversation on the server. */
@RunWith(RobolectricTestRunner.class)
public class MuteManagerJobTest {

    @Test
    public void muteOneConversation() {
        ProfileFlow f = new ProfileFlow();
        AppDriver app = f.app;
        String bo = f.textFromOther("Bo");
        f.awaitConversations(1);
        f.tap("layout_set");
        f.tap("layout_voice_mute");
        f.tap("layout_mute_manager");
        app.waitFor(MuteManagerActivity.class, 5000);
        // The pauses let the list load and the mute request finish before the row is clicked and
        // the server is read.
        app.idle(1500);
        RecyclerView list = (RecyclerView) app.find("rv_list");
        list.getChildAt(0).performClick();
        app.idle(1500);
        assertTrue(f.server.call("GET", "app/friend/silences/all", null, f.token).toString().contains(bo));
        assertTrue(MuteManager.getInstance().getDatas(app.app()).contains(bo));
    }
}
