/*
 * Shows a group's announcement from the local store and, when the caller allows editing, sends a
 * new one through GroupDetailViewModel. initIntent reads the group id and edit flag, initView sets
 * up the title, confirm button and hint, and initData fills the text and time from ChatManager. If
 * a stored announcement exists, the group is fetched and its owner's nickname and avatar are
 * loaded beside it. After a successful update, the text is saved locally, a ModifyGroupEvent is
 * posted and the screen closes.
 */
package com.hyphenate.easeim.section.group.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.StringUtils;
import com.ixvalin.ultraslope.R;
import com.ixvalin.ultraslope.biz.ChatManager;
import com.ixvalin.ultraslope.biz.CommonBiz;
import com.ixvalin.ultraslope.data.response.GroupAnnouncementBean;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.easeim.common.interfaceOrImplement.OnResourceParseCallback;
import com.hyphenate.easeim.section.base.BaseInitActivity;
import com.hyphenate.easeim.section.group.viewmodels.GroupDetailViewModel;
import com.ralnoria.common.data.event.ModifyGroupEvent;
import com.ralnoria.common.data.response.UserResponse;
import com.ralnoria.common.util.CommonUtils;
import com.ralnoria.common.util.DateTimeUtils;
import com.ralnoria.common.util.MyRoundImageView;
import com.ralnoria.common.widget.ImageHelper;
import com.ralnoria.common.widget.ToastHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * 修改群公告
 */
public class ModifyGroupAnnouncementActivity extends BaseInitActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(com.hyphenate.easeui.R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(com.ralnoria.common.R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.et_group_content)
    EditText etGroupContent;
    @BindView(com.ralnoria.common.R.id.iv_avatar)
    MyRoundImageView ivAvatar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.view_line)
    View viewLine;
    @BindView(R.id.layout_own)
    LinearLayout layoutOwn;

    private GroupDetailViewModel viewModel;
    /**
     * True only when launched with the "is" extra set. It selects between an editable field with a
     * confirm button and a disabled, read-only field.
     */
    private boolean mIsCanEdit;

    String mGroupId;

    public static Intent newIntent(Context context, String id, boolean is) {
        Intent intent = new Intent(context, ModifyGroupAnnouncementActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("is", is);
        return intent;
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        mGroupId = getIntent().getStringExtra("id");
        // Defaults to false when the extra is missing, so the screen opens read-only.
        mIsCanEdit = getIntent().getBooleanExtra("is", false);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ivBack.setVisibility(View.VISIBLE);
        tvTitleName.setText("群公告");
        // Editing mode shows the confirm button in the title bar. Read-only mode clears the hint
        // so the disabled field shows no prompt.
        if (mIsCanEdit) {
            tvRight.setText("确定");
            tvRight.setVisibility(View.VISIBLE);
            etGroupContent.setHint("请输入群公告");
        } else {
            etGroupContent.setHint("");
        }
    }

    @Override
    protected void initData() {
        super.initData();
        viewModel = new ViewModelProvider(this).get(GroupDetailViewModel.class);
        // Fires after setGroupAnnouncement succeeds. The text is read from the field again here,
        // so the value stored locally is the field's current trimmed content.
        viewModel.getRefreshObservable().observe(this, response -> {
            parseResource(response, new OnResourceParseCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    String announcement = etGroupContent.getText().toString().trim();
                    ChatManager.getInstance().saveGroupAnnouncement(ModifyGroupAnnouncementActivity.this, mGroupId, announcement);
                    ToastHelper.show("修改成功");
                    // Posts the group id on the default EventBus for any subscriber, then closes
                    // the screen after this one successful update.
                    EventBus.getDefault().post(new ModifyGroupEvent(mGroupId));
                    finish();
                }
            });
        });
        // Runs only when a stored announcement exists, since getGroup is called here only in that
        // case.
        viewModel.getGroupObservable().observe(this, response -> {
            parseResource(response, new OnResourceParseCallback<EMGroup>() {
                @Override
                public void onSuccess(EMGroup data) {
                    //群创建者id
                    String ownerId = data.getOwner();
                    showLoading();
                    // The owner is known by an IM id, which is converted to an app user id for the
                    // profile request. Nickname and avatar fall back to "" when missing.
                    startTask(CommonBiz.getInstance().userDetail(CommonUtils.getAppIdByImId(ownerId)), userResponseDataResponse -> {
                        dismissLoading();
                        UserResponse userResponse = userResponseDataResponse.data;
                        tvName.setText(StringUtils.null2Length0(userResponse.getNickname()));
                        ImageHelper.loadAvatar(ivAvatar, StringUtils.null2Length0(userResponse.getAvatarUrl()));
                    });
                }
            });
        });

        // With no stored announcement, the publisher row and divider are hidden and no group
        // request is made, so the owner details never load.
        GroupAnnouncementBean bean = ChatManager.getInstance().getGroupAnnouncement(this, mGroupId);
        if (null != bean) {
            etGroupContent.setText(StringUtils.null2Length0(bean.getAnnouncement()));
            tvTime.setText(DateTimeUtils.formatData(bean.getTime(), "yyyy-MM-dd HH:mm:ss"));
            layoutOwn.setVisibility(View.VISIBLE);
            viewLine.setVisibility(View.VISIBLE);
            viewModel.getGroup(mGroupId);
        } else {
            layoutOwn.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
        }
        // Read-only mode disables the field, so its text cannot be changed.
        if (mIsCanEdit) {
            etGroupContent.requestFocus();
        } else {
            etGroupContent.setEnabled(false);
        }
    }

    @OnClick({R.id.iv_back, com.ralnoria.common.R.id.tv_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case com.ralnoria.common.R.id.tv_right:
                String announcement = etGroupContent.getText().toString().trim();
                // Input is trimmed first, so whitespace-only text such as "  " becomes "" and is
                // rejected with a prompt before any request.
                if (TextUtils.isEmpty(announcement)) {
                    ToastHelper.show("请输入群公告");
                    return;
                }
                // The result arrives through the refresh observable set up in initData, which
                // saves the text and closes the screen.
                viewModel.setGroupAnnouncement(mGroupId, announcement);
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_group_announcement;
    }
}
