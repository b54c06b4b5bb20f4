/*
 * Lets the signed-in user change the nickname. The field starts with the cached user's nickname,
 * and back and tv_right are wired directly by id. save sends only the new nickname, and the local
 * copy changes only once the server call succeeds, so a failed request leaves the cached name as
 * it was.
 */
package com.ixvalin.ultraslope.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.ixvalin.ultraslope.R;
import com.ixvalin.ultraslope.base.MyBaseActivity;
import com.ixvalin.ultraslope.biz.CommonBiz;
import com.ralnoria.common.biz.UserManager;
import com.ralnoria.common.data.event.ModifyAppUserEvent;
import com.ralnoria.common.data.response.UserResponse;
import com.ralnoria.common.widget.ClearEditText;
import com.ralnoria.common.widget.ToastHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * Screen for editing the nickname, like ModifyUltraSlopeActivity: the server is updated first,
 * then the cached user, then ModifyAppUserEvent is posted.
 */
public class ModifyNickNameActivity extends MyBaseActivity {

    private ClearEditText etNickname;

    public static Intent newIntent(Context context) {
        return new Intent(context, ModifyNickNameActivity.class);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_modify_nick_name;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.iv_back).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_title_name)).setText("修改昵称");
        etNickname = findViewById(R.id.et_nickname);
        // A null nickname shows as an empty field.
        etNickname.setText(StringUtils.null2Length0(UserManager.getInstance().getUserResponse(this).getNickname()));
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_right).setOnClickListener(v -> save());
    }

    private void save() {
        String nickname = etNickname.getText().toString().trim();
        // Blank input, including only spaces, stops with a toast and sends nothing.
        if (TextUtils.isEmpty(nickname)) {
            ToastHelper.show("请输入昵称");
            return;
        }
        UserResponse userResponse = UserManager.getInstance().getUserResponse(this);
        // The request body carries just the nickname, leaving every other profile field out of the
        // update.
        UserResponse updateUserResponse = new UserResponse();
        updateUserResponse.setNickname(nickname);
        showRunningDialog();
        startTask(CommonBiz.getInstance().modifyUser(userResponse.getId(), updateUserResponse), taskResult -> {
            dismissRunningDialog();
            // The cached object is changed only inside the success callback and saved before the
            // event, so listeners of ModifyAppUserEvent read the new name.
            userResponse.setNickname(nickname);
            UserManager.getInstance().saveUser(this, userResponse);
            EventBus.getDefault().post(new ModifyAppUserEvent());
            ToastHelper.show("修改成功");
            finish();
        });
    }
}
