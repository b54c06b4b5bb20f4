// Stand-in for the EaseIMKit (EaseUI) library: com.hyphenate.easeui.widget.chatrow.EaseChatRowText,
// the chat row of a text message: a bubble with the text, built in code, aligned right for sent
// and left for received messages.
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;

import com.hyphenate.chat.EMTextMessageBody;

public class EaseChatRowText extends EaseChatRow {
    private TextView contentView;

    public EaseChatRowText(Context context, boolean isSender) {
        super(context, isSender);
    }

    @Override
    protected void onInflateView() {
        float density = getResources().getDisplayMetrics().density;
        int pad = (int) (10 * density);
        setPadding(pad, pad / 2, pad, pad / 2);
        setGravity(isSender ? Gravity.END : Gravity.START);
        contentView = new TextView(context);
        contentView.setTextColor(Color.BLACK);
        contentView.setTextSize(15);
        contentView.setPadding(pad, pad, pad, pad);
        contentView.setMaxWidth((int) (260 * density));
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(6 * density);
        bg.setColor(isSender ? Color.parseColor("#A0E759") : Color.WHITE);
        contentView.setBackground(bg);
        addView(contentView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        bubbleLayout = contentView;
    }

    /**
     * This is empty here because the bubble is built in code in onInflateView. EaseIMKit's row
     * inflates a layout and finds its views in this method.
     */
    @Override
    protected void onFindViewById() {
    }

    @Override
    protected void onSetUpView() {
        if (message.getBody() instanceof EMTextMessageBody) {
            contentView.setText(((EMTextMessageBody) message.getBody()).getMessage());
        } else {
            contentView.setText("");
        }
    }
}
