// Stand-in for the EaseIMKit (EaseUI) library: com.hyphenate.easeui.widget.chatrow.EaseChatRowVoice,
// the chat row of a voice message: a bubble with a play icon and the clip length, built in code,
// aligned right for sent and left for received messages.
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVoiceMessageBody;

public class EaseChatRowVoice extends EaseChatRow {
    private ImageView voiceImageView;
    private TextView voiceLengthView;

    public EaseChatRowVoice(Context context, boolean isSender) {
        super(context, isSender);
    }

    @Override
    protected void onInflateView() {
        float density = getResources().getDisplayMetrics().density;
        int pad = (int) (10 * density);
        setPadding(pad, pad / 2, pad, pad / 2);
        setGravity(isSender ? Gravity.END : Gravity.START);

        LinearLayout bubble = new LinearLayout(context);
        bubble.setOrientation(HORIZONTAL);
        bubble.setGravity(Gravity.CENTER_VERTICAL);
        bubble.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(6 * density);
        bg.setColor(isSender ? Color.parseColor("#A0E759") : Color.WHITE);
        bubble.setBackground(bg);

        voiceImageView = new ImageView(context);
        voiceImageView.setImageResource(android.R.drawable.ic_media_play);
        voiceLengthView = new TextView(context);
        voiceLengthView.setTextColor(Color.BLACK);
        voiceLengthView.setPadding(pad / 2, 0, pad / 2, 0);
        if (isSender) {
            bubble.addView(voiceLengthView);
            bubble.addView(voiceImageView);
        } else {
            bubble.addView(voiceImageView);
            bubble.addView(voiceLengthView);
        }
        addView(bubble, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        bubbleLayout = bubble;
    }

    @Override
    protected void onFindViewById() {
    }

    @Override
    protected void onSetUpView() {
        int length = 0;
        if (message.getBody() instanceof EMVoiceMessageBody) {
            length = ((EMVoiceMessageBody) message.getBody()).getLength();
        }
        voiceLengthView.setText(length > 0 ? length + "\"" : "");
        EaseChatRowVoicePlayer player = EaseChatRowVoicePlayer.getInstance(context);
        if (player.isPlaying() && message.getMsgId() != null
                && message.getMsgId().equals(player.getCurrentPlayingId())) {
            startVoicePlayAnimation();
        } else {
            stopVoicePlayAnimation();
        }
    }

    /**
     * This only swaps in the system pause icon. EaseIMKit's row starts a frame animation of its
     * own voice drawables here.
     */
    public void startVoicePlayAnimation() {
        voiceImageView.setImageResource(android.R.drawable.ic_media_pause);
    }

    public void stopVoicePlayAnimation() {
        voiceImageView.setImageResource(android.R.drawable.ic_media_play);
    }
}
