/*
 * Acts as Ann after a request made with Bob's token, and checks three things. The group's Chats
 * row shows the uphill badge, the chat shows a count of 1, and the list opened from that count
 * names Bob. Each step polls with f.until against its own timeout. badge() finds the badge inside
 * the row that holds the group's title text.
 */
package com.ixvalin.ultraslope;

import android.view.View;
import android.view.ViewParent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.easeim.MainActivity;
import com.hyphenate.easeim.section.chat.activity.ChatActivity;
import com.hyphenate.easeim.section.chat.activity.UphillUserActivity;
import com.hyphenate.easeim.section.conversation.ConversationListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** Bob is in uphill mode on the group: Ann sees the badge on the Chats row, the count in the chat, and Bob in the list. */
@RunWith(RobolectricTestRunner.class)
public class UphillWhoJobTest {
    @Test
    public void seeWhoIsInUphillMode() {
        UphillFixture f = new UphillFixture().signedIn();
        // The only step taken as Bob; every check after it is made on Ann's screens.
        f.server.call("GET", "groupUser?userId=" + f.bobId + "&groupId=" + f.gid, null, f.bobToken);
        f.until(() -> f.app.texts().contains("Bob、Ann"), 15000, "the group on the Chats tab");
        // Refreshes the conversation list by hand so the row is rebuilt from current data before
        // the badge is polled.
        for (Fragment fragment : ((MainActivity) f.app.top()).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ConversationListFragment) ((ConversationListFragment) fragment).onRefresh();
        }
        f.until(() -> badge(f).getVisibility() == View.VISIBLE, 10000, "the uphill badge on the group's row");

        f.app.tap("Bob、Ann").waitFor(ChatActivity.class, 10000);
        // Both must hold in the same poll: the uphill bar is on screen and its number reads
        // exactly "1".
        f.until(() -> f.app.find("layout_uphill").isShown() && "1".equals(f.app.text("tv_number")), 10000, "1 in uphill mode");
        f.app.tap("layout_uphill").waitFor(UphillUserActivity.class, 10000);
        f.until(() -> f.app.texts().contains("Bob"), 10000, "Bob listed");
    }

    /**
     * Climbs from the title text to the view whose parent is the RecyclerView, which is the whole
     * row, then looks for the view tagged "uphill" only inside that row.
     */
    private static View badge(UphillFixture f) {
        View v = f.app.find("Bob、Ann");
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v.findViewWithTag("uphill");
    }
}
