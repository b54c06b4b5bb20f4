/*
 * Chat row holder with no behaviour of its own. It forwards the item view and click listener to
 * EaseChatRowViewHolder and relies entirely on the base class.
 */
package com.hyphenate.easeim.section.chat.viewholder;

import android.view.View;

import com.hyphenate.easeui.interfaces.MessageListItemClickListener;
import com.hyphenate.easeui.viewholder.EaseChatRowViewHolder;

public class ChatGroupOwnChangedViewHolder extends EaseChatRowViewHolder {

    public ChatGroupOwnChangedViewHolder(View itemView, MessageListItemClickListener itemClickListener) {
        super(itemView, itemClickListener);
    }
}
