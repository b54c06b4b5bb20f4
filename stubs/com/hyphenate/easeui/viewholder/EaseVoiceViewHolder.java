// Stand-in for the EaseIMKit (EaseUI) library: com.hyphenate.easeui.viewholder.EaseVoiceViewHolder,
// the holder of a voice row: a bubble click plays the clip, or stops it when it is playing.
package com.hyphenate.easeui.viewholder;

import android.view.View;

import androidx.annotation.NonNull;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.interfaces.MessageListItemClickListener;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowVoice;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowVoicePlayer;

public class EaseVoiceViewHolder extends EaseChatRowViewHolder {

    public EaseVoiceViewHolder(@NonNull View itemView, MessageListItemClickListener itemClickListener) {
        super(itemView, itemClickListener);
    }

    @Override
    public void onBubbleClick(EMMessage message) {
        super.onBubbleClick(message);
        EaseChatRowVoicePlayer player = EaseChatRowVoicePlayer.getInstance(getContext());
        if (player.isPlaying() && message.getMsgId() != null
                && message.getMsgId().equals(player.getCurrentPlayingId())) {
            player.stop();
            return;
        }
        final EaseChatRowVoice row = getChatRow() instanceof EaseChatRowVoice ? (EaseChatRowVoice) getChatRow() : null;
        if (row != null) {
            row.startVoicePlayAnimation();
        }
        player.play(message, mp -> {
            if (row != null) {
                row.stopVoicePlayAnimation();
            }
        });
        if (row != null && !player.isPlaying()) {
            row.stopVoicePlayAnimation();
        }
    }
}
