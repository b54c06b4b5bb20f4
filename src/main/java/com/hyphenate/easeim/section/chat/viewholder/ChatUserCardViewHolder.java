/*
 * Chat row holder for user card custom messages. On a bubble click it reads uid, avatar and
 * nickname from the body params. It opens PersonalInfoActivity when the uid is the logged-in user.
 * Otherwise it opens ContactDetailActivity with a user taken from DemoHelper or built from the
 * card fields.
 */
package com.hyphenate.easeim.section.chat.viewholder;

import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ActivityUtils;
import com.ixvalin.ultraslope.ui.mine.PersonalInfoActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeim.DemoHelper;
import com.hyphenate.easeim.section.chat.views.chatRowUserCard;
import com.hyphenate.easeim.section.contact.activity.ContactDetailActivity;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.interfaces.MessageListItemClickListener;
import com.hyphenate.easeui.viewholder.EaseChatRowViewHolder;
import com.hyphenate.util.EMLog;

import java.util.Map;

public class ChatUserCardViewHolder extends EaseChatRowViewHolder {
    public ChatUserCardViewHolder(View itemView, MessageListItemClickListener itemClickListener) {
        super(itemView, itemClickListener);
    }

    /**
     * Wraps a chatRowUserCard built for the sender or receiver side.
     */
    public static ChatUserCardViewHolder create(ViewGroup parent, boolean isSender, MessageListItemClickListener itemClickListener) {
        return new ChatUserCardViewHolder(new chatRowUserCard(parent.getContext(), isSender), itemClickListener);
    }

    @Override
    public void onBubbleClick(EMMessage message) {
        super.onBubbleClick(message);
        // Other message types get only the base click handling. The body cast below relies on this
        // check.
        if(message.getType() == EMMessage.Type.CUSTOM) {
            EMCustomMessageBody body = (EMCustomMessageBody) message.getBody();
            if(body.event().equals("userCard")) {
                Map<String, String> params = body.getParams();
                String userId = params.get("uid");
                String avatar = params.get("avatar");
                String nickname = params.get("nickname");
                // A null or empty uid opens nothing and only logs an error.
                if(userId != null && userId.length() > 0) {
                    if(userId.equals(EMClient.getInstance().getCurrentUser())) {
                        ActivityUtils.startActivity(PersonalInfoActivity.newIntent(getContext()));
                    } else {
                        // Locally known user info takes precedence. The card's avatar and nickname
                        // are used only when DemoHelper returns null.
                        EaseUser user = DemoHelper.getInstance().getUserInfo(userId);
                        if(user == null) {
                            user = new EaseUser(userId);
                            user.setAvatar(avatar);
                            user.setNickname(nickname);
                        }
                        // The contact state is written onto whichever user object is used,
                        // including one from getUserInfo: 0 when the model lists the uid as a
                        // contact, 3 otherwise.
                        if(DemoHelper.getInstance().getModel().isContact(userId)){
                            user.setContact(0);
                        }else{
                            user.setContact(3);
                        }
                        ContactDetailActivity.actionStart(getContext(),user);
                    }
                }else{
                    EMLog.e("ChatUserCardViewHolder","onBubbleClick uId is empty");
                }
            }
        }
    }
}
