/*
 * Lets the group owner pick another member and hand group ownership to them. initData asks
 * GroupPickContactsViewModel for the member ids and turns each one into an EaseUser, a bare one
 * when no user info is found, storing them in easeUsers. loadData filters that list by the search
 * box into the adapter and keeps the chosen row when it is still shown. The confirm button calls
 * the chat SDK's changeOwner off the UI thread and sends a custom group message announcing the
 * change. Once that message is sent, it posts GroupTransferEvent and closes. group must be read in
 * initView before initRv and the confirm handler use it.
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

import com.ixvalin.ultraslope.R;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeim.DemoHelper;
import com.hyphenate.easeim.common.interfaceOrImplement.OnResourceParseCallback;
import com.hyphenate.easeim.common.livedatas.LiveDataBus;
import com.hyphenate.easeim.section.base.BaseInitActivity;
import com.hyphenate.easeim.section.group.GroupHelper;
import com.hyphenate.easeim.section.group.adapter.GroupOwnerTransferAdapter;
import com.hyphenate.easeim.section.group.viewmodels.GroupPickContactsViewModel;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.model.EaseEvent;
import com.hyphenate.exceptions.HyphenateException;
import com.ralnoria.common.data.event.GroupTransferEvent;
import com.ralnoria.common.util.ThreadUtils;
import com.ralnoria.common.widget.ToastHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupOwnerTransferActivity extends BaseInitActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(com.hyphenate.easeui.R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(com.ralnoria.common.R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.query)
    EditText query;
    @BindView(R.id.search_clear)
    ImageButton searchClear;
    @BindView(R.id.rv_data)
    RecyclerView rvData;

    private String mGroupId;
    private GroupPickContactsViewModel groupPickContactsViewModel;
    private EMGroup group;
    private GroupOwnerTransferAdapter mGroupOwnerTransferAdapter;
    /**
     * Full member list from the latest members response. loadData always filters from this list,
     * and it stays empty until that response arrives.
     */
    List<EaseUser> easeUsers = new ArrayList<>();

    public static Intent newIntent(Context context, String groupId) {
        return new Intent(context, GroupOwnerTransferActivity.class).putExtra("id", groupId);
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        mGroupId = getIntent().getStringExtra("id");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_owner_transfer;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ivBack.setVisibility(View.VISIBLE);
        tvTitleName.setText("选择新群主");
        tvRight.setText("确定");
        tvRight.setVisibility(View.VISIBLE);
        // initRv and isOwner both read this group, so it is fetched before initRv runs.
        group = DemoHelper.getInstance().getGroupManager().getGroup(mGroupId);
        initRv();
    }

    private void initRv() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvData.setLayoutManager(layoutManager);
        // The adapter starts with no data and the owner's username; rows appear only when loadData
        // runs after the members response.
        mGroupOwnerTransferAdapter = new GroupOwnerTransferAdapter(null, group.getOwner());
        rvData.setAdapter(mGroupOwnerTransferAdapter);
        mGroupOwnerTransferAdapter.setOnItemClickListener((adapter, view, position) -> {
            EaseUser you = (EaseUser) adapter.getData().get(position);
            // Tapping the current owner returns early, so a tap cannot select the owner.
            if (group.getOwner().equals(you.getUsername())) return;
            // The whole list is refreshed after setSelPos so both the old and the new choice are
            // redrawn.
            mGroupOwnerTransferAdapter.setSelPos(position);
            mGroupOwnerTransferAdapter.notifyDataSetChanged();
        });
    }

    @Override
    protected void initListener() {
        super.initListener();
        query.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing only shows the clear button, and filtering waits for the search key;
                // emptying the box is the exception and restores the full list at once.
                if (s.length() > 0)
                    searchClear.setVisibility(View.VISIBLE);
                else {
                    searchClear.setVisibility(View.INVISIBLE);
                    loadData();
                }
            }
        });

        // Returning true consumes the search action; other IME actions fall through to default
        // handling.
        query.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                loadData();
                hideKeyboard();
                return true;
            }
            return false;
        });
    }

    @Override
    protected void initData() {
        super.initData();
        groupPickContactsViewModel = new ViewModelProvider(this).get(GroupPickContactsViewModel.class);
        // Only the success branch is handled here, and it receives the member usernames.
        groupPickContactsViewModel.getGroupMembersObservable().observe(this, hospitalRsp -> parseResource(hospitalRsp, new OnResourceParseCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> data) {
                List<EaseUser> users = new ArrayList<>();
                for (String s : data) {
                    // A member with no user info still appears as an EaseUser built from the bare
                    // username, so the list always has one entry per returned id.
                    EaseUser easeUser = DemoHelper.getInstance().getUserInfo(s);
                    if (easeUser != null) {
                        users.add(easeUser);
                    } else {
                        users.add(new EaseUser(s));
                    }
                }
                // The list is replaced rather than appended to, so a second response does not
                // duplicate members.
                easeUsers.clear();
                easeUsers.addAll(users);
                loadData();
            }
        }));
        // The observer is attached before the request is made, so the result is not missed.
        groupPickContactsViewModel.getGroupMembers(mGroupId);
    }

    @OnClick({R.id.iv_back, R.id.search_clear, com.ralnoria.common.R.id.tv_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.search_clear:
                // Clearing the text also triggers afterTextChanged with an empty box, which hides
                // the clear button and reloads the full list as well.
                query.getText().clear();
                loadData();
                break;
            case com.ralnoria.common.R.id.tv_right:
                // Only the current owner may transfer; anyone else gets a toast and nothing is
                // sent.
                if (!isOwner()) {
                    ToastHelper.show("你不是群主");
                    return;
                }

                // A negative position means no member is chosen, and the button then does nothing.
                if (mGroupOwnerTransferAdapter.getPos() < 0) return;
                EaseUser user = (EaseUser) mGroupOwnerTransferAdapter.getData().get(mGroupOwnerTransferAdapter.getPos());
                // changeOwner is a blocking SDK call that throws HyphenateException, so the whole
                // sequence runs through ThreadUtils.doOnIOThread, and UI work returns through
                // doOnUIThread.
                ThreadUtils.doOnIOThread(() -> {
                    try {
                        EMClient.getInstance().groupManager().changeOwner(mGroupId, user.getUsername());
                        // The announcement is built only after changeOwner returns; if it throws,
                        // the catch below shows the error and no message is sent.
                        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CUSTOM);
                        EMCustomMessageBody messageBody = new EMCustomMessageBody("INFO");
                        Map<String, String> map = new HashMap<>();
                        // Uses the nickname, or the username when the nickname is empty; for
                        // example, a member with no nickname and username bob is quoted as 'bob'.
                        map.put("text", "群管理员改为'" + (TextUtils.isEmpty(user.getNickname()) ? user.getUsername() : user.getNickname()) + "'");
                        messageBody.setParams(map);
                        message.setBody(messageBody);
                        message.setTo(mGroupId);
                        message.setChatType(EMMessage.ChatType.GroupChat);
                        // The status callback is registered before sendMessage so the send result
                        // reaches it.
                        message.setMessageStatusCallback(new EMCallBack() {
                            @Override
                            public void onSuccess() {
                                // Both outcomes post message_change so chat views refresh. Only
                                // success also posts GroupTransferEvent and finishes this screen,
                                // so after a send error the screen stays open.
                                LiveDataBus.get().with("message_change").postValue(new EaseEvent("message_change", EaseEvent.TYPE.MESSAGE));
                                ThreadUtils.doOnUIThread(() -> {
                                    EventBus.getDefault().post(new GroupTransferEvent());
                                    finish();
                                });
                            }

                            @Override
                            public void onError(int code, String error) {
                                LiveDataBus.get().with("message_change").postValue(new EaseEvent("message_change", EaseEvent.TYPE.MESSAGE));
                            }

                            @Override
                            public void onProgress(int progress, String status) {

                            }
                        });
                        message.setAttribute("rtcBegin", System.currentTimeMillis());
                        EMClient.getInstance().chatManager().sendMessage(message);
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                        ThreadUtils.doOnUIThread(() -> ToastHelper.show("转让失败：" + e.getMessage()));
                    }
                });
                break;
        }
    }

    final void loadData() {
        // Case-sensitive substring match on the nickname, falling back to the username when the
        // nickname is empty. A blank query shows every member. The chosen member keeps the choice
        // at its place in the new list, or loses it when no longer shown.
        int pos = mGroupOwnerTransferAdapter.getPos();
        // The chosen member is captured before the data is replaced because its old position has
        // no meaning in the new list; a negative or out-of-range pos gives null.
        EaseUser selected = pos >= 0 && pos < mGroupOwnerTransferAdapter.getData().size()
                ? mGroupOwnerTransferAdapter.getData().get(pos) : null;
        String search = query.getText().toString().trim();
        if (TextUtils.isEmpty(search)) {
            mGroupOwnerTransferAdapter.setNewData(easeUsers);
            // indexOf gives -1 when the chosen member is not in the new list, which clears the
            // selection. For example, choosing row 3 of a filtered list and then clearing the
            // query moves the mark to that member's index in the full list.
            mGroupOwnerTransferAdapter.setSelPos(easeUsers.indexOf(selected));
            return;
        }

        List<EaseUser> searchUsers = new ArrayList<>();
        for (EaseUser easeUser : easeUsers) {
            String nickname = easeUser.getNickname();
            if (TextUtils.isEmpty(nickname)) nickname = easeUser.getUsername();
            // The query was trimmed above but names are compared as they are; for example, a query
            // of " an " becomes "an" and matches the nickname "Dan".
            if (nickname.contains(search)) {
                searchUsers.add(easeUser);
            }
        }
        mGroupOwnerTransferAdapter.setNewData(searchUsers);
        mGroupOwnerTransferAdapter.setSelPos(searchUsers.indexOf(selected));
    }

    /**
     * Delegates to GroupHelper with the group read in initView.
     */
    private boolean isOwner() {
        return GroupHelper.isOwner(group);
    }

}
