/*
 * Collects a nickname and a gender and saves them for the signed-in user. initView defaults the
 * gender to male and wires the two gender buttons and tv_next; save checks the nickname, sends
 * modifyUser with just those two fields, then fetches the current user again, caches it through
 * UserManager and opens BluetoothBootActivity.
 */
package com.ixvalin.ultraslope.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.ixvalin.ultraslope.R;
import com.ixvalin.ultraslope.base.MyBaseActivity;
import com.ixvalin.ultraslope.biz.CommonBiz;
import com.ralnoria.common.biz.UserManager;
import com.ralnoria.common.data.response.UserResponse;
import com.ralnoria.common.widget.ToastHelper;

/**
 * Profile completion after sign-up, for a user whose status is still "PRE": a nickname and a
 * gender are saved on the server, the user is fetched again and the handset pairing step follows.
 */
public class CompletePersonalInfoActivity extends MyBaseActivity {
    private EditText etNickname;
    private TextView tvBoy;
    private TextView tvGirl;

    public static Intent newIntent(Context context) {
        return new Intent(context, CompletePersonalInfoActivity.class);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_complete_personal_info;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        etNickname = findViewById(R.id.et_nickname);
        tvBoy = findViewById(R.id.tv_boy);
        tvGirl = findViewById(R.id.tv_girl);
        tvBoy.setOnClickListener(v -> selectGender(true));
        tvGirl.setOnClickListener(v -> selectGender(false));
        // One of the two buttons is selected from the start, so save can read the gender from
        // tvBoy alone.
        selectGender(true);
        findViewById(R.id.tv_next).setOnClickListener(v -> save());
    }

    private void selectGender(boolean male) {
        tvBoy.setSelected(male);
        tvGirl.setSelected(!male);
    }

    private void save() {
        String nickname = etNickname.getText().toString().trim();
        // A blank or space-only nickname stops here with a toast and sends no request.
        if (TextUtils.isEmpty(nickname)) {
            ToastHelper.show("请输入昵称");
            return;
        }
        // Only the cached user's id is used; the body is a fresh object carrying just nickname and
        // gender.
        UserResponse user = UserManager.getInstance().getUserResponse(this);
        UserResponse request = new UserResponse();
        request.setNickname(nickname);
        request.setGender(tvBoy.isSelected() ? "MALE" : "FEMALE");
        showRunningDialog();
        // The second request starts only after the first succeeds, and the dialog is dismissed
        // only in its callback; the server's fresh user replaces the cached one, then this screen
        // closes so Back doesn't return to it.
        startTask(CommonBiz.getInstance().modifyUser(user.getId(), request),
                result -> startTask(CommonBiz.getInstance().getCurrentUser(), response -> {
                    dismissRunningDialog();
                    UserManager.getInstance().saveUser(this, response.data);
                    ActivityUtils.startActivity(BluetoothBootActivity.newIntent(this));
                    finish();
                }));
    }
}
