/*
 * Shows a group invite request as a grey notice row, but only to the group owner; for any other
 * viewer the whole row collapses. The notice text takes the inviter's display name from the params
 * of the custom message body.
 */
package com.hyphenate.easeim.section.chat.views;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixvalin.ultraslope.R;
import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.easeim.DemoHelper;
import com.hyphenate.easeim.section.group.GroupHelper;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;

import java.util.Map;

public class ChatRowGroupInviteChanged extends EaseChatRow {

    private TextView contentView;
    private TextView tv_click;
    private View root;

    /**
     * isSender is passed unchanged to EaseChatRow.
     */
    public ChatRowGroupInviteChanged(Context context, boolean isSender) {
        super(context, isSender);
    }

    protected void onInflateView() {
        // 提醒消息(小灰条)
        inflater.inflate(R.layout.demo_row_notification, this);
    }

    protected void onFindViewById() {
        root = findViewById(R.id.root);
        contentView = findViewById(R.id.tv_chatcontent);
        tv_click = findViewById(R.id.tv_click);
    }

    protected void onSetUpView() {
        // For this row the message's recipient is the group, so getTo gives the group id used for
        // the owner check.
        final String groupId = message.getTo();
        EMGroup group = DemoHelper.getInstance().getGroupManager().getGroup(groupId);
        boolean isOwner = GroupHelper.isOwner(group);
        if (isOwner) {
            EMCustomMessageBody messageBody = (EMCustomMessageBody) message.getBody();
            Map<String, String> params = messageBody.getParams();
            final String fromId = params.get("from_id");
            final String fromName = params.get("from_name");
            // The count is fixed at one friend. A missing from_name key puts the text "null"
            // between the quotes, because Java string concatenation writes a null that way.
            contentView.setText("'" + fromName + "'想邀请" + "1位朋友加入群聊");
            tv_click.setText("去确认");
            tv_click.setVisibility(VISIBLE);
            // Both branches set root visibility, so each bind overwrites whatever an earlier bind
            // of this view left behind.
            root.setVisibility(VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden row takes no height in the chat list.
            root.setVisibility(GONE);
        }
    }
}
