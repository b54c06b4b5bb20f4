// Stand-in for the EaseIMKit (EaseUI) library: com.hyphenate.easeui.interfaces.MessageListItemClickListener,
// the click callbacks of chat message rows. All members have defaults.
package com.hyphenate.easeui.interfaces;

import android.view.View;

import com.hyphenate.chat.EMMessage;

public interface MessageListItemClickListener {
    /** Return true to consume the click, so the row's own handling is skipped. */
    default boolean onBubbleClick(EMMessage message) {
        return false;
    }

    default boolean onBubbleLongClick(View v, EMMessage message) {
        return false;
    }

    default void onUserAvatarClick(String username) {
    }
}
