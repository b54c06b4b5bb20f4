/*
 * Lists a group's members, excluding the current user, and lets a tap mute or unmute each one. The
 * view model supplies member ids. Each id becomes a cached user from DemoHelper or a bare
 * EaseUser, marked muted when its app id appears in MuteManager's stored list for this group. A
 * tap sends a silence or unsilence request for that app id. On success it flips the flag, redraws
 * the row and updates MuteManager's store, so the next rebuild shows the same state. loadData
 * filters the list by nickname.
 */
package com.hyphenate.easeim.section.group.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.CollectionUtils;
import com.ixvalin.ultraslope.R;
import com.ixvalin.ultraslope.biz.CommonBiz;
import com.hyphenate.easeim.DemoHelper;
import com.hyphenate.easeim.common.interfaceOrImplement.OnResourceParseCallback;
import com.hyphenate.easeim.section.base.BaseInitActivity;
import com.hyphenate.easeim.section.group.adapter.GroupChatMuteAdapter;
import com.hyphenate.easeim.section.group.viewmodels.GroupPickContactsViewModel;
import com.hyphenate.easeui.biz.MuteManager;
import com.hyphenate.easeui.domain.EaseUser;
import com.ralnoria.common.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupChatMuteActivity extends BaseInitActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(com.hyphenate.easeui.R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.query)
    EditText query;
    @BindView(R.id.search_clear)
    ImageButton searchClear;
    @BindView(R.id.rv_data)
    RecyclerView rvData;

    private GroupChatMuteAdapter mAdapter;

    /**
     * Master list rebuilt on each member emission. loadData always filters from this list.
     */
    List<EaseUser> easeUsers = new ArrayList<>();
    private GroupPickContactsViewModel groupPickContactsViewModel;

    String mGroupId;

    public static Intent newIntent(Context mContext, String id) {
        Intent intent = new Intent(mContext, GroupChatMuteActivity.class);
        intent.putExtra("id", id);
        return intent;
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        // Reads the extra from getIntent() rather than from the intent parameter.
        mGroupId = getIntent().getStringExtra("id");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_chat_mute;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ivBack.setVisibility(View.VISIBLE);
        tvTitleName.setText("收听对象");
        initRv();
    }

    private void initRv() {
        mAdapter = new GroupChatMuteAdapter(null);
        rvData.setAdapter(mAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvData.setLayoutManager(layoutManager);
        // The member's current mute flag decides whether the tap unmutes or mutes.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            EaseUser easeUser = (EaseUser) adapter.getData().get(position);
            if (easeUser.isMute()) {
                //解除禁言
                showLoading();
                // The server request and MuteManager are both keyed by the app id derived from the
                // IM username.
                String appId = CommonUtils.getAppIdByImId(easeUser.getUsername());
                startTask(CommonBiz.getInstance().delGroupMemberSilence(mGroupId, appId), s -> {
                    dismissLoading();
                    easeUser.setMute(false);
                    // Only the tapped row is redrawn, since nothing else changed. The position
                    // refers to the adapter's current data, which may be filtered.
                    mAdapter.notifyItemChanged(position);
                    // Keeps the local mute store in step with the server, so rebuilding from the
                    // observer shows the same state.
                    MuteManager.getInstance().removeGroupData(GroupChatMuteActivity.this, mGroupId, appId);
                });

            } else {
                //禁言
                showLoading();
                String appId = CommonUtils.getAppIdByImId(easeUser.getUsername());
                startTask(CommonBiz.getInstance().groupMemberSilence(mGroupId, appId), s -> {
                    dismissLoading();
                    easeUser.setMute(true);
                    mAdapter.notifyItemChanged(position);
                    MuteManager.getInstance().addGroupData(GroupChatMuteActivity.this, mGroupId, appId);
                });
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.search_clear})
    public void onClick(View view) {
        // Only the back button acts here. A search_clear click reaching this method does nothing.
        int i = view.getId();
        if (i == R.id.iv_back) {
            finish();
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        groupPickContactsViewModel = new ViewModelProvider(this).get(GroupPickContactsViewModel.class);
        groupPickContactsViewModel.getGroupMembersObservable().observe(this, response -> {
            parseResource(response, new OnResourceParseCallback<List<String>>() {
                @Override
                public void onSuccess(List<String> strings) {
                    // Each emission replaces the whole list.
                    easeUsers.clear();
                    for (String id : strings) {
                        // The current user is skipped, so users cannot mute themselves from this
                        // screen.
                        if (id.equals(DemoHelper.getInstance().getCurrentUser())) {
                            continue;
                        } else {
                            EaseUser userInfo = DemoHelper.getInstance().getUserInfo(id);
                            // The stored map is read again for each member, and this group's entry
                            // is cast to a list of app ids.
                            List<String> stringList = (List<String>) MuteManager.getInstance().getGroupDatas(GroupChatMuteActivity.this).get(mGroupId);
                            String appId = CommonUtils.getAppIdByImId(id);
                            // A cached user object has its mute flag set in place. An unknown id
                            // gets a new EaseUser built from the id alone.
                            if (userInfo != null) {
                                if (!CollectionUtils.isEmpty(stringList) && stringList.contains(appId)) {
                                    userInfo.setMute(true);
                                } else {
                                    userInfo.setMute(false);
                                }
                                easeUsers.add(userInfo);
                            } else {
                                EaseUser easeUser = new EaseUser(id);
                                if (!CollectionUtils.isEmpty(stringList) && stringList.contains(appId)) {
                                    easeUser.setMute(true);
                                } else {
                                    easeUser.setMute(false);
                                }
                                easeUsers.add(easeUser);
                            }
                        }
                    }
                    loadData();
                }
            });

        });

        query.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Typing only shows the clear button, and filtering waits for the search key.
                // Emptying the box restores the full list.
                if (editable.length() > 0) {
                    searchClear.setVisibility(View.VISIBLE);
                } else {
                    searchClear.setVisibility(View.INVISIBLE);
                    loadData();
                }

            }
        });

        query.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                loadData();
                hideKeyboard();
                return true;
            }
            return false;
        });

        searchClear.setOnClickListener(v -> {
            query.getText().clear();
            loadData();
        });

        // Starts the first load. Its result reaches the observer registered at the top of this
        // method.
        groupPickContactsViewModel.getGroupMembers(mGroupId);
    }

    /**
     * 加载数据
     */
    final void loadData() {
        // When a keyword is present, entries with an empty nickname are skipped, with no fallback
        // to the username. A member known only as "u1" is never matched by "u1". The match is a
        // case-sensitive contains.
        String keyword = query.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            mAdapter.setNewData(easeUsers);
        } else {
            List<EaseUser> easeUserList = new ArrayList<>();
            for (EaseUser easeUser : easeUsers) {
                String name = easeUser.getNickname();
                if (TextUtils.isEmpty(name)) {
                    continue;
                }
                if (name.contains(keyword)) {
                    easeUserList.add(easeUser);
                }
            }
            mAdapter.setNewData(easeUserList);
        }
    }
}
