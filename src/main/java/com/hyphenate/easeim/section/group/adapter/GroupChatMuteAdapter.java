/*
 * Binds each group member to a row with name and avatar, and a switch that is shown selected when
 * the member is not muted.
 */
package com.hyphenate.easeim.section.group.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvalin.ultraslope.R;
import com.hyphenate.easeui.domain.EaseUser;
import com.ralnoria.common.widget.ImageHelper;

import java.util.List;

public class GroupChatMuteAdapter extends BaseQuickAdapter<EaseUser, BaseViewHolder> {

    public GroupChatMuteAdapter(List<EaseUser> data) {
        super(R.layout.item_group_chat_mute, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, EaseUser item) {
        helper.setText(R.id.tv_name, String.valueOf(item.getNickname()));
        // The avatar view id comes from the common module's resources, not this module's R.
        ImageHelper.loadAvatar((ImageView) helper.getView(com.ralnoria.common.R.id.iv_avatar), item.getAvatar());
        ((ImageView) helper.getView(R.id.iv_switch)).setSelected(!item.isMute());
    }
}
