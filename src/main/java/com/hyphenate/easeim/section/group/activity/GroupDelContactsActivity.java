/*
 * Lists the group's members with checkboxes and removes the checked ones. initView builds the
 * adapter, and initData registers the members observer before calling getGroupMembers, so the
 * result reaches it. onSuccess filters out protected names, looks up profiles and fills the
 * adapter. onClick removes the selected users one by one in the background; on success it posts
 * ModifyGroupMemberEvent, sets RESULT_OK and finishes.
 */
package com.hyphenate.easeim.section.group.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.CollectionUtils;
import com.ixvalin.ultraslope.R;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.easeim.DemoHelper;
import com.hyphenate.easeim.common.interfaceOrImplement.OnResourceParseCallback;
import com.hyphenate.easeim.section.base.BaseInitActivity;
import com.hyphenate.easeim.section.group.GroupHelper;
import com.hyphenate.easeim.section.group.adapter.GroupDelContactsAdapter;
import com.hyphenate.easeim.section.group.viewmodels.GroupPickContactsViewModel;
import com.hyphenate.easeui.biz.CacheUserManager;
import com.hyphenate.easeui.domain.EaseUser;
import com.ralnoria.common.data.event.ModifyGroupMemberEvent;
import com.ralnoria.common.widget.ToastHelper;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Removes checked members from a group (owner or admin). The owner, the current user and, for an
 * admin, the other admins are not listed. On success ModifyGroupMemberEvent is posted and the
 * result is RESULT_OK.
 */
public class GroupDelContactsActivity extends BaseInitActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(com.hyphenate.easeui.R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(com.ralnoria.common.R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.rv_list)
    RecyclerView rvList;

    private String mGroupId;
    private GroupDelContactsAdapter mAdapter;
    private GroupPickContactsViewModel mViewModel;

    public static void actionStartForResult(Activity context, String groupId, int requestCode) {
        Intent intent = new Intent(context, GroupDelContactsActivity.class);
        intent.putExtra("groupId", groupId);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_pick_contacts;
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        mGroupId = intent.getStringExtra("groupId");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ivBack.setVisibility(View.VISIBLE);
        tvTitleName.setText("移除成员");
        tvRight.setText("删除");
        tvRight.setVisibility(View.VISIBLE);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new GroupDelContactsAdapter(false);
        rvList.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        // Scoped to this activity, so the view model and its LiveData last only as long as the
        // screen.
        mViewModel = new ViewModelProvider(this).get(GroupPickContactsViewModel.class);
        mViewModel.getGroupMembersObservable().observe(this, response -> parseResource(response, new OnResourceParseCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> data) {
                // The view model has just refreshed the cached group.
                EMGroup group = DemoHelper.getInstance().getGroupManager().getGroup(mGroupId);
                // The current user is taken from DemoHelper here, while GroupHelper.isOwner
                // compares against EMClient's current user.
                String me = DemoHelper.getInstance().getCurrentUser();
                boolean isOwner = GroupHelper.isOwner(group);
                List<String> names = new ArrayList<>();
                for (String name : data) {
                    // Skips the current user, the owner, and for a non-owner every admin; a null
                    // group skips everything. Example: owner "o", admins ["a"], current user "a",
                    // members [o, a, b, c]: o and a are skipped, so b and c are listed. If "o" is
                    // the current user, a, b and c are listed.
                    if (TextUtils.equals(name, me) || group == null || TextUtils.equals(name, group.getOwner())
                            || (!isOwner && group.getAdminList().contains(name))) {
                        continue;
                    }
                    names.add(name);
                }
                CacheUserManager.getInstance().fetchUserInfoByUserId(names, new CacheUserManager.CallBack() {
                    @Override
                    public void doSuc(List<EaseUser> easeUsers) {
                        List<EaseUser> users = new ArrayList<>();
                        // Profiles are paired with names by index, which assumes the cache answers
                        // in request order. Missing or null entries become bare EaseUser(name)
                        // rows, so the list always has one row per name.
                        for (int i = 0; i < names.size(); i++) {
                            EaseUser user = i < easeUsers.size() ? easeUsers.get(i) : null;
                            users.add(user != null ? user : new EaseUser(names.get(i)));
                        }
                        mAdapter.setData(users);
                    }

                    @Override
                    public void doFail(int error, String errorMsg) {
                        // On failure only a toast is shown and the adapter keeps its previous
                        // data.
                        showToast(errorMsg);
                    }
                });
            }
        }));
        // Called after observe() so the result is delivered to the observer registered above.
        mViewModel.getGroupMembers(mGroupId);
    }

    @OnClick({R.id.iv_back, R.id.tv_right})
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
            return;
        }
        // A copy is iterated in the background, so later changes to the adapter's selection cannot
        // affect the running loop.
        List<String> selected = new ArrayList<>(mAdapter.getSelectedMembers());
        if (CollectionUtils.isEmpty(selected)) {
            ToastHelper.show("请选择要移除的成员");
            return;
        }
        showLoading();
        startTask(Single.fromCallable(() -> {
            // Removals run one at a time. If one throws, the rest are skipped, users already
            // removed stay removed, and the success block below does not run.
            for (String username : selected) {
                EMClient.getInstance().groupManager().removeUserFromGroup(mGroupId, username);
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
