package com.hyphenate.easeim.section.chat.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvalin.ultraslope.R;
import com.hyphenate.easeui.adapter.EaseBaseRecyclerViewAdapter;
import com.hyphenate.easeui.domain.EaseUser;
import com.ralnoria.common.util.MyRoundImageView;

/**
 * The "all members" header row of a member picker. The caller's avatar field holds a resource id
 * as text, so a fixed group icon is shown instead.
 */
public class PickAllUserAdapter extends EaseBaseRecyclerViewAdapter<EaseUser> {

    @Override
    public ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        return new AllViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_item_user, parent, false));
    }

    private static class AllViewHolder extends ViewHolder<EaseUser> {
        private MyRoundImageView avatar;
        private TextView name;

        AllViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initView(View itemView) {
            avatar = findViewById(R.id.avatar);
            name = findViewById(R.id.name);
        }

        @Override
        public void setData(EaseUser item, int position) {
            avatar.setImageResource(R.mipmap.ic_group);
            name.setText(item.getUsername());
        }
    }
}
