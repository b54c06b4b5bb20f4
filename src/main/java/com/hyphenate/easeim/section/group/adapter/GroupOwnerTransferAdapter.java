/*
 * Shows group members as a single-choice list for picking a new owner. Each row gets an avatar and
 * name, and the current owner's row is marked differently from the rest and has no radio. The row
 * whose layout position matches the stored selection has its radio selected, and the logged-in
 * user's row is drawn from the stored profile rather than the member entry.
 */
package com.hyphenate.easeim.section.group.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvalin.ultraslope.R;
import com.hyphenate.easeui.domain.EaseUser;
import com.ralnoria.common.biz.UserManager;
import com.ralnoria.common.data.response.UserResponse;
import com.ralnoria.common.widget.ImageHelper;

import java.util.List;

public class GroupOwnerTransferAdapter extends BaseQuickAdapter<EaseUser, BaseViewHolder> {

    private String mOwner;
    /**
     * Layout position of the chosen row, -1 when none; setSelPos does not refresh rows, so callers
     * must notify the adapter for the radio to change.
     */
    private int mPos = -1;

    public GroupOwnerTransferAdapter(List<EaseUser> data,String owner) {
        super(R.layout.item_group_owner_transfer, data);
        mOwner = owner;
    }

    @Override
    protected void convert(BaseViewHolder helper, EaseUser item) {

        ImageView avatar = helper.getView(R.id.avatar_user);

        UserResponse userBean = UserManager.getInstance().getUserResponse(mContext);

        if (TextUtils.equals(item.getUsername(), userBean.getImId())) {
            ImageHelper.loadAvatar(avatar,userBean.getAvatarUrl());
            helper.setText(R.id.tv_name,userBean.getNickname());
        } else {
            ImageHelper.loadAvatar(avatar, item.getAvatar());
            // Falls back to the username when the nickname is empty.
            helper.setText(R.id.tv_name, TextUtils.isEmpty(item.getNickname()) ? item.getUsername() : item.getNickname());
        }

        // mOwner must not be null, since equals is called on it; the owner row toggles tv_qunzhu
        // and iv_radio opposite to other rows, so the owner cannot be picked.
        if (mOwner.equals(item.getUsername())) {
            helper.setGone(R.id.tv_qunzhu,true);
            helper.setGone(R.id.iv_radio,false);
        } else {
            helper.setGone(R.id.tv_qunzhu,false);
            helper.setGone(R.id.iv_radio,true);
        }

        ImageView ivRadio = helper.getView(R.id.iv_radio);

        if (helper.getLayoutPosition() == mPos) {
            ivRadio.setSelected(true);
        } else {
            ivRadio.setSelected(false);
        }
    }

    public void setSelPos(int pos) {
        mPos = pos;
    }

    public int getPos() {
        return mPos;
    }
}
