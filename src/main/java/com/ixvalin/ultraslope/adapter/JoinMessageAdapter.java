/*
 * Shows join requests, each with the joining user's avatar and name and the inviter's avatar and
 * name. A status of exactly "YES" swaps the agree button for an already-agreed label. Taps on the
 * agree button reach the list's child-click listener.
 */
package com.ixvalin.ultraslope.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvalin.ultraslope.R;
import com.ixvalin.ultraslope.data.response.JoinMessageResponse;
import com.ralnoria.common.widget.ImageHelper;

import java.util.List;

public class JoinMessageAdapter extends BaseQuickAdapter<JoinMessageResponse, BaseViewHolder> {

    public JoinMessageAdapter(List<JoinMessageResponse> dataList) {
        super(R.layout.item_join_message, dataList);
    }

    @Override
    protected void convert(BaseViewHolder bh,  JoinMessageResponse data) {
        ImageHelper.loadAvatar((ImageView) bh.getView(R.id.avatar), data.getAvatarUrl());
        bh.setText(R.id.tv_name, data.getNickname());
        ImageHelper.loadAvatar((ImageView) bh.getView(R.id.iv_avatar_invite), data.getInviterAvatarUrl());
        bh.setText(R.id.tv_name_invite, data.getInviterNickname());
        // TextUtils.equals treats a null status like any other non-matching value, so it falls to
        // the agree-button branch.
        if (TextUtils.equals(data.getStatus(), "YES")) {
            bh.setGone(R.id.tv_has_agree, true);
            bh.setGone(R.id.tv_agree, false);
        } else {
            bh.setGone(R.id.tv_has_agree, false);
            bh.setGone(R.id.tv_agree, true);
        }

        // The listener is registered on every row, but the button is visible only on rows still
        // waiting for agreement.
        bh.addOnClickListener(R.id.tv_agree);
    }
}
