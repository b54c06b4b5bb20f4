// Stand-in for the EaseIMKit (EaseUI) library: com.hyphenate.easeui.viewholder.EaseChatRowViewHolder,
// the RecyclerView holder of one chat message row (an EaseChatRow as itemView). Binding a message
// sets up the row; a click on the row's bubble goes to the listener first, then to onBubbleClick.
package com.hyphenate.easeui.viewholder;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.interfaces.MessageListItemClickListener;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;

public class EaseChatRowViewHolder extends RecyclerView.ViewHolder {
    private final Context context;
    private final EaseChatRow chatRow;
    private final MessageListItemClickListener mItemClickListener;
    private EMMessage message;

    public EaseChatRowViewHolder(@NonNull View itemView, MessageListItemClickListener itemClickListener) {
        super(itemView);
        this.context = itemView.getContext();
        this.mItemClickListener = itemClickListener;
        this.chatRow = itemView instanceof EaseChatRow ? (EaseChatRow) itemView : null;
        View bubble = chatRow != null ? chatRow.getBubbleView() : itemView;
        bubble.setOnClickListener(v -> {
            if (message == null) {
                return;
            }
            if (mItemClickListener != null && mItemClickListener.onBubbleClick(message)) {
                return;
            }
            onBubbleClick(message);
        });
        bubble.setOnLongClickListener(v -> message != null && mItemClickListener != null
                && mItemClickListener.onBubbleLongClick(v, message));
    }

    public Context getContext() {
        return context;
    }

    public EaseChatRow getChatRow() {
        return chatRow;
    }

    public MessageListItemClickListener getItemClickListener() {
        return mItemClickListener;
    }

    /** Called by the message adapter for each bind. */
    public void setData(EMMessage message, int position) {
        this.message = message;
        if (chatRow != null) {
            chatRow.setUpView(message, position, mItemClickListener);
        }
    }

    public EMMessage getMessage() {
        return message;
    }

    /** The bubble of the bound message was clicked (and the listener did not consume it). */
    public void onBubbleClick(EMMessage message) {
    }

    /** Forwarded from the adapter's onViewDetachedFromWindow. */
    public void onDetachedFromWindow() {
    }
}
