/*
 * Lets the user pick one group member to mention and hands the choice back to the caller through
 * setResult. initIntent reads the group id, and initView builds the list from an optional
 * all-members header followed by the member adapter. initListener wires the row taps and the
 * search box. initData loads the group's members, drops the current user and resolves their
 * profiles into the shared members list. Every list change goes through filter, which rebuilds the
 * visible rows from members and the current query.
 */
package com.hyphenate.easeim.section.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvalin.ultraslope.R;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.easeim.DemoHelper;
import com.hyphenate.easeim.common.interfaceOrImplement.OnResourceParseCallback;
import com.hyphenate.easeim.section.base.BaseInitActivity;
import com.hyphenate.easeim.section.chat.adapter.PickAllUserAdapter;
import com.hyphenate.easeim.section.chat.adapter.UphillUserAdapter;
import com.hyphenate.easeim.section.contact.viewmodels.GroupContactViewModel;
import com.hyphenate.easeim.section.group.GroupHelper;
import com.hyphenate.easeui.biz.CacheUserManager;
import com.hyphenate.easeui.domain.EaseUser;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * Picks a group member to @-mention. Returns the member's IM username as "username"; the
 * "all members" row (owner and admins only) returns the all_members text.
 */
public class PickAtUserActivity extends BaseInitActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(com.hyphenate.easeui.R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.query)
    EditText query;
    @BindView(R.id.search_clear)
    ImageButton searchClear;

    /**
     * Group whose members are listed; it is read from the "groupId" extra and used both for the
     * owner/admin check and for loading members.
     */
    private String groupId;
    private UphillUserAdapter mAdapter;
    /**
     * Created only for the group owner or an admin, so it stays null for everyone else and
     * initListener has to check it.
     */
    private PickAllUserAdapter headerAdapter;
    private ConcatAdapter concatAdapter;
    /**
     * Full member list without the current user; filter never changes it and only copies the
     * matching entries into mAdapter.
     */
    private final List<EaseUser> members = new ArrayList<>();

    /**
     * The caller receives the pick in onActivityResult under requestCode, with "username" and
     * "nickname" extras, or RESULT_CANCELED if the user leaves without picking.
     */
    public static void actionStartForResult(Activity context, String groupId, int requestCode) {
        Intent intent = new Intent(context, PickAtUserActivity.class);
        intent.putExtra("groupId", groupId);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        groupId = intent.getStringExtra("groupId");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chat_activity_pick_at_user;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ivBack.setVisibility(View.VISIBLE);
        RecyclerView rvList = findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new UphillUserAdapter();
        // ConcatAdapter shows its adapters in the order they are added, so the all-members row
        // sits above the members.
        concatAdapter = new ConcatAdapter();
        EMGroup group = DemoHelper.getInstance().getGroupManager().getGroup(groupId);
        if (GroupHelper.isOwner(group) || GroupHelper.isAdmin(group)) {
            headerAdapter = new PickAllUserAdapter();
            List<EaseUser> all = new ArrayList<>();
            all.add(new EaseUser(getString(R.string.all_members)));
            headerAdapter.setData(all);
            concatAdapter.addAdapter(headerAdapter);
        }
        concatAdapter.addAdapter(mAdapter);
        rvList.setAdapter(concatAdapter);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Uses headerAdapter and mAdapter as set up in initView, so that method must have run
        // first.
        if (headerAdapter != null) {
            headerAdapter.setOnItemClickListener((view, position) -> pick(headerAdapter.getItem(position)));
        }
        mAdapter.setOnItemClickListener((view, position) -> pick(mAdapter.getItem(position)));
        query.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is visible only while the box holds text.
                searchClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                filter(s.toString());
            }
        });
        // Clearing fires afterTextChanged, which hides this button and refilters with an empty
        // key, so every member shows again.
        searchClear.setOnClickListener(v -> query.getText().clear());
    }

    @Override
    protected void initData() {
        super.initData();
        GroupContactViewModel viewModel = new ViewModelProvider(this).get(GroupContactViewModel.class);
        // The observer is attached before getGroupMembers is called below, so the first result it
        // delivers is handled here.
        viewModel.getGroupMember().observe(this, response -> parseResource(response, new OnResourceParseCallback<List<EaseUser>>() {
            @Override
            public void onSuccess(List<EaseUser> data) {
                String self = DemoHelper.getInstance().getCurrentUser();
                List<String> ids = new ArrayList<>();
                // Collects every username except the current user's, so the user cannot mention
                // themselves.
                for (EaseUser user : data) {
                    if (!TextUtils.equals(user.getUsername(), self)) {
                        ids.add(user.getUsername());
                    }
                }
                CacheUserManager.getInstance().fetchUserInfoByUserId(ids, new CacheUserManager.CallBack() {
                    @Override
                    public void doSuc(List<EaseUser> easeUsers) {
                        // Pairs each id with the profile at the same index. A null slot falls back
                        // to a user holding just the id, so every member still gets a row.
                        members.clear();
                        for (int i = 0; i < ids.size(); i++) {
                            EaseUser user = easeUsers.get(i);
                            members.add(user != null ? user : new EaseUser(ids.get(i)));
                        }
                        // Reapplies whatever is already typed, so a query entered while the
                        // profiles were loading still takes effect.
                        filter(query.getText().toString());
                    }

                    @Override
                    public void doFail(int error, String errorMsg) {
                        // If the profile lookup fails, members still appear, shown by username
                        // only.
                        members.clear();
                        for (String id : ids) {
                            members.add(new EaseUser(id));
                        }
                        filter(query.getText().toString());
                    }
                });
            }
        }));
        viewModel.getGroupMembers(groupId);
    }

    private void filter(String key) {
        List<EaseUser> shown = new ArrayList<>();
        for (EaseUser user : members) {
            // Matches on the nickname, or on the username when there is no nickname. contains is
            // case sensitive, so the key "an" matches "Dan" but not "ANNA".
            String name = TextUtils.isEmpty(user.getNickname()) ? user.getUsername() : user.getNickname();
            // An empty key shows every member, and an entry with no name at all only shows then.
            if (TextUtils.isEmpty(key) || (name != null && name.contains(key))) {
                shown.add(user);
            }
        }
        mAdapter.setData(shown);
    }

    private void pick(EaseUser user) {
        // A null item is ignored, and the picker stays open.
        if (user == null) {
            return;
        }
        // RESULT_OK is set before finish so the caller receives both extras taken from the picked
        // user.
        setResult(RESULT_OK, new Intent().putExtra("username", user.getUsername())
                .putExtra("nickname", user.getNickname()));
        finish();
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }
}
