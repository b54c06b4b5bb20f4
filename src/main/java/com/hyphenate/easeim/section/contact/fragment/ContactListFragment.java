/*
 * Runs the contacts tab: shortcut rows, an unread badge for new-friend requests, and the list of
 * friends taken from the local contact model. loadContacts picks the friend usernames, sorts them
 * and asks CacheUserManager for their profiles, falling back to bare users if that fails. show()
 * then fills the adapter. The list reloads when any of three LiveDataBus keys fires, when the tab
 * is shown again, and once during setup, just before the server sync starts. The badge refreshes
 * on resume, when the tab is shown and on each ModifyNewFriendEvent.
 */
package com.hyphenate.easeim.section.contact.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hyphenate.easeim.DemoHelper;
import com.hyphenate.easeim.common.livedatas.LiveDataBus;
import com.hyphenate.easeim.section.contact.activity.ContactDetailActivity;
import com.hyphenate.easeim.section.contact.activity.GroupContactManageActivity;
import com.hyphenate.easeim.section.contact.activity.NewFriendActivity;
import com.hyphenate.easeui.biz.CacheUserManager;
import com.hyphenate.easeui.domain.EaseUser;
import com.ixvalin.ultraslope.R;
import com.ixvalin.ultraslope.biz.NewFriendManager;
import com.ixvalin.ultraslope.ui.home.MyAddContactActivity;
import com.ralnoria.common.base.BaseFragment;
import com.ralnoria.common.biz.CommentManager;
import com.ralnoria.common.data.event.CommentEvent;
import com.ralnoria.common.data.event.ModifyNewFriendEvent;
import com.ralnoria.common.util.CommonUtils;
import com.ralnoria.common.widget.ImageHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Contacts tab: entries to the new-friend requests and my groups, then the friends (local contact
 * table, contact 0) with nickname and avatar from CacheUserManager; a remark replaces the nickname.
 */
public class ContactListFragment extends BaseFragment {
    private TextView tvUnread;
    private TextView tvEmpty;
    private RecyclerView rvList;
    private FriendAdapter mAdapter;

    public static ContactListFragment newInstance() {
        return new ContactListFragment();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_contact_list;
    }

    @Override
    protected void initView(View view) {
        // Turned on because this fragment has event-bus subscribers for comment events and
        // new-friend events.
        setNeedOnBus(true);
        tvUnread = view.findViewById(R.id.tv_unread);
        tvEmpty = view.findViewById(R.id.tv_empty_content);
        rvList = view.findViewById(R.id.rv_list);
        ((TextView) view.findViewById(R.id.tv_title_name)).setText("通讯录");

        view.findViewById(R.id.iv_right).setOnClickListener(v ->
                ActivityUtils.startActivity(MyAddContactActivity.newIntent(requireActivity())));
        view.findViewById(R.id.layout_new_friend).setOnClickListener(v ->
                ActivityUtils.startActivity(NewFriendActivity.newIntent(requireActivity())));
        view.findViewById(R.id.layout_group).setOnClickListener(v ->
                ActivityUtils.startActivity(GroupContactManageActivity.newIntent(requireActivity())));

        // The adapter is created before the observers and before the first loadContacts, because
        // loadContacts returns early while mAdapter is null.
        mAdapter = new FriendAdapter(new ArrayList<>());
        rvList.setLayoutManager(new LinearLayoutManager(requireActivity()));
        rvList.setAdapter(mAdapter);
        // Passes the list item itself, which is a bare EaseUser holding only a username when its
        // profile could not be fetched.
        mAdapter.setOnItemClickListener((adapter, v, position) ->
                ContactDetailActivity.actionStart(requireActivity(), mAdapter.getItem(position), true));

        // The observers are tied to the view lifecycle, so they are removed with the view and
        // added again when it is recreated. Each of the three keys triggers a full reload.
        LiveDataBus.get().with("contact_update").observe(getViewLifecycleOwner(), event -> loadContacts());
        LiveDataBus.get().with("contact_change").observe(getViewLifecycleOwner(), event -> loadContacts());
        LiveDataBus.get().with("contact_add").observe(getViewLifecycleOwner(), event -> loadContacts());

        // Shows the contacts already stored locally right away, without waiting for the server
        // sync.
        loadContacts();
        // Syncs friends and black list from the server; "contact_update" reloads the list after.
        DemoHelper.getInstance().updateContactList();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshUnread();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // mAdapter is null until initView has run, so a visibility change before then does
        // nothing. Showing the tab again reloads both the badge and the list.
        if (!hidden && mAdapter != null) {
            refreshUnread();
            loadContacts();
        }
    }

    private void refreshUnread() {
        // Guards against calls made before initView has run or after the fragment has detached.
        if (tvUnread == null || getActivity() == null) {
            return;
        }
        int count = NewFriendManager.getInstance().getUnreadCount(getActivity());
        tvUnread.setText(String.valueOf(count));
        // A count of 0 hides the badge. With 3 unread requests, the badge shows "3".
        tvUnread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Friends are the local contacts with contact 0 (1 = black-listed).
     */
    private void loadContacts() {
        if (getActivity() == null || mAdapter == null) {
            return;
        }
        List<String> names = new ArrayList<>();
        Map<String, EaseUser> contacts = DemoHelper.getInstance().getModel().getContactList();
        for (EaseUser user : contacts.values()) {
            if (user.getContact() == 0) {
                names.add(user.getUsername());
            }
        }
        // The sort uses natural String order, so upper case comes before lower case. It fixes the
        // display order, and the sorted list is also the index that the results below are paired
        // against.
        Collections.sort(names);
        CacheUserManager.getInstance().fetchUserInfoByUserId(names, new CacheUserManager.CallBack() {
            @Override
            public void doSuc(List<EaseUser> easeUsers) {
                List<EaseUser> friends = new ArrayList<>();
                // Results are paired with names by index, so the list always has exactly one row
                // per friend. A missing or null entry at index i becomes a bare EaseUser for
                // names[i]. For example, names [a, b, c] with results [A, null] give [A, b, c].
                for (int i = 0; i < names.size(); i++) {
                    EaseUser user = i < easeUsers.size() ? easeUsers.get(i) : null;
                    friends.add(user != null ? user : new EaseUser(names.get(i)));
                }
                show(friends);
            }

            @Override
            public void doFail(int error, String errorMsg) {
                // On failure every friend still appears, showing only the username.
                List<EaseUser> friends = new ArrayList<>();
                for (String name : names) {
                    friends.add(new EaseUser(name));
                }
                show(friends);
            }
        });
    }

    private void show(List<EaseUser> friends) {
        // The callback can arrive after the view is gone. In that case the result is dropped.
        if (mAdapter == null || getView() == null) {
            return;
        }
        mAdapter.setNewData(friends);
        tvEmpty.setVisibility(friends.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentEvent(CommentEvent event) {
        // On a CommentEvent, every row is rebound so that convert reads the remarks again.
        mAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModifyNewFriendEvent(ModifyNewFriendEvent event) {
        refreshUnread();
    }

    private static class FriendAdapter extends BaseQuickAdapter<EaseUser, BaseViewHolder> {
        FriendAdapter(List<EaseUser> data) {
            super(R.layout.item_contact_list, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, EaseUser item) {
            // The remark is looked up by the app user id derived from the IM username. If the
            // remark is empty the nickname is used, and if that is empty too, the raw username.
            String name = CommentManager.getInstance().getCommentByUserId(mContext, CommonUtils.getAppIdByImId(item.getUsername()));
            if (TextUtils.isEmpty(name)) {
                name = TextUtils.isEmpty(item.getNickname()) ? item.getUsername() : item.getNickname();
            }
            helper.setText(R.id.tv_name, name);
            ImageHelper.loadAvatar((ImageView) helper.getView(R.id.iv_avatar), item.getAvatar());
        }
    }
}
