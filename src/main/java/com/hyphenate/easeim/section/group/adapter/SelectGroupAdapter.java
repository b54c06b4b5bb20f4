/*
 * Lists groups as a single-choice list, each row showing the group name, a radio and a combined
 * avatar built from up to four members. Binding sets a placeholder, tags the avatar view with the
 * group id and fetches the group from the server. The callback collects member ids and resolves
 * each to an avatar URL. Back on the UI thread, it draws the combined image only if the view still
 * carries the same tag. Selection is a stored position compared with each row's layout position.
 */
package com.hyphenate.easeim.section.group.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvalin.ultraslope.R;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.easeui.EaseIM;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.provider.EaseUserProfileProvider;
import com.othershe.combinebitmap.CombineBitmap;
import com.othershe.combinebitmap.helper.Builder;
import com.othershe.combinebitmap.layout.WechatLayoutManager;
import com.ralnoria.common.biz.UserManager;
import com.ralnoria.common.data.response.UserResponse;
import com.ralnoria.common.util.CommonUtils;
import com.ralnoria.common.util.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectGroupAdapter extends BaseQuickAdapter<EMGroup, BaseViewHolder> {

    /**
     * Layout position of the chosen group, -1 when none; setting it does not redraw rows, so
     * callers must notify the adapter afterwards.
     */
    private int selPos = -1;

    public SelectGroupAdapter(List<EMGroup> data) {
        super(R.layout.item_select_group,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, EMGroup item) {
        helper.setText(R.id.name,item.getGroupName());
        ImageView avatar = helper.getView(R.id.avatar);
        // The group id tag lets the async result detect a recycled view: if the view was rebound
        // to another group before the fetch returns, the tag no longer matches and the result is
        // dropped.
        avatar.setTag(R.id.avatar, item.getGroupId());
        avatar.setImageResource(R.mipmap.ic_default_avatar);
        EMClient.getInstance().groupManager().asyncGetGroupFromServer(item.getGroupId(), new EMValueCallBack<EMGroup>() {
            @Override
            public void onSuccess(EMGroup emGroup) {

                // Owner comes first, then admins, then plain members, stopping at four; e.g. an
                // owner, two admins and five members give the owner, both admins and the first
                // member.
                List<String> unionMembers = new ArrayList<>();
                unionMembers.add(emGroup.getOwner());
                List<String> adminList = emGroup.getAdminList();
                if (!CommonUtils.isEmpty(adminList)) {
                    for (int i = 0; i < adminList.size(); i++) {
                        if (unionMembers.size() < 4)
                            unionMembers.add(adminList.get(i));
                    }
                }

                List<String> members = emGroup.getMembers();
                if (!CommonUtils.isEmpty(members)) {
                    for (int i = 0; i < members.size(); i++) {
                        if (unionMembers.size() < 4)
                            unionMembers.add(members.get(i));
                    }
                }

                List<String> avatars = new ArrayList<>();
                EaseUserProfileProvider userProvider = EaseIM.getInstance().getUserProvider();
                for (String name: unionMembers) {
                    // The logged-in user is matched by IM id and uses the profile avatar URL
                    // instead of the user provider.
                    UserResponse userBean = UserManager.getInstance().getUserResponse(mContext);
                    if (TextUtils.equals(userBean.getImId(), name)) {
                        avatars.add(userBean.getAvatarUrl());
                        continue;
                    }
                    if (userProvider != null) {
                        EaseUser user = userProvider.getUser(name);
                        if (user == null) {
                            // An empty string is added when no provider or user is found, so each
                            // member still has exactly one entry in the URL list.
                            avatars.add("");
                        } else {
                            avatars.add(StringUtils.null2Length0(user.getAvatar()));
                        }
                    } else {
                        avatars.add("");
                    }
                }

                // The combined image is built on the UI thread because it updates the avatar view.
                ThreadUtils.doOnUIThread(new ThreadUtils.UITask() {
                    @Override
                    public void doOnUI() {
                        if (!TextUtils.equals((String) avatar.getTag(R.id.avatar), item.getGroupId())) {
                            return;
                        }
                        Builder combineBitmap = CombineBitmap.init(mContext)
                                .setLayoutManager(new WechatLayoutManager())
                                .setSize(30)
                                .setGap(1)
                                .setPlaceholder(R.mipmap.ic_default_avatar)
                                .setGapColor(mContext.getResources().getColor(com.ralnoria.common.R.color.bg_avatar))
                                .setUrls(avatars.toArray(new String[avatars.size()]));
                        combineBitmap.setImageView(avatar)
                                .build();
                    }
                });
            }

            // Errors are ignored, and the avatar view keeps the placeholder set at bind.
            @Override
            public void onError(int i, String s) {

            }
        });

        //选择结果
        ImageView ivRadio = helper.getView(R.id.iv_radio);

        if (helper.getLayoutPosition() == selPos) {
            ivRadio.setSelected(true);
        } else  {
            ivRadio.setSelected(false);
        }
    }

    public int getSelPos() {
        return selPos;
    }

    public void setSelPos(int selPos) {
        this.selPos = selPos;
    }
}
