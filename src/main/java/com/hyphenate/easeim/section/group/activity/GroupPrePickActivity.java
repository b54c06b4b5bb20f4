package com.hyphenate.easeim.section.group.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.CollectionUtils;
import com.ixvalin.ultraslope.R;
import com.ixvalin.ultraslope.biz.AgoraManager;
import com.ixvalin.ultraslope.biz.CommonBiz;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeim.common.livedatas.LiveDataBus;
import com.hyphenate.easeim.section.chat.activity.ChatActivity;
import com.hyphenate.easeim.section.chat.activity.UpHillModeChatActivity;
import com.hyphenate.easeui.biz.UpHillModelManager;
import com.hyphenate.easeui.model.EaseEvent;
import com.ralnoria.common.widget.ToastHelper;

import java.util.ArrayList;

/**
 * Creates a group from picked friends. The app server creates the IM group (POST app/group) and
 * answers its id; the new group's chat then opens, or with mode 1 its uphill (talk) mode.
 */
public class GroupPrePickActivity extends GroupPickContactsActivity {
    /**
     * Continue into uphill mode with the new group (from "create new" in SelectUpHillActivity).
     */
    public static final int MODE_UPHILL = 1;

    private String mUsername;
    private int mMode;

    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, GroupPrePickActivity.class));
    }

    /**
     * Starting from a 1:1 chat: the peer is picked already.
     */
    public static void actionStart(Context context, String username) {
        Intent intent = new Intent(context, GroupPrePickActivity.class);
        intent.putExtra("username", username);
        context.startActivity(intent);
    }

    public static void actionStart(Context context, int mode) {
        Intent intent = new Intent(context, GroupPrePickActivity.class);
        intent.putExtra("mode", mode);
        context.startActivity(intent);
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        mUsername = intent.getStringExtra("username");
        mMode = intent.getIntExtra("mode", 0);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvTitleName.setText("发起群聊");
    }

    @Override
    protected void initData() {
        super.initData();
        adapter.setEmptyView(R.layout.empty_group_pre_pick);
        if (!TextUtils.isEmpty(mUsername)) {
            adapter.getSelectedMembers().add(mUsername);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() != R.id.tv_right) {
            super.onClick(view);
            return;
        }
        ArrayList<String> members = new ArrayList<>(adapter.getSelectedMembers());
        if (CollectionUtils.isEmpty(members)) {
            ToastHelper.show("请选择群成员");
            return;
        }
        showLoading();
        // The reply is read on the IO thread, where the new group is also fetched into the IM
        // cache, so the chat screen finds it.
        startTask(CommonBiz.getInstance().groupCreate(members).map(response -> {
            String groupId = response.data.getGroupId();
            EMClient.getInstance().groupManager().getGroupFromServer(groupId);
            return groupId;
        }), groupId -> {
            dismissLoading();
            LiveDataBus.get().with("group_change").postValue(EaseEvent.create("group_change", EaseEvent.TYPE.GROUP));
            if (mMode == MODE_UPHILL) {
                UpHillModelManager.getInstance().setUpHillModeId(
                        AgoraManager.getInstance().getChannnelByConversationId(this, groupId, 2));
                UpHillModeChatActivity.actionStart(this, groupId, 2);
            } else {
                ChatActivity.actionStart(this, groupId, 2);
            }
            finish();
        });
    }
}
