/*
 * Lets the user pick one of their groups and share a user card or an image file with it, the
 * group-chat counterpart of SelectContactActivity. Groups load from the server through
 * GroupContactViewModel into mEMGroups. loadData then filters that list by the search box into the
 * adapter, keeping the chosen group selected while it is still visible. The confirm button sends a
 * group message to the chosen group's id; on success it posts a ShareEvent on EventBus and
 * finishes, so the contact picker that opened this screen can close as well. The payload extras
 * and their "1"/"2" meaning match SelectContactActivity.
 */
package com.hyphenate.easeim.section.group.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.UriUtils;
import com.ixvalin.ultraslope.R;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeim.common.interfaceOrImplement.OnResourceParseCallback;
import com.hyphenate.easeim.common.livedatas.LiveDataBus;
import com.hyphenate.easeim.section.base.BaseInitActivity;
import com.hyphenate.easeim.section.contact.viewmodels.GroupContactViewModel;
import com.hyphenate.easeim.section.group.adapter.SelectGroupAdapter;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.model.EaseEvent;
import com.ralnoria.common.data.entity.ShareEvent;
import com.ralnoria.common.util.ThreadUtils;
import com.ralnoria.common.widget.MyTextWatcher;
import com.ralnoria.common.widget.ToastHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * mType 1：名片 2：图片
 */
public class SelectGroupActivity extends BaseInitActivity {
    /**
     * These views are filled in by SelectGroupActivity_ViewBinding; they are null before binding
     * and after unbind.
     */
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.query)
    EditText query;
    @BindView(R.id.search_clear)
    ImageButton searchClear;
    @BindView(R.id.rv_list)
    RecyclerView rvList;

    /**
     * Holds the visible, possibly filtered, groups and the selected position; a negative position
     * means nothing is chosen.
     */
    private SelectGroupAdapter adapter;

    private GroupContactViewModel mViewModel;
    /**
     * Full, unfiltered group list from the last successful load. loadData filters from this list,
     * never from the adapter's data.
     */
    List<EMGroup> mEMGroups = new ArrayList<>();
    private String mType;
    private String mImgPath;
    private EaseUser easeUser;


    /**
     * Uses the same extra keys as SelectContactActivity.newIntent, which calls this with the
     * payload it received.
     */
    public static Intent newIntent(Context context, EaseUser easeUser, String type, String path) {
        Intent intent = new Intent(context, SelectGroupActivity.class);
        intent.putExtra("object", easeUser);
        intent.putExtra("type", type);
        intent.putExtra("path", path);
        return intent;
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        easeUser = (EaseUser) getIntent().getSerializableExtra("object");
        mType = getIntent().getStringExtra("type");
        mImgPath = getIntent().getStringExtra("path");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_group;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        ivBack.setVisibility(View.VISIBLE);
        tvTitleName.setText("选择");
        // The right title button is the confirm action that sends the share.
        tvRight.setText(com.hyphenate.easeui.R.string.confirm);
        tvRight.setVisibility(View.VISIBLE);

        initRv();
    }

    private void initRv() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvList.setLayoutManager(layoutManager);
        // Starts with no data; rows appear once the group load succeeds and loadData runs.
        adapter = new SelectGroupAdapter(null);
        rvList.setAdapter(adapter);

        // Empty-state view for when the list has no rows, for example before loading or when the
        // query matches nothing.
        View emptyView = LayoutInflater.from(SelectGroupActivity.this).inflate(R.layout.empty_group2, null);
        adapter.setEmptyView(emptyView);

        adapter.setOnItemClickListener((adapter1, view, position) -> {
            SelectGroupAdapter instance = (SelectGroupAdapter) adapter1;
            // Selecting a row only stores its position. The whole list is redrawn so the
            // previously marked row is cleared too.
            instance.setSelPos(position);
            adapter1.notifyDataSetChanged();
        });
    }

    @Override
    protected void initListener() {
        super.initListener();
        query.addTextChangedListener(new MyTextWatcher(() -> {
            // The clear button is hidden with INVISIBLE rather than GONE, so it keeps its space
            // and the field does not shift.
            if (!TextUtils.isEmpty(query.getText().toString().trim())) {
                searchClear.setVisibility(View.VISIBLE);
            } else {
                searchClear.setVisibility(View.INVISIBLE);
            }
            // Every text change refilters the list, carrying the selection over when the chosen
            // group still matches.
            loadData();
        }));

        searchClear.setOnClickListener(view -> {
            // Clearing the text and refiltering brings back the full list.
            query.getText().clear();
            loadData();
        });
    }

    @Override
    protected void initData() {
        super.initData();

        // The group list arrives through this observer; loadGroupListFromServer below only starts
        // the request.
        mViewModel = new ViewModelProvider(mContext).get(GroupContactViewModel.class);
        mViewModel.getGroupObservable().observe(SelectGroupActivity.this,
                response ->
                        parseResource(response, new OnResourceParseCallback<List<EMGroup>>() {
                            @Override
                            public void onSuccess(List<EMGroup> data) {
                                // A null result is treated as an empty list, so the list shows its
                                // empty state.
                                if (data == null) {
                                    data = new ArrayList<>();
                                }
                                // The list is replaced in place, so mEMGroups keeps the same list
                                // object across reloads.
                                mEMGroups.clear();
                                mEMGroups.addAll(data);

                                // Refilters with the current query, so a search typed before the
                                // load finished still applies.
                                loadData();
                            }

                            @Override
                            public void hideLoading() {
                                super.hideLoading();
                            }
                        }));
        // Requests the groups with arguments 0 and 100; the observer above receives the outcome.
        mViewModel.loadGroupListFromServer(0, 100);
    }

    /**
     * An empty or blank query shows every group. Otherwise only names containing the trimmed text
     * are kept, and the match is case-sensitive: "Dev" matches "DevTeam" but not "devteam". Each
     * call replaces the adapter's data and moves the stored position to the chosen group's place in
     * the new list, or clears it when that group is no longer shown.
     */
    final void loadData() {
        // The selection is captured as a group object before the data is replaced, because
        // positions change when the filter does. Example: with groups [A, B, C] and C selected at
        // position 2, a query only C matches gives [C], and the position becomes 0.
        int selPos = adapter.getSelPos();
        // Positions outside the current data, including -1 for no selection, give a null group.
        EMGroup selected = selPos >= 0 && selPos < adapter.getData().size()
                ? adapter.getData().get(selPos) : null;
        String s = query.getText().toString().trim();
        if (TextUtils.isEmpty(s)) {
            adapter.setNewData(mEMGroups);
            // indexOf returns -1 for a group that is not in the list, or for null, and that clears
            // the selection.
            adapter.setSelPos(mEMGroups.indexOf(selected));
            return;
        }

        List<EMGroup> groups = new ArrayList<>();
        for (EMGroup emGroup : mEMGroups) {
            // contains throws if a group name is null, so every loaded group is expected to have a
            // name.
            if (emGroup.getGroupName().contains(s))
                groups.add(emGroup);
        }
        adapter.setNewData(groups);
        adapter.setSelPos(groups.indexOf(selected));
    }


    @OnClick({R.id.iv_back, R.id.tv_right})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == com.ralnoria.common.R.id.tv_right) {
            // Without a chosen group, a toast is shown and nothing is sent.
            if (adapter.getSelPos() < 0) {
                ToastHelper.show("请选择群成员");
                return;
            }

            // The stored position indexes the filtered list the adapter currently shows, not
            // mEMGroups.
            EMGroup emGroup = adapter.getData().get(adapter.getSelPos());

            if (TextUtils.equals("1", mType)) {
                // A card share with no user does nothing and shows no message.
                if (easeUser == null)
                    return;

                EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CUSTOM);
                EMCustomMessageBody customMessageBody = new EMCustomMessageBody("userCard");
                Map<String, String> params = new HashMap<>();
                params.put("uid", easeUser.getUsername());
                params.put("nickname", easeUser.getNickname());
                String originalUrl = easeUser.getAvatar();
                params.put("avatar", originalUrl);
                customMessageBody.setParams(params);

                message.setBody(customMessageBody);
                // Addressed to the group id instead of a user id.
                message.setTo(emGroup.getGroupId());
                long time = System.currentTimeMillis();
                message.setAttribute("rtcBegin", time);
                message.setMessageStatusCallback(new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        LiveDataBus.get().with("message_change").postValue(
                                new EaseEvent("message_change", EaseEvent.TYPE.MESSAGE));
                        ThreadUtils.doOnUIThread(() -> {
                            ToastHelper.show("分享成功");
                            // Posted before finish so SelectContactActivity, which subscribes to
                            // ShareEvent, closes too and the user leaves both pickers.
                            EventBus.getDefault().post(new ShareEvent());
                            finish();
                        });
                    }

                    @Override
                    public void onError(int i, String s) {
                        LiveDataBus.get().with("message_change").postValue(
                                new EaseEvent("message_change", EaseEvent.TYPE.MESSAGE));
                        ThreadUtils.doOnUIThread(() -> {
                            // On failure the screen stays open with the selection kept, so the
                            // user can retry.
                            ToastHelper.show("分享失败");
                        });
                    }

                    @Override
                    public void onProgress(int i, String s) {

                    }
                });
                // Marks the message as a group message. This must happen before sendMessage so the
                // message is routed to the group.
                message.setChatType(EMMessage.ChatType.GroupChat);
                EMClient.getInstance().chatManager().sendMessage(message);
            } else if (TextUtils.equals("2", mType)) {
                // new File(mImgPath) throws NullPointerException when no path was passed, so type
                // "2" requires the "path" extra.
                EMMessage message = EMMessage.createImageSendMessage(UriUtils.file2Uri(new File(mImgPath)), false, emGroup.getGroupId());
                message.setMessageStatusCallback(new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        LiveDataBus.get().with("message_change").postValue(
                                new EaseEvent("message_change", EaseEvent.TYPE.MESSAGE));
                        ThreadUtils.doOnUIThread(() -> {
                            ToastHelper.show("分享成功");
                            EventBus.getDefault().post(new ShareEvent());
                            finish();
                        });

                    }

                    @Override
                    public void onError(int i, String s) {
                        LiveDataBus.get().with("message_change").postValue(
                                new EaseEvent("message_change", EaseEvent.TYPE.MESSAGE));
                        ThreadUtils.doOnUIThread(() -> {
                            ToastHelper.show("分享失败");
                        });
                    }

                    @Override
                    public void onProgress(int i, String s) {

                    }
                });
                // Set before sendMessage, as in the card branch, together with the "rtcBegin" send
                // time in epoch milliseconds.
                message.setChatType(EMMessage.ChatType.GroupChat);
                long time = System.currentTimeMillis();
                message.setAttribute("rtcBegin", time);
                EMClient.getInstance().chatManager().sendMessage(message);
            }
        }
    }
}
