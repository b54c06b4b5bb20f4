/*
 * Chat row holder whose bubble click first runs the base handling and then opens
 * JoinMessageActivity for the message's recipient id.
 */
package com.hyphenate.easeim.section.chat.viewholder;

import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeim.section.group.activity.JoinMessageActivity;
import com.hyphenate.easeui.interfaces.MessageListItemClickListener;
import com.hyphenate.easeui.viewholder.EaseChatRowViewHolder;

public class ChatGroupInviteViewHolder extends EaseChatRowViewHolder {

    public ChatGroupInviteViewHolder(View itemView, MessageListItemClickListener itemClickListener) {
        super(itemView, itemClickListener);
    }

    @Override
    public void onBubbleClick(EMMessage message) {
        super.onBubbleClick(message);
        // The message's to field is used as the group id passed to the join screen.
        String groupId = message.getTo();
        ActivityUtils.startActivity(JoinMessageActivity.newIntent(itemView.getContext(), groupId));
    }
}
