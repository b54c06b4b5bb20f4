/*
 * Lists phone contacts under initial-letter headers, each row showing the name, phone number,
 * avatar and an add button. A header shows on the first row or where the letter changes from the
 * row above. PhoneUtil's shared map, keyed by phone number, supplies an optional remark. The chat
 * model's contact list, keyed by username, decides whether the row shows the add button or an
 * already-added label.
 */
package com.ixvalin.ultraslope.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvalin.ultraslope.R;
import com.hyphenate.easeim.DemoHelper;
import com.hyphenate.easeui.domain.EaseUser;
import com.ralnoria.common.util.PhoneUtil;
import com.ralnoria.common.widget.ImageHelper;

import java.util.List;
import java.util.Map;

public class MobileContactAdapter extends BaseQuickAdapter<EaseUser, BaseViewHolder> {

    public MobileContactAdapter(List<EaseUser> dataList) {
        super(R.layout.item_mobile_contact, dataList);
    }

    @Override
    protected void convert(BaseViewHolder bh, EaseUser user) {
        String header = user.getInitialLetter();
        TextView headerView = bh.getView(R.id.header);
        headerView.setVisibility(View.GONE);
        int index = bh.getLayoutPosition();
        // Example: letters A, A, B show headers on rows 0 and 2. An empty letter shows none.
        if (index == 0 || (header != null && !header.equals(getItem(index - 1).getInitialLetter()))) {
            if (!TextUtils.isEmpty(header)) {
                headerView.setVisibility(View.VISIBLE);
                headerView.setText(header);
            }
        }

        bh.setText(R.id.nick_name, user.getRealNickName());
        // When a remark is found for the phone number, it is shown before the number, separated by
        // four spaces. Otherwise only the number appears.
        String remark = PhoneUtil.map.get(user.getPhone());
        if (TextUtils.isEmpty(remark)) {
            bh.setText(R.id.tv_remark, user.getPhone());
        } else {
            bh.setText(R.id.tv_remark, remark + "    " + user.getPhone());
        }
        ImageHelper.loadAvatar((ImageView) bh.getView(R.id.avatar), user.getAvatar());
        Map<String, EaseUser> map = DemoHelper.getInstance().getModel().getContactList();
        // Any entry for this username counts as already added, which hides the add button.
        EaseUser easeUser = map.get(user.getUsername());
        if (easeUser == null) {
            bh.setGone(R.id.tv_has_add, false);
            bh.setGone(R.id.tv_add, true);
        } else {
            bh.setGone(R.id.tv_has_add, true);
            bh.setGone(R.id.tv_add, false);
        }

        bh.addOnClickListener(R.id.tv_add);
    }
}
