/*
 * Renders a member grid in which each EaseUser is either a real member or one of two control cells
 * marked by a sentinel nickname. convert first checks the nickname against NAME_ADD and NAME_DEL
 * and shows the matching add or remove icon with a fixed label. All other rows show the avatar and
 * nickname; uphill members also get a red avatar border and an uphill marker. Taps on the control
 * icons go through the child-click listener.
 */
package com.ixvalin.ultraslope.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvalin.ultraslope.R;
import com.hyphenate.easeui.domain.EaseUser;
import com.ralnoria.common.widget.ImageHelper;

import java.util.List;

import org.raphets.roundimageview.RoundImageView;

public class MemberAdapter extends BaseQuickAdapter<EaseUser, BaseViewHolder> {
    //标识 添加
    public static final String NAME_ADD = "%$#@ADD";
    //标识 删除
    public static final String NAME_DEL = "%$#@DEL";

    public MemberAdapter(List<EaseUser> dataList) {
        super(R.layout.item_member, dataList);
    }

    @Override
    protected void convert(BaseViewHolder bh, EaseUser user) {
        RoundImageView ivAvatar = bh.getView(R.id.iv_avatar);
        RelativeLayout rlAvatar = bh.getView(R.id.rl_avatar);
        ImageView ivUphill = bh.getView(R.id.iv_uphill);
        ImageView ivAdd = bh.getView(R.id.iv_add);
        ImageView ivDel = bh.getView(R.id.iv_del);
        String name = user.getNickname();
        // Each branch sets every toggled view explicitly, because a recycled holder keeps the
        // visibility left by the previous row.
        if (NAME_ADD.equals(name)) {
            ivAdd.setVisibility(View.VISIBLE);
            ivDel.setVisibility(View.GONE);
            rlAvatar.setVisibility(View.GONE);
            bh.setVisible(R.id.tv_name, true);
            bh.setText(R.id.tv_name, "添加成员");

        } else if (NAME_DEL.equals(name)) {
            ivAdd.setVisibility(View.GONE);
            ivDel.setVisibility(View.VISIBLE);
            rlAvatar.setVisibility(View.GONE);
            bh.setVisible(R.id.tv_name, true);
            bh.setText(R.id.tv_name, "移除成员");
        } else {
            ivAdd.setVisibility(View.GONE);
            ivDel.setVisibility(View.GONE);
            rlAvatar.setVisibility(View.VISIBLE);
            bh.setVisible(R.id.tv_name, true);
            ImageHelper.loadAvatar(ivAvatar, user.getAvatar());
            // Uphill members get a red border and the uphill icon. Other members get a white
            // border with the icon hidden.
            if (user.isUphill()) {
                ivAvatar.setBorderColor(mContext.getColor(R.color.red));
                ivUphill.setVisibility(View.VISIBLE);
            } else {
                ivAvatar.setBorderColor(mContext.getColor(R.color.white));
                ivUphill.setVisibility(View.GONE);
            }
            bh.setText(R.id.tv_name, name);
        }
        // Listeners are attached on every row. Only the control cells show these icons, so only
        // they can be tapped.
        bh.addOnClickListener(R.id.iv_add);
        bh.addOnClickListener(R.id.iv_del);
    }
}
