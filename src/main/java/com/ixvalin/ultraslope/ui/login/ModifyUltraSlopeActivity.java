/*
 * Screen that edits the user's UltraSlope ID. It fills the text field from the cached user, checks
 * the input on the confirm tap, and sends only the new ID to the server through
 * CommonBiz.modifyUser. When the task returns, it patches and saves the cached user, posts
 * ModifyAppUserEvent and closes. The binding class fills the view fields before initView runs.
 */
package com.ixvalin.ultraslope.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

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

public class ModifyUltraSlopeActivity extends MyBaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.et_id)
    ClearEditText etId;

    public static Intent newIntent(Context context) {
        return new Intent(context, ModifyUltraSlopeActivity.class);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_modify_ultra_slope;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ivBack.setVisibility(View.VISIBLE);
        tvTitleName.setText("修改UltraSlope ID");
        tvRight.setText("确定");
        tvRight.setVisibility(View.VISIBLE);

        UserResponse userResponse = UserManager.getInstance().getUserResponse(this);
        // null2Length0 turns a missing ID into an empty string, so setText never receives null.
        etId.setText(StringUtils.null2Length0(userResponse.getIdentifyId()));
    }


    @OnClick({R.id.iv_back, R.id.tv_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right:
                String id = etId.getText().toString().trim();
                // Only the lower bound is checked here. For example, "abc12" (5 characters) shows
                // the length toast, while "abc123" goes on to the first-character check.
                if (id.length() < 6) {
                    ToastHelper.show("请输入6-20位");
                } else {
                    String substring = id.substring(0, 1);
                    // parseInt on the first character succeeds only for a digit, so the exception
                    // path is the accepted one. "1abcde" parses and shows the "cannot start with a
                    // digit" toast, while "abcdef" throws, is caught and starts the update.
                    try {
                        Integer.parseInt(substring);
                        ToastHelper.show("不能以数字开头");
                    } catch (Exception e) {
                        UserResponse userResponse = UserManager.getInstance().getUserResponse(this);
                        // The request body carries only the new ID, so the other fields of the
                        // cached user are not sent.
                        UserResponse updateUserResponse = new UserResponse();
                        updateUserResponse.setIdentifyId(id);
                        showRunningDialog();
                        // The cached user is changed only inside this callback, after the task
                        // returns. The posted ModifyAppUserEvent reaches any subscriber, such as
                        // ProvinceActivity's handler.
                        startTask(CommonBiz.getInstance().modifyUser(userResponse.getId(), updateUserResponse), taskResult -> {
                            dismissRunningDialog();
                            userResponse.setIdentifyId(id);
                            UserManager.getInstance().saveUser(this, userResponse);
                            EventBus.getDefault().post(new ModifyAppUserEvent());
                            ToastHelper.show("修改成功");
                            finish();
                        });
                    }
                }
                break;
        }
    }

}
