/*
 * Shows user search results, each with an avatar, a nickname and an identify id. Every row has an
 * add button whose taps go to the list's child-click listener.
 */
package com.ixvalin.ultraslope.adapter;

import android.widget.ImageView;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvalin.ultraslope.R;
import com.ralnoria.common.data.response.UserResponse;
import com.ralnoria.common.widget.ImageHelper;

import java.util.List;

public class SearchUltraSlopeAdapter extends BaseQuickAdapter<UserResponse, BaseViewHolder> {
    public SearchUltraSlopeAdapter(List<UserResponse> dataList) {
        super(R.layout.item_search_ultra_slope, dataList);
    }

    @Override
    protected void convert(BaseViewHolder bh, UserResponse user) {
        ImageHelper.loadAvatar((ImageView)bh.getView(R.id.iv_avatar), user.getAvatarUrl());
        // null2Length0 turns a null nickname or id into empty text, so a recycled row never keeps
        // the previous user's text.
        bh.setText(R.id.tv_name, StringUtils.null2Length0(user.getNickname()));
        bh.setText(R.id.tv_identify_id, StringUtils.null2Length0(user.getIdentifyId()));
        bh.addOnClickListener(R.id.tv_add);
    }
}
