/*
 * Shows the management screen for one group, whose id arrives in the intent. On start it loads the
 * group's join-confirm setting and shows it as the selected state of an icon, and tapping that row
 * writes the opposite value back. Other rows open the join-request list and the owner-transfer
 * screen for the same id. A GroupTransferEvent received on the main thread closes this screen.
 */
package com.hyphenate.easeim.section.group.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.ixvalin.ultraslope.R;
import com.ixvalin.ultraslope.biz.CommonBiz;
import com.ixvalin.ultraslope.data.request.GroupSettingReq;
import com.hyphenate.easeim.section.base.BaseInitActivity;
import com.ralnoria.common.data.event.GroupTransferEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupManagerActivity extends BaseInitActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(com.hyphenate.easeui.R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.iv_invite_confirm)
    ImageView ivInviteConfirm;

    private String mGroupId;

    /**
     * The "id" extra key must match the one read back in initIntent.
     */
    public static Intent newIntent(Context context, String groupId) {
        return new Intent(context, GroupManagerActivity.class).putExtra("id", groupId);
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        mGroupId = getIntent().getStringExtra("id");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_manager;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The @Subscribe method below relies on this BaseInitActivity flag being set to receive
        // GroupTransferEvent.
        setNeedOnBus(true);
        ivBack.setVisibility(View.VISIBLE);
        tvTitleName.setText("群管理");
        loadData();
    }

    @OnClick({R.id.iv_back, R.id.layout_invite_confirm, R.id.layout_invite_confirm_list,R.id.layout_owner_transfer})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.layout_invite_confirm:
                showLoading();
                // The request sends the inverse of the icon's current state, and the icon flips
                // only inside the success callback, so it shows the old state until the call
                // answers.
                if (ivInviteConfirm.isSelected()) {
                    startTask(CommonBiz.getInstance().groupSettings(mGroupId, "NO"), (response) -> {
                        dismissLoading();
                        ivInviteConfirm.setSelected(false);
                    });
                } else {
                    startTask(CommonBiz.getInstance().groupSettings(mGroupId, "YES"), (response) -> {
                        dismissLoading();
                        ivInviteConfirm.setSelected(true);
                    });
                }
                break;
            case R.id.layout_invite_confirm_list:
                ActivityUtils.startActivity(JoinMessageActivity.newIntent(this, mGroupId));
                break;
            case R.id.layout_owner_transfer:
                ActivityUtils.startActivity(GroupOwnerTransferActivity.newIntent(this, mGroupId));
                break;
        }
    }

    /**
     * GroupOwnerTransferActivity posts this event once its transfer announcement is sent, so the
     * management screen closes along with it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupTransferEvent(GroupTransferEvent event) {
        finish();
    }

    private void loadData() {
        showLoading();
        startTask(CommonBiz.getInstance().getGroupSettings(mGroupId), (response) -> {
            dismissLoading();
            GroupSettingReq rsp = response.data;
            // Only an explicit "NO" turns the icon off; a null data object or any other value,
            // such as "YES" or a null field, shows it selected.
            if (rsp == null || !TextUtils.equals("NO", rsp.getJoinConfirm())) {
                ivInviteConfirm.setSelected(true);
            } else {
                ivInviteConfirm.setSelected(false);
            }
        });
    }
}
