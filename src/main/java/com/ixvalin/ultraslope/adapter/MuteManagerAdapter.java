/*
 * Lists chats in a mute settings screen, each with an avatar, a name and a switch. Rows with chat
 * type 2 show the group placeholder instead of an image avatar. The switch shows on when
 * MuteManager reports that everything is muted, and otherwise follows the entity's own silence
 * flag.
 */
package com.ixvalin.ultraslope.adapter;

import android.widget.ImageView;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvalin.ultraslope.R;
import com.ixvalin.ultraslope.data.local.MuteManagerEntity;
import com.hyphenate.easeui.biz.MuteManager;
import com.ralnoria.common.widget.ImageHelper;

import java.util.List;

public class MuteManagerAdapter extends BaseQuickAdapter<MuteManagerEntity, BaseViewHolder> {

    public MuteManagerAdapter(List<MuteManagerEntity> dataList) {
        super(R.layout.item_mute_manager, dataList);
    }

    @Override
    protected void convert(BaseViewHolder bh, MuteManagerEntity entity) {
        // For type 2 the image avatar is hidden and no image is loaded.
        if (entity.getChatType() == 2) {
            bh.setGone(R.id.iv_avatar, false);
            bh.setGone(R.id.tv_group_avatar, true);
        } else {
            ImageHelper.loadAvatar((ImageView) bh.getView(R.id.iv_avatar), StringUtils.null2Length0(entity.getAvatarUrl()));
            bh.setGone(R.id.iv_avatar, true);
            bh.setGone(R.id.tv_group_avatar, false);
        }

        bh.setText(R.id.tv_name, entity.getName());

        ImageView ivSwitch = bh.getView(R.id.iv_switch);
        // The global all-mute state overrides every row, so all switches show on while it holds.
        if (MuteManager.getInstance().isAllMute(mContext)) {
            ivSwitch.setSelected(true);
        } else {
            ivSwitch.setSelected(entity.isSilence());
        }
    }
}
