/*
 * Lists voice-call participants with an avatar and a display name; a stored per-user comment
 * replaces the nickname. The voice indicator appears only on the first row, and only while
 * BaseAgoraManager reports that local play is off.
 */
package com.ixvalin.ultraslope.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvalin.ultraslope.R;
import com.ralnoria.common.base.BaseAgoraManager;
import com.ralnoria.common.biz.CommentManager;
import com.ralnoria.common.data.response.UserResponse;
import com.ralnoria.common.widget.ImageHelper;

import java.util.List;

public class VoiceAdapter extends BaseQuickAdapter<UserResponse, BaseViewHolder> {

    public VoiceAdapter(List<UserResponse> dataList) {
        super(R.layout.item_voice, dataList);
    }

    @Override
    protected void convert(BaseViewHolder bh, UserResponse user) {
        ImageHelper.loadAvatar((ImageView) bh.getView(R.id.iv_avatar), user.getAvatarUrl());
        String comment = CommentManager.getInstance().getCommentByUserId(mContext, user.getUserId());
        bh.setText(R.id.tv_name, TextUtils.isEmpty(comment) ? user.getNickname() : comment);
        ImageView ivVoice = bh.getView(R.id.iv_voice);
        // Every other row, and the first row during local play, has the indicator hidden. This
        // also clears an indicator left on a recycled holder.
        if (bh.getLayoutPosition() == 0 && !BaseAgoraManager.getInstance().isLocalPlay()) {
            ivVoice.setVisibility(View.VISIBLE);
        } else {
            ivVoice.setVisibility(View.GONE);
        }
    }
}
