/*
 * Opens a chat with B, posts the press and release messages to the application handler around a
 * simulated recording, and checks the voice message B receives.
 */
package com.ixvalin.ultraslope;

import com.hyphenate.easeim.section.chat.activity.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** Holding the handset's talk key (SppConnectEvent 11, released 12) sends a voice message in the open chat. */
@RunWith(RobolectricTestRunner.class)
public class KeyVoiceJobTest {
    @Test
    public void handsetKeySendsVoiceToOpenChat() throws Exception {
        ChatFlow flow = new ChatFlow();
        AppDriver app = flow.openChatWithB();
        ChatActivity chat = (ChatActivity) app.top();
        MApplication.INSTANCE.getHandler().sendEmptyMessage(11);
        app.idle(200);
        // Bytes are fed to the open chat's recorder after the press message is handled, and the
        // 3100 ms idle that follows is the held time, which the assertion expects B to get as a
        // length of 3.
        ChatFlow.recorderWrites(chat, new byte[]{'#', '!', 'A', 'M', 'R', '\n', 4, 5, 6});
        app.idle(3100);
        MApplication.INSTANCE.getHandler().sendEmptyMessage(12);
        app.idle(200);
        assertEquals(3, flow.receivedByB("VOICE").get(0).getAsJsonObject("body").get("length").getAsInt());
    }
}
