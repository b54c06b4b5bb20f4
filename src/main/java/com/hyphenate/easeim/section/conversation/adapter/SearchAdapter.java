/*
 * Fills rows of the conversation search list. getViewHolder inflates chat_item_search for every
 * view type, initView looks up the avatar, name and message views once per holder, and setData
 * fills them for each bound item. Items arrive as plain Objects: a conversation gets an icon and
 * title chosen by chat type plus a digest of its last message, and a MsgTypeManageEntity shows
 * only its type value. Any other object leaves the recycled row's earlier contents in place.
 */
package com.hyphenate.easeim.section.conversation.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvalin.ultraslope.R;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeim.common.db.entity.MsgTypeManageEntity;
import com.hyphenate.easeim.section.group.GroupHelper;
import com.hyphenate.easeui.EaseIM;
import com.hyphenate.easeui.adapter.EaseBaseRecyclerViewAdapter;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.provider.EaseUserProfileProvider;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.ralnoria.common.biz.CommentManager;
import com.ralnoria.common.util.CommonUtils;
import com.ralnoria.common.util.MyRoundImageView;
import com.ralnoria.common.widget.ImageHelper;

/**
 * Search results: conversations shown by group name, remark, nickname or id, with the last
 * message below.
 */
public class SearchAdapter extends EaseBaseRecyclerViewAdapter<Object> {

    @Override
    public ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses this layout; attachToRoot is false because
        // RecyclerView attaches the row itself.
        return new SearchViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_item_search, parent, false));
    }

    private class SearchViewHolder extends ViewHolder<Object> {
        private MyRoundImageView avatar;
        private TextView name;
        private TextView message;

        SearchViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initView(View itemView) {
            avatar = findViewById(R.id.avatar);
            name = findViewById(R.id.name);
            message = findViewById(R.id.message);
        }

        @Override
        public void setData(Object item, int position) {
            // Rows are recycled, so each branch sets the name and message text itself to overwrite
            // what a previous item left behind.
            if (item instanceof EMConversation) {
                EMConversation conversation = (EMConversation) item;
                String id = conversation.conversationId();
                // Group chats always get the fixed group icon and no avatar lookup; GroupHelper
                // falls back to the id when the group is not cached.
                if (conversation.getType() == EMConversation.EMConversationType.GroupChat) {
                    avatar.setImageResource(R.mipmap.ic_group);
                    name.setText(GroupHelper.getGroupName(id));
                } else {
                    // The title is chosen in order: remark, then profile nickname, then the raw
                    // id. The remark is looked up by the app-side id converted from the IM id.
                    // Example: no remark and a profile with nickname "Ann" gives "Ann"; no remark
                    // and no provider gives the id.
                    String title = CommentManager.getInstance().getCommentByUserId(itemView.getContext(), CommonUtils.getAppIdByImId(id));
                    String avatarUrl = null;
                    EaseUserProfileProvider provider = EaseIM.getInstance().getUserProvider();
                    // The provider can be null, and so can its answer; in both cases avatarUrl
                    // stays null and only the remark or the id can name the row.
                    EaseUser user = provider == null ? null : provider.getUser(id);
                    if (user != null) {
                        avatarUrl = user.getAvatar();
                        if (TextUtils.isEmpty(title)) {
                            title = user.getNickname();
                        }
                    }
                    name.setText(TextUtils.isEmpty(title) ? id : title);
                    ImageHelper.loadAvatar(avatar, avatarUrl);
                }
                EMMessage last = conversation.getLastMessage();
                // An empty string clears the recycled text when the conversation has no last
                // message.
                message.setText(last == null ? "" : EaseCommonUtils.getMessageDigest(last));
            } else if (item instanceof MsgTypeManageEntity) {
                // The type is shown by its string value. The avatar is not touched in this branch.
                name.setText(String.valueOf(((MsgTypeManageEntity) item).getType()));
                message.setText("");
            }
        }
    }
}
