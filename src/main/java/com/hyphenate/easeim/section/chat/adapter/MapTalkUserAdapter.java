/*
 * Binds talk-map users from UserResponse data into avatar-and-name rows inflated from
 * item_map_talk_user.
 */
package com.hyphenate.easeim.section.chat.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.ixvalin.ultraslope.R;
import com.hyphenate.easeui.adapter.EaseBaseRecyclerViewAdapter;
import com.ralnoria.common.biz.CommentManager;
import com.ralnoria.common.data.response.UserResponse;
import com.ralnoria.common.widget.ImageHelper;

/**
 * Lists the people on the talk map: avatar and name (the local remark name wins over the
 * nickname).
 */
public class MapTalkUserAdapter extends EaseBaseRecyclerViewAdapter<UserResponse> {

    @Override
    public ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        return new UserViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_map_talk_user, parent, false));
    }

    /**
     * Looks up the views once in initView and reuses them on every bind.
     */
    private class UserViewHolder extends ViewHolder<UserResponse> {
        private ImageView mAvatar;
        private TextView mName;

        public UserViewHolder(View view) {
            super(view);
        }

        @Override
        public void initView(View view) {
            mAvatar = findViewById(R.id.iv_avatar);
            mName = findViewById(R.id.tv_name);
        }

        @Override
        public void setData(UserResponse item, int position) {
            // A null avatar URL is passed on as an empty string.
            ImageHelper.loadAvatar(mAvatar, StringUtils.null2Length0(item.getAvatarUrl()));
            // The remark name is looked up by user id on each bind. If it is empty the nickname is
            // shown instead, and null2Length0 turns a missing value into an empty string.
            String remark = CommentManager.getInstance().getCommentByUserId(itemView.getContext(), item.getId());
            mName.setText(StringUtils.null2Length0(TextUtils.isEmpty(remark) ? item.getNickname() : remark));
        }
    }
}
