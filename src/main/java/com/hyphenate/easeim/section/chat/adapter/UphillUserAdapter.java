/*
 * Binds EaseUser items into avatar-and-name rows inflated from chat_item_user.
 */
package com.hyphenate.easeim.section.chat.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvalin.ultraslope.R;
import com.hyphenate.easeui.adapter.EaseBaseRecyclerViewAdapter;
import com.hyphenate.easeui.domain.EaseUser;
import com.ralnoria.common.util.MyRoundImageView;
import com.ralnoria.common.widget.ImageHelper;

/**
 * Member rows (avatar and nickname) of the up-hill user list and the @-mention picker.
 */
public class UphillUserAdapter extends EaseBaseRecyclerViewAdapter<EaseUser> {

    @Override
    public ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        return new UserViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_item_user, parent, false));
    }

    static class UserViewHolder extends ViewHolder<EaseUser> {
        MyRoundImageView avatar;
        TextView name;

        UserViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initView(View itemView) {
            avatar = findViewById(R.id.avatar);
            name = findViewById(R.id.name);
        }

        @Override
        public void setData(EaseUser item, int position) {
            // Falls back to the username when the nickname is empty; for example, nickname "" with
            // username "u1" shows "u1".
            name.setText(TextUtils.isEmpty(item.getNickname()) ? item.getUsername() : item.getNickname());
            // The avatar value is passed through as stored, with no empty-string fallback.
            ImageHelper.loadAvatar(avatar, item.getAvatar());
        }
    }
}
