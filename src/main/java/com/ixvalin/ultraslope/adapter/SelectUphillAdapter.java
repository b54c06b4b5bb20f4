/*
 * Lists chats for a selection screen, each with an avatar, a name and a switch that mirrors the
 * entity's select flag. For chat type 2, CacheUserManager fetches the member avatars by group id
 * and combines them into one bitmap. Other rows load a single avatar URL. The entity is stored as
 * a tag on the avatar view before the fetch, so the callback can tell whether the row still
 * belongs to it.
 */
package com.ixvalin.ultraslope.adapter;

import android.widget.ImageView;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvalin.ultraslope.R;
import com.ixvalin.ultraslope.data.local.SelectUphillEntity;
import com.hyphenate.easeui.biz.CacheUserManager;
import com.othershe.combinebitmap.CombineBitmap;
import com.othershe.combinebitmap.layout.WechatLayoutManager;
import com.ralnoria.common.widget.ImageHelper;

import java.util.List;

public class SelectUphillAdapter extends BaseQuickAdapter<SelectUphillEntity, BaseViewHolder> {

    public SelectUphillAdapter(List<SelectUphillEntity> dataList) {
        super(R.layout.item_select_uphill, dataList);
    }

    @Override
    protected void convert(BaseViewHolder bh, SelectUphillEntity entity) {
        // The tag is written before any asynchronous work starts. A recycled holder gets a new
        // tag, which makes a late callback for the old entity return early.
        bh.getView(R.id.iv_avatar).setTag(R.id.iv_avatar, entity);
        if (entity.getChatType() == 2) {
            bh.setGone(R.id.iv_avatar, true);
            bh.setGone(R.id.tv_group_avatar, false);
            //设置列表成员群组头像--九宫格
            CacheUserManager.getInstance().fetchAvatarsByGroupId(entity.getGroupId(), (result, data) -> {
                // This is an identity comparison. If the row was rebound to another entity while
                // the fetch ran, drawing is skipped, so another chat's picture never lands in it.
                if (bh.getView(R.id.iv_avatar).getTag(R.id.iv_avatar) != entity) {
                    return;
                }
                // Only the URL list from the callback is used; the first callback argument is not
                // read.
                CombineBitmap.init(mContext).setLayoutManager(new WechatLayoutManager())// 设置图片的组合规则
                        .setSize(30)// 组合后Bitmap的尺寸
                        .setGap(1)// 单图之间的间距
                        .setGapColor(mContext.getResources().getColor(R.color.bg_avatar))// 单图间隔的颜色
                        .setUrls(data.toArray(new String[data.size()]))// 要组合的图片url
                        .setImageView((ImageView) bh.getView(R.id.iv_avatar))// 显示组合图片的ImageView
                        .build();
            });

        } else {
            ImageHelper.loadAvatar((ImageView) bh.getView(R.id.iv_avatar), StringUtils.null2Length0(entity.getAvatarUrl()));
            bh.setGone(R.id.iv_avatar, true);
            bh.setGone(R.id.tv_group_avatar, false);
        }

        bh.setText(R.id.tv_name, entity.getName());

        ImageView ivSwitch = bh.getView(R.id.iv_switch);
        ivSwitch.setSelected(entity.isSelect());
    }
}
