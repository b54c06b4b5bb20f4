/*
 * Screen for entering a new group name, started through newIntent with the group id and the
 * current name. initIntent reads both extras, initView fills the title bar and pre-fills the edit
 * box, and onClick either closes the screen or, for a changed non-empty name, runs the rename and
 * the notice message off the UI thread through startTask. The success callback hides the loader,
 * shows a toast, posts ModifyGroupEvent and finishes the screen.
 */
package com.hyphenate.easeim.section.group.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixvalin.ultraslope.R;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeim.section.base.BaseInitActivity;
import com.ralnoria.common.data.event.ModifyGroupEvent;
import com.ralnoria.common.widget.ToastHelper;

import io.reactivex.Single;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Renames a group (owner or admin). After the IM rename a custom "RENAME" message goes to the
 * group, which makes the other members' ChatPresenter post ModifyGroupEvent; here the event is
 * posted directly.
 */
public class ModifyGroupNameActivity extends BaseInitActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(com.hyphenate.easeui.R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(com.ralnoria.common.R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.et_group_name)
    EditText etGroupName;

    /**
     * Both are set once in initIntent and are null if the caller left out the extra.
     */
    private String mGroupId;
    private String mGroupName;

    /**
     * The extra keys must match the ones initIntent reads back.
     */
    public static Intent newIntent(Context context, String groupId, String groupName) {
        Intent intent = new Intent(context, ModifyGroupNameActivity.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("groupName", groupName);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_group_name;
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        mGroupId = intent.getStringExtra("groupId");
        mGroupName = intent.getStringExtra("groupName");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ivBack.setVisibility(View.VISIBLE);
        tvTitleName.setText("群聊名称");
        tvRight.setText("保存");
        tvRight.setVisibility(View.VISIBLE);
        // Putting the cursor at the end lets the user edit without moving it first. With no
        // current name the box starts empty.
        if (!TextUtils.isEmpty(mGroupName)) {
            etGroupName.setText(mGroupName);
            etGroupName.setSelection(mGroupName.length());
        }
    }

    /**
     * Both buttons share this handler, so any id other than iv_back is treated as save.
     */
    @OnClick({R.id.iv_back, R.id.tv_right})
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
            return;
        }
        // Trimmed, so a name of only spaces counts as empty and, for example, ' Team ' is treated
        // as unchanged when the current name is 'Team'.
        String name = etGroupName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastHelper.show("请输入群聊名称");
            return;
        }
        // An unchanged name closes the screen without any server call or message.
        if (name.equals(mGroupName)) {
            finish();
            return;
        }
        hideKeyboard();
        showLoading();
        // The callable runs the blocking IM calls in order. If changeGroupName throws, the notice
        // message is never built or sent.
        startTask(Single.fromCallable(() -> {
            EMClient.getInstance().groupManager().changeGroupName(mGroupId, name);
            EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CUSTOM);
            // The event string 'RENAME' and the 'text' param together form the notice sent to the
            // group.
            EMCustomMessageBody body = new EMCustomMessageBody("RENAME");
            Map<String, String> params = new HashMap<>();
            params.put("text", "群名称改为'" + name + "'");
            body.setParams(params);
            message.setBody(body);
            message.setTo(mGroupId);
            message.setChatType(EMMessage.ChatType.GroupChat);
            // rtcBegin carries the send time in milliseconds.
            message.setAttribute("rtcBegin", System.currentTimeMillis());
            EMClient.getInstance().chatManager().sendMessage(message);
            return true;
        }), result -> {
            dismissLoading();
            ToastHelper.show("修改成功");
            // Lets other open screens of this app refresh the group before this one finishes.
            EventBus.getDefault().post(new ModifyGroupEvent(mGroupId));
            finish();
        });
    }
}
