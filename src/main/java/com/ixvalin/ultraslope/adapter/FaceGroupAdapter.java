/*
 * Renders users as an avatar plus a display name. The name is the per-user comment from
 * CommentManager when one is stored for the user id. Otherwise the row falls back to the nickname.
 */
package com.ixvalin.ultraslope.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvalin.ultraslope.R;
import com.ralnoria.common.biz.CommentManager;
import com.ralnoria.common.data.response.UserResponse;
import com.ralnoria.common.widget.ImageHelper;

import java.util.List;

public class FaceGroupAdapter extends BaseQuickAdapter<UserResponse, BaseViewHolder> {
    public FaceGroupAdapter(List<UserResponse> dataList) {
        super(R.layout.item_face, dataList);
    }

    @Override
    protected void convert(BaseViewHolder bh, UserResponse user) {
        ImageHelper.loadAvatar((ImageView) bh.getView(R.id.iv_avatar), user.getAvatarUrl());
        // The comment is looked up on every bind, so a comment changed elsewhere shows once the
        // list is redrawn.
        String comment = CommentManager.getInstance().getCommentByUserId(mContext, user.getUserId());
        if (!TextUtils.isEmpty(comment)) {
            bh.setText(R.id.tv_name, comment);
        } else {
            bh.setText(R.id.tv_name, user.getNickname());
        }
    }
}
