/*
 * Chat row holder whose bubble click runs the base handling and then, for messages flagged as
 * clickable, opens ModifyGroupAnnouncementActivity for the message's recipient id.
 */
package com.hyphenate.easeim.section.chat.viewholder;

import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeim.section.group.activity.ModifyGroupAnnouncementActivity;
import com.hyphenate.easeui.interfaces.MessageListItemClickListener;
import com.hyphenate.easeui.viewholder.EaseChatRowViewHolder;

public class ChatNotificationViewHolder extends EaseChatRowViewHolder {

    public ChatNotificationViewHolder(View itemView, MessageListItemClickListener itemClickListener) {
        super(itemView, itemClickListener);
    }

    @Override
    public void onBubbleClick(EMMessage message) {
        super.onBubbleClick(message);
        // The attribute defaults to false, so messages lacking it get only the base click
        // handling.
        if(message.getBooleanAttribute("em_notification_is_show_click", false)) {
            // The recipient id is passed to the announcement screen as the group id.
            String groupId = message.getTo();
            ActivityUtils.startActivity(ModifyGroupAnnouncementActivity.newIntent(itemView.getContext(), groupId, false));
        }
    }
}
