/*
 * Lists user entries as new-friend rows, each showing the avatar, the nickname, and either an
 * "added" marker or an add button, chosen by the entry's hasAdd flag.
 */
package com.hyphenate.easeim.section.contact.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvalin.ultraslope.R;
import com.ralnoria.common.data.response.UserResponse;
import com.ralnoria.common.widget.ImageHelper;

import java.util.List;

public class NewFriendAdapter extends BaseQuickAdapter<UserResponse, BaseViewHolder> {
    public NewFriendAdapter(List<UserResponse> data) {
        super(R.layout.item_new_friend, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserResponse item) {
        ImageHelper.loadAvatar((ImageView) helper.getView(R.id.avatar), item.getAvatarUrl());
        helper.setText(R.id.tv_name, item.getNickname());
        // In BaseQuickAdapter, setGone(id, true) shows a view and setGone(id, false) hides it, so
        // exactly one of tv_has_add and tv_add is visible.
        if (item.isHasAdd()) {
            helper.setGone(R.id.tv_has_add, true);
            helper.setGone(R.id.tv_add, false);
        } else {
            helper.setGone(R.id.tv_has_add, false);
            helper.setGone(R.id.tv_add, true);
        }
        // Registers tv_add for the adapter's child-click callback; it can only be tapped while the
        // entry is not yet added.
        helper.addOnClickListener(R.id.tv_add);
    }
}
