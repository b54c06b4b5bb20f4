/*
 * Edits the signed-in user's signature. Views and the two clicks are bound by Butter Knife
 * annotations; initView installs the counter watcher and then loads the cached signature. tv_right
 * sends only the signature through modifyUser and, once the server accepts it, updates the cached
 * user and posts ModifyAppUserEvent.
 */
package com.ixvalin.ultraslope.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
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
import com.ralnoria.common.widget.ToastHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * Screen for editing the signature; tv_count shows the length against the field's limit. An
 * empty signature is allowed and clears it.
 */
public class ModifySignActivity extends MyBaseActivity {
    /**
     * Used only in the counter text; nothing in this class cuts the input to this length.
     */
    private static final int MAX_LENGTH = 30;

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.et_sign)
    EditText etSign;
    @BindView(R.id.tv_count)
    TextView tvCount;

    public static Intent newIntent(Context context) {
        return new Intent(context, ModifySignActivity.class);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_modify_sign;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ivBack.setVisibility(View.VISIBLE);
        tvTitleName.setText("个性签名");
        tvRight.setText("确定");
        tvRight.setVisibility(View.VISIBLE);
        // Added before the setText below so the counter already shows the loaded signature's
        // length, e.g. 12 characters shows "12/30".
        etSign.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts every character including spaces, although the saved value is trimmed.
                tvCount.setText(s.length() + "/" + MAX_LENGTH);
            }
        });
        // A null signature shows as empty, and the cursor is then placed at the end.
        etSign.setText(StringUtils.null2Length0(UserManager.getInstance().getUserResponse(this).getSignature()));
        etSign.setSelection(etSign.length());
    }

    /**
     * Both ids are bound to this one method, and the switch tells them apart.
     */
    @OnClick({R.id.iv_back, R.id.tv_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right:
                // No empty check: a blank signature is sent as an empty string and clears it.
                String sign = etSign.getText().toString().trim();
                UserResponse userResponse = UserManager.getInstance().getUserResponse(this);
                UserResponse updateUserResponse = new UserResponse();
                updateUserResponse.setSignature(sign);
                showRunningDialog();
                startTask(CommonBiz.getInstance().modifyUser(userResponse.getId(), updateUserResponse), taskResult -> {
                    dismissRunningDialog();
                    // The cached user is changed only after the server accepts the update; a
                    // failure leaves it untouched.
                    userResponse.setSignature(sign);
                    UserManager.getInstance().saveUser(this, userResponse);
                    EventBus.getDefault().post(new ModifyAppUserEvent());
                    ToastHelper.show("修改成功");
                    finish();
                });
                break;
        }
    }
}
