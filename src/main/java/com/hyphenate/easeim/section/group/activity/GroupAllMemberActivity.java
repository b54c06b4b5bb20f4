/*
 * Shows a group's members in a five-column grid, with a keyword filter and two extra tiles that
 * open the invite and removal screens. initData watches the view model's list of member ids and
 * turns the ids into EaseUser objects through CacheUserManager. It then adds a "%$#@ADD" tile and,
 * for an owner or admin, a "%$#@DEL" tile, and loadData gives the adapter either the full list or
 * a filtered copy. A ModifyGroupMemberEvent asks for the members again, so the grid reloads after
 * membership changes. The owner and admin checks read the group fetched in initView.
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
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixvalin.ultraslope.R;
import com.ixvalin.ultraslope.adapter.MemberAdapter;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.easeim.DemoHelper;
import com.hyphenate.easeim.common.interfaceOrImplement.OnResourceParseCallback;
import com.hyphenate.easeim.section.base.BaseInitActivity;
import com.hyphenate.easeim.section.contact.activity.ContactDetailActivity;
import com.hyphenate.easeim.section.group.GroupHelper;
import com.hyphenate.easeim.section.group.viewmodels.GroupPickContactsViewModel;
import com.hyphenate.easeui.biz.CacheUserManager;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.exceptions.HyphenateException;
import com.ralnoria.common.data.event.ModifyGroupMemberEvent;
import com.ralnoria.common.widget.MyGridLayoutManager;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupAllMemberActivity extends BaseInitActivity {


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(com.hyphenate.easeui.R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.query)
    EditText query;
    @BindView(R.id.search_clear)
    ImageButton searchClear;

    /**
     * Master list of members plus the sentinel tiles, rebuilt on each successful fetch. loadData
     * always filters from this list, so it must hold the full set and not a filtered one.
     */
    List<EaseUser> easeUsers = new ArrayList<>();
    private MemberAdapter mMemberAdapter;
    private String mGroupId;

    /**
     * The group id travels under the "id" extra, which initIntent reads back into mGroupId.
     */
    public static Intent newIntent(Context mContext, String id) {
        Intent intent = new Intent(mContext, GroupAllMemberActivity.class);
        intent.putExtra("id", id);
        return intent;
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        mGroupId = intent.getStringExtra("id");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_all_member;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setNeedOnBus(true);
        ivBack.setVisibility(View.VISIBLE);
        tvTitleName.setText("群成员");
        // A snapshot of the group taken by id. isOwner, isAdmin and isCanInvite all check roles
        // against this field.
        group = DemoHelper.getInstance().getGroupManager().getGroup(mGroupId);
        initRv();
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }

    private void initRv() {
        // Five tiles per row.
        MyGridLayoutManager gridLayoutManager = new MyGridLayoutManager(this, 5);
        rvData.setLayoutManager(gridLayoutManager);
        // The adapter starts empty and is filled by the first loadData call after members arrive.
        mMemberAdapter = new MemberAdapter(null);
        rvData.setAdapter(mMemberAdapter);

        // Child clicks come from the sentinel tiles' icons. The add screen gets the owner flag,
        // and both screens use request code 0.
        mMemberAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                //添加
                case R.id.iv_add:
                    GroupAddContactsActivity.actionStartForResult(mContext, mGroupId, isOwner(), 0);
                    break;
                case R.id.iv_del:
                    GroupDelContactsActivity.actionStartForResult(mContext, mGroupId, 0);
                    break;
                default:
            }
        });

        mMemberAdapter.setOnItemClickListener((adapter, view, position) -> {
            EaseUser item = (EaseUser) adapter.getData().get(position);
            // The sentinel usernames are excluded, so tapping the add or delete tile itself never
            // opens a detail screen.
            if (!"%$#@DEL".equals(item.getUsername()) && !"%$#@ADD".equals(item.getUsername())) {
                // A HyphenateException is passed on to the task as an error.
                Single<List<String>> listSingle = Single.create(emitter -> {
                    List<String> usernames;
                    try {
                        // The full contact list is fetched from the server on every member tap, so
                        // the contact flag reflects the server and not a local cache.
                        usernames = EMClient.getInstance().contactManager().getAllContactsFromServer();
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                        emitter.onError(e);
                        return;
                    }
                    emitter.onSuccess(usernames);
                });
                startTask(listSingle, strings -> {
                    // A null contact list means no detail screen opens. Otherwise the
                    // flag tells the detail screen whether the member is already a contact.
                    if (strings != null) {
                        if (strings.contains(item.getUsername())) {
                            ContactDetailActivity.actionStart(mContext, item, true);
                        } else {
                            ContactDetailActivity.actionStart(mContext, item, false);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        groupPickContactsViewModel = new ViewModelProvider(this).get(GroupPickContactsViewModel.class);

        groupPickContactsViewModel.getGroupMembersObservable().observe(this, response -> {
            parseResource(response, new OnResourceParseCallback<List<String>>() {
                @Override
                public void onSuccess(List<String> data) {
                    // Turns member ids into users. For example, 3 ids give 3 users, plus ADD makes
                    // 4, plus DEL for an owner or admin makes 5.
                    CacheUserManager.getInstance().fetchUserInfoByUserId(data, new CacheUserManager.CallBack() {
                        @Override
                        public void doSuc(List<EaseUser> list) {
                            // Cleared only once the fetch succeeds, right before loadData
                            // refreshes the adapter.
                            easeUsers.clear();
                            easeUsers.addAll(list);
                            EaseUser addUser = new EaseUser("%$#@ADD");
                            easeUsers.add(addUser);
                            // With ADD already appended, a size of at least 2 means at least one
                            // real member. An empty group shows only the ADD tile and never a DEL
                            // tile.
                            if (easeUsers.size() >= 2) {
                                if (isOwner() || isAdmin()) {
                                    EaseUser delUser = new EaseUser("%$#@DEL");
                                    easeUsers.add(delUser);
                                }
                            }
                            loadData();
                        }

                        // On failure the previous list is kept and the adapter is not refreshed.
                        @Override
                        public void doFail(int errorCode, String msg) {

                        }
                    });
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
                // Emptying the box restores the full list at once.
                if (editable.length() > 0) {
                    searchClear.setVisibility(View.VISIBLE);
                } else {
                    searchClear.setVisibility(View.INVISIBLE);
                    loadData();
                }

            }
        });


        query.setOnEditorActionListener((v, actionId, event) -> {
            // The search key applies the filter and hides the keyboard. Returning true consumes
            // the action, and other actions fall through.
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

    private EMGroup group;
    private GroupPickContactsViewModel groupPickContactsViewModel;

    private boolean isCanInvite() {
        return GroupHelper.isCanInvite(group);
    }

    final boolean isOwner() {
        return GroupHelper.isOwner(group);
    }

    final boolean isAdmin() {
        return GroupHelper.isAdmin(group);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModifyGroupMemberEvent(ModifyGroupMemberEvent event) {
        // Re-requests members after a membership change. The observer then rebuilds easeUsers and
        // refreshes the grid.
        groupPickContactsViewModel.getGroupMembers(mGroupId);
    }

    /**
     * 加载数据
     */
    final void loadData() {
        // The keyword is trimmed. Each entry matches on its nickname, or on its username when the
        // nickname is empty, using a case-sensitive contains. For example, "an" matches "Dan" but
        // not "AN". Sentinel tiles go through the same test as members.
        String keyword = query.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            mMemberAdapter.setNewData(easeUsers);
        } else {
            List<EaseUser> easeUserList = new ArrayList<>();
            for (EaseUser easeUser : easeUsers) {
                String name = easeUser.getNickname();
                if (TextUtils.isEmpty(name)) {
                    name = easeUser.getUsername();
                }
                if (name.contains(keyword)) {
                    easeUserList.add(easeUser);
                }
            }
            mMemberAdapter.setNewData(easeUserList);
        }
    }
}
