/*
 * Voice message row holder that keeps the base voice behaviour. When its row leaves the window, it
 * stops the voice player only if audio is playing and the hosting activity is finishing.
 */
package com.hyphenate.easeim.section.chat.viewholder;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.hyphenate.easeui.interfaces.MessageListItemClickListener;
import com.hyphenate.easeui.viewholder.EaseChatRowViewHolder;
import com.hyphenate.easeui.viewholder.EaseVoiceViewHolder;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowVoice;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowVoicePlayer;

public class ChatCustomVoiceViewHolder extends EaseVoiceViewHolder {
    private EaseChatRowVoicePlayer voicePlayer;

    public ChatCustomVoiceViewHolder(View itemView, MessageListItemClickListener itemClickListener) {
        super(itemView, itemClickListener);
        // Looked up once per holder through getInstance with the item's context.
        voicePlayer = EaseChatRowVoicePlayer.getInstance(getContext());
    }
    public static EaseChatRowViewHolder create(ViewGroup parent, boolean isSender, MessageListItemClickListener itemClickListener) {
        // Builds an EaseChatRowVoice for the sender or receiver side and wraps it in this holder.
        return new ChatCustomVoiceViewHolder(new EaseChatRowVoice(parent.getContext(), isSender), itemClickListener);
    }
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Assumes the item view's context is an Activity. Any other context makes this cast throw.
        Activity activity = (Activity) itemView.getContext();
        if (voicePlayer.isPlaying()) {
            // Scrolling a row away leaves playback running. Only a closing activity stops it.
            if (activity.isFinishing()) {
                voicePlayer.stop();
            }
        }
    }
}
