/*
 * Shows a notice message as a plain text strip in the chat list, taking the text from a text body
 * or from the "text" param of a custom body. The base row calls the three hooks in order: inflate
 * the layout, look up its views, then fill them from the bound message. onFindViewById points the
 * base class's bubbleLayout at the same root view that onSetUpView hides or shows.
 */
package com.hyphenate.easeim.section.chat.views;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixvalin.ultraslope.R;
import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;

import java.util.Map;

/**
 * Grey notice strip: system notices (em_notification_type), the recall notice (message_recall)
 * and custom notices carrying a "text" param (e.g. the owner change). The "invalid" marker that
 * clearing the history leaves behind is not shown.
 */
public class ChatRowNotification extends EaseChatRow {
    private View root;
    private TextView contentView;
    private TextView tvClick;

    public ChatRowNotification(Context context, boolean isSender) {
        super(context, isSender);
    }

    @Override
    protected void onInflateView() {
        inflater.inflate(R.layout.demo_row_notification, this);
    }

    @Override
    protected void onFindViewById() {
        root = findViewById(R.id.root);
        contentView = findViewById(R.id.tv_chatcontent);
        tvClick = findViewById(R.id.tv_click);
        // The whole strip acts as the row's bubble, so hiding root below also hides the bubble.
        bubbleLayout = root;
    }

    @Override
    protected void onSetUpView() {
        // Any other body type, a custom body with no params, or params without a "text" key all
        // leave text null, and the row is then collapsed.
        String text = null;
        if (message.getBody() instanceof EMTextMessageBody) {
            text = ((EMTextMessageBody) message.getBody()).getMessage();
        } else if (message.getBody() instanceof EMCustomMessageBody) {
            Map<String, String> params = ((EMCustomMessageBody) message.getBody()).getParams();
            text = params == null ? null : params.get("text");
        }
        if (text == null) {
            // GONE removes the row's space, not just its content. If this view is later bound to
            // another message, the VISIBLE call below brings it back.
            root.setVisibility(GONE);
            return;
        }
        root.setVisibility(VISIBLE);
        contentView.setText(text);
        // The click hint shows only for text-type messages whose em_notification_is_show_click
        // attribute is true. Custom notices never show it, and a missing attribute counts as
        // false.
        boolean clickable = message.getType() == EMMessage.Type.TXT
                && message.getBooleanAttribute("em_notification_is_show_click", false);
        tvClick.setVisibility(clickable ? VISIBLE : GONE);
    }
}
