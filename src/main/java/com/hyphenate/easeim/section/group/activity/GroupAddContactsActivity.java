/*
 * Extends the contact picker to add friends to an existing group. actionStartForResult passes
 * groupId and isOwner; initIntent reads them and collects everyone already in the cached group
 * into mMembers. isPickable consults mMembers while the base class loads friends, so that list
 * must be filled before loading starts. onClick takes the tv_right click, runs the add or invite
 * request through startTask, and on success notifies listeners and finishes.
 */
package com.hyphenate.easeim.section.group.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.blankj.utilcode.util.CollectionUtils;
import com.ixvalin.ultraslope.R;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.easeim.DemoHelper;
import com.ralnoria.common.data.event.ModifyGroupMemberEvent;
import com.ralnoria.common.widget.ToastHelper;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Adds picked friends to a group. The owner adds them directly; other members invite them. Friends
 * already in the group are not listed. On success ModifyGroupMemberEvent is posted, so the detail
 * and member screens reload, and the result is RESULT_OK.
 */
public class GroupAddContactsActivity extends GroupPickContactsActivity {
    private String mGroupId;
    private boolean mIsOwner;
    /**
     * Created up front so isPickable works even when the group is not cached: the list stays empty
     * and every friend is listed.
     */
    private List<String> mMembers = new ArrayList<>();

    public static void actionStartForResult(Activity context, String groupId, boolean isOwner, int requestCode) {
        Intent intent = new Intent(context, GroupAddContactsActivity.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("isOwner", isOwner);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        mGroupId = intent.getStringExtra("groupId");
        mIsOwner = intent.getBooleanExtra("isOwner", false);
        // Only the locally cached group is read; it is not refreshed from the server here, so
        // members missing from the cache can still be listed.
        EMGroup group = DemoHelper.getInstance().getGroupManager().getGroup(mGroupId);
        if (group != null) {
            // Owner, admins and members all go in one list; duplicates are harmless because it is
            // only used with contains.
            mMembers.add(group.getOwner());
            mMembers.addAll(group.getAdminList());
            mMembers.addAll(group.getMembers());
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvTitleName.setText("添加成员");
    }

    @Override
    protected void initData() {
        super.initData();
        adapter.setEmptyView(R.layout.empty_group_pre_pick);
    }

    @Override
    protected boolean isPickable(String username) {
        return !mMembers.contains(username);
    }

    @Override
    public void onClick(View view) {
        // Any click other than tv_right, such as iv_back, goes to the base handler, which finishes
        // on back.
        if (view.getId() != R.id.tv_right) {
            super.onClick(view);
            return;
        }
        List<String> selected = adapter.getSelectedMembers();
        if (CollectionUtils.isEmpty(selected)) {
            ToastHelper.show("请选择群成员");
            return;
        }
        // The selection is copied into an array on the main thread before the background call,
        // which takes an array.
        String[] newMembers = selected.toArray(new String[0]);
        showLoading();
        startTask(Single.fromCallable(() -> {
            // The owner adds users directly; anyone else sends invites with a null reason.
            if (mIsOwner) {
                EMClient.getInstance().groupManager().addUsersToGroup(mGroupId, newMembers);
            } else {
                EMClient.getInstance().groupManager().inviteUser(mGroupId, newMembers, null);
            }
            return true;
        }), result -> {
            dismissLoading();
            EventBus.getDefault().post(new ModifyGroupMemberEvent());
            setResult(RESULT_OK);
            finish();
        });
    }
}
