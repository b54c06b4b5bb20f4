/*
 * Adapts a list of groups to rows that show the group name and a composite avatar. The composite
 * is built asynchronously from member avatar URLs fetched by group id, and getEmptyLayoutId
 * supplies the empty_group2 layout for when there are no groups.
 */
package com.hyphenate.easeim.section.contact.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvalin.ultraslope.R;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.easeui.adapter.EaseBaseRecyclerViewAdapter;
import com.hyphenate.easeui.biz.CacheUserManager;
import com.othershe.combinebitmap.CombineBitmap;
import com.othershe.combinebitmap.layout.WechatLayoutManager;
import com.ralnoria.common.util.MyRoundImageView;

public class GroupContactAdapter extends EaseBaseRecyclerViewAdapter<EMGroup> {

	@Override
	public ViewHolder getViewHolder(ViewGroup parent, int viewType) {
		return new GroupViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_group_contact,parent, false));
	}

	@Override
	public int getEmptyLayoutId() {
		return R.layout.empty_group2;
	}

	private class GroupViewHolder extends ViewHolder<EMGroup> {
		private MyRoundImageView mAvatar;
		private TextView mName;
		public GroupViewHolder(View view) {
			super(view);
		}

		@Override
		public void initView(View view) {
			mAvatar = findViewById(R.id.avatar);
			mName = findViewById(R.id.name);
		}

		@Override
		public void setData(EMGroup item, int position) {
			mName.setText(item.getGroupName());
			// Combine the members' avatars into a single group avatar
			final String groupId = item.getGroupId();
			// Tags the avatar with the group id before the asynchronous fetch starts, so the
			// callback can check that this holder still shows the same group.
			mAvatar.setTag(R.id.avatar, groupId);
			CacheUserManager.getInstance().fetchAvatarsByGroupId(groupId,(s, list) -> {
				// A recycled holder may now display another group, so a late result for the old id
				// is discarded instead of painting the wrong avatar.
				if (!groupId.equals(mAvatar.getTag(R.id.avatar))) {
					return;
				}
				// The combined bitmap is laid out by WechatLayoutManager at size 30, with 1-unit
				// gaps filled in the bg_avatar colour, and is written into mAvatar.
				CombineBitmap.init(mContext)
						.setLayoutManager(new WechatLayoutManager())
						.setSize(30)
						.setGap(1)
						.setGapColor(mContext.getResources().getColor(com.ralnoria.common.R.color.bg_avatar))
						.setUrls(list.toArray(new String[list.size()]))
						.setImageView(mAvatar)
						.build();
			});
		}
	}

}
