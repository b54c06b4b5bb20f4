package com.hyphenate.easeim.section.group.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixvalin.ultraslope.R;
import com.hyphenate.easeim.common.interfaceOrImplement.ResultCallBack;
import com.hyphenate.easeim.common.repositories.EMContactManagerRepository;
import com.hyphenate.easeim.section.base.BaseInitActivity;
import com.hyphenate.easeim.section.contact.adapter.HeaderAdapter;
import com.hyphenate.easeim.section.group.adapter.GroupPickContactsAdapter;
import com.hyphenate.easeui.biz.CacheUserManager;
import com.hyphenate.easeui.domain.EaseUser;
import com.ralnoria.common.util.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the contact pickers: the friend list with checkboxes, below optional header rows.
 * Subclasses set the title, add header rows in addHeader (when isAddHeader is true) and handle
 * tv_right in onClick with adapter.getSelectedMembers().
 */
public abstract class GroupPickContactsActivity extends BaseInitActivity {
    @BindView(R.id.iv_back)
    protected ImageView ivBack;
    @BindView(com.hyphenate.easeui.R.id.tv_title_name)
    protected TextView tvTitleName;
    @BindView(com.ralnoria.common.R.id.tv_right)
    protected TextView tvRight;
    @BindView(R.id.rv_list)
    protected RecyclerView rvList;

    protected HeaderAdapter mHeaderAdapter;
    /**
     * The header adapter (if any) first, then the contacts.
     */
    protected ConcatAdapter mConcatAdapter;
    protected GroupPickContactsAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_pick_contacts;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ivBack.setVisibility(View.VISIBLE);
        tvTitleName.setText("选择联系人");
        tvRight.setText("确定");
        tvRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        super.initData();
        rvList.setLayoutManager(new LinearLayoutManager(this));
        mConcatAdapter = new ConcatAdapter();
        if (isAddHeader()) {
            addHeader();
        }
        adapter = new GroupPickContactsAdapter();
        mConcatAdapter.addAdapter(adapter);
        rvList.setAdapter(mConcatAdapter);
        loadContacts();
    }

    /**
     * Adds header rows to mConcatAdapter; called before the contacts are added. Nothing here.
     */
    protected void addHeader() {
    }

    protected boolean isAddHeader() {
        return false;
    }

    /**
     * Whether a friend is listed; the add-members screen leaves out the current members.
     */
    protected boolean isPickable(String username) {
        return true;
    }

    /**
     * Friends from the IM server, with nicknames and avatars from the user info cache. A friend
     * without a profile is shown by username.
     */
    private void loadContacts() {
        new EMContactManagerRepository().getContactList(new ResultCallBack<List<EaseUser>>() {
            @Override
            public void onSuccess(List<EaseUser> value) {
                List<String> names = new ArrayList<>();
                for (EaseUser user : value) {
                    if (isPickable(user.getUsername())) {
                        names.add(user.getUsername());
                    }
                }
                CacheUserManager.getInstance().fetchUserInfoByUserId(names, new CacheUserManager.CallBack() {
                    @Override
                    public void doSuc(List<EaseUser> easeUsers) {
                        List<EaseUser> users = new ArrayList<>();
                        for (int i = 0; i < names.size(); i++) {
                            EaseUser user = i < easeUsers.size() ? easeUsers.get(i) : null;
                            users.add(user != null ? user : new EaseUser(names.get(i)));
                        }
                        adapter.setData(users);
                    }

                    @Override
                    public void doFail(int error, String errorMsg) {
                        showToast(errorMsg);
                    }
                });
            }

            @Override
            public void onError(int error, String errorMsg) {
                ThreadUtils.doOnUIThread(() -> showToast(errorMsg));
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.tv_right})
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        }
    }
}
