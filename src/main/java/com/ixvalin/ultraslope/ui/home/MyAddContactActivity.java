/*
 * Shows the add-contact screen with the signed-in user's account id and turns taps on its entries
 * into navigation: search, own QR code, face-to-face group creation, phone contacts, or a camera
 * scan. A scan first requests camera and storage permissions, then opens the capture screen for a
 * result. onActivityResult handles the scanned text in one of three ways. A personal-card prefix
 * loads that user and opens their detail page. A group prefix is checked for signature and age
 * before a join request is sent, and any other text is shown in a toast. The running dialog is
 * shown before each network call and dismissed in its callbacks.
 */
package com.ixvalin.ultraslope.ui.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.constant.TimeConstants;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.ixvalin.ultraslope.R;
import com.ixvalin.ultraslope.base.MyBaseActivity;
import com.ixvalin.ultraslope.biz.CommonBiz;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeim.section.chat.activity.ChatActivity;
import com.hyphenate.easeim.section.contact.activity.ContactDetailActivity;
import com.hyphenate.easeim.section.group.activity.QrCodeActivity;
import com.hyphenate.easeui.biz.CacheUserManager;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.exceptions.HyphenateException;
import com.ralnoria.common.biz.UserManager;
import com.ralnoria.common.data.entity.DataResponse;
import com.ralnoria.common.data.local.Constant;
import com.ralnoria.common.data.response.UserResponse;
import com.ralnoria.common.util.CommonUtils;
import com.ralnoria.common.util.ThreadUtils;
import com.ralnoria.common.widget.ToastHelper;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class MyAddContactActivity extends MyBaseActivity {

    /**
     * Request code that ties the capture screen's result back to the scan branch in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_SCAN = 1;

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.tv_id)
    TextView tvId;

    public static Intent newIntent(Context context) {
        return new Intent(context, MyAddContactActivity.class);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_my_add_contact;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ivBack.setVisibility(View.VISIBLE);

        tvTitleName.setText("添加好友");

        // Requires a signed-in user with a stored user response; the account text is built from
        // its identify id.
        UserResponse userResponse = UserManager.getInstance().getUserResponse(this);
        tvId.setText("我的账号:" + userResponse.getIdentifyId());
    }

    @OnClick({R.id.iv_back, R.id.tv_search, R.id.layout_qr_code, R.id.layout_invite_friend, R.id.layout_face_create_group
            , R.id.layout_scan, R.id.layout_mobile_contact})
    public void onClick(View view) {
        // Each case matches one id listed in @OnClick; an id not listed there never reaches this
        // switch.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_search:
                ActivityUtils.startActivity(SearchUltraSlopeActivity.newIntent(this));
                break;
            case R.id.layout_qr_code:
                ActivityUtils.startActivity(QrCodeActivity.newIntent(this));
                break;
            case R.id.layout_invite_friend:
                break;
            case R.id.layout_face_create_group:
                ActivityUtils.startActivity(FaceGroupActivity.newIntent(this));
                break;
            case R.id.layout_scan:
                // The scanner opens only when both permissions are granted. If either is denied,
                // only a failure toast is shown and no result comes back.
                AndPermission.with(this)
                        .runtime()
                        .permission(
                                "android.permission.CAMERA",
                                "android.permission.READ_EXTERNAL_STORAGE"
                        )
                        .onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> data) {
                                Intent intent = new Intent(MyAddContactActivity.this, CaptureActivity.class);
                                ZxingConfig config = new ZxingConfig();
                                config.setFullScreenScan(false);//是否全屏扫描  默认为true  设为false则只会在扫描框中扫描
                                intent.putExtra("zxingConfig", config);
                                startActivityForResult(intent, REQUEST_CODE_SCAN);
                            }
                        })
                        .onDenied(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> data) {
                                ToastHelper.show(R.string.permission_apply_fail);
                            }
                        })
                        .start();
                break;
            case R.id.layout_mobile_contact:
                ActivityUtils.startActivity(MobileContactActivity.newIntent(this));
                break;
        }
    }

    /**
     * Carries the outcome of the background group fetch to the follow-up callback, which chooses
     * between opening the chat and showing the pending-request toast.
     */
    private boolean isScanSuc;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled scans, other request codes, a null intent and empty scanned text all end
        // without any feedback.
        if (requestCode == REQUEST_CODE_SCAN && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String content = data.getStringExtra("codedContent");
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                // The user prefix is tested before the group prefix, so text containing both is
                // treated as a personal card.
                if (content.contains(Constant.QRCode.USER_PRE)) {
                    //个人卡片
                    String userId = content.substring(Constant.QRCode.USER_PRE.length());
                    // The user id is the text after the prefix's length, so the prefix followed by
                    // 42 yields 42. The dialog stays up until the IM profile lookup below succeeds
                    // or fails.
                    showRunningDialog();
                    startTask(CommonBiz.getInstance().userDetail(userId), new Consumer<DataResponse<UserResponse>>() {
                        @Override
                        public void accept(DataResponse<UserResponse> response) throws Exception {
                            // The server's user record supplies the IM id, which is then resolved
                            // to an EaseUser for the contact detail page.
                            UserResponse userResponse = response.data;
                            List<String> ids = new ArrayList<>();
                            ids.add(userResponse.getImId());
                            CacheUserManager.getInstance().fetchUserInfoByUserId(ids, new CacheUserManager.CallBack() {
                                @Override
                                public void doSuc(List<EaseUser> data) {
                                    dismissRunningDialog();
                                    // Only one id was requested, so the first returned entry is
                                    // taken as that user.
                                    ContactDetailActivity.actionStart(MyAddContactActivity.this, data.get(0), false);
                                }

                                @Override
                                public void doFail(int code, String error) {
                                    dismissRunningDialog();
                                    ToastHelper.show("网络异常，请稍后再试");
                                }
                            });

                        }
                    });
                } else if (content.contains(Constant.QRCode.GROUP_PRE)) {
                    //入群邀请
                    int queryIndex = content.indexOf("?");
                    // groupId runs from the end of the prefix to the first '?', or to the end of
                    // the text when there is no query. For example, the prefix followed by
                    // g7?time=1 gives g7.
                    String groupId = content.substring(Constant.QRCode.GROUP_PRE.length(), queryIndex < 0 ? content.length() : queryIndex);
                    // time, inviter and sign are read as query parameters of the scanned text. Any
                    // one of them empty or missing, like an empty group id, marks the code
                    // invalid.
                    String time = CommonUtils.readValueFromUrlStrByParamName(content, "time");
                    String inviter = CommonUtils.readValueFromUrlStrByParamName(content, "inviter");
                    String sign = CommonUtils.readValueFromUrlStrByParamName(content, "sign");
                    if (TextUtils.isEmpty(groupId) || TextUtils.isEmpty(time) || TextUtils.isEmpty(inviter) || TextUtils.isEmpty(sign)) {
                        ToastHelper.show("该二维码无效");
                        return;
                    }

                    // Rebuilds the signature as the lowercase MD5 hex of groupId, ':', a fixed
                    // salt, time, '@' and inviter, in that order. The scanned sign must match
                    // exactly, so changing any part or the order rejects every existing code.
                    String signTemp = EncryptUtils.encryptMD5ToString((groupId + ":" + "YOUR_SIGN_SALT" + time + "@" + inviter).getBytes()).toString().toLowerCase();
                    //判断是否一致
                    if (!TextUtils.equals(signTemp, sign)) {
                        ToastHelper.show("该二维码无效");
                        return;
                    }
                    //判断是否过期
                    if (TimeUtils.getTimeSpan(System.currentTimeMillis(), Long.parseLong(time), TimeConstants.DAY) > 30) {
                        // Reached when the span between now and the time parameter, read as epoch
                        // milliseconds and counted in whole days, exceeds 30. A span of exactly 30
                        // days still passes.
                        ToastHelper.show("该二维码已过期");
                        return;
                    }
                    // The join request carries the group id, this user's server id and the inviter
                    // taken from the code.
                    String id = UserManager.getInstance().getUserResponse(this).getId();

                    showRunningDialog();

                    // Once the join request returns, the group is fetched from the IM server on an
                    // IO thread. A successful fetch opens the group chat with type 2, and a
                    // HyphenateException shows a toast saying the join request awaits the owner's
                    // approval.
                    startTask(CommonBiz.getInstance().joinMessage(groupId, id, inviter), response -> {
                        dismissRunningDialog();
                        ThreadUtils.doOnIOThread(() -> {
                            try {
                                EMClient.getInstance().groupManager().getGroupFromServer(groupId, true);
                                isScanSuc = true;
                            } catch (HyphenateException e) {
                                isScanSuc = false;
                            }
                        }, () -> {
                            if (isScanSuc) {
                                ChatActivity.actionStart(this, groupId, 2);
                            } else {
                                ToastHelper.show("已申请入群，等待群主确认");
                            }
                        });
                    });

                } else {
                    // Text matching neither prefix is only echoed back in a toast.
                    ToastHelper.show("扫描结果为：" + content);
                }
            }
        }
    }
}
