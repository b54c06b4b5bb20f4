/*
 * Lets the user pick one contact and share either a user card or an image file with them through
 * the Hyphenate chat SDK. It also shows a header row that hands the same payload to the group
 * picker. The payload arrives in the launching Intent and is read in initIntent before the other
 * init steps use it: the user, type "1" for a card or "2" for an image, and an image path. The
 * right title button builds and sends the message, and a successful send shows a toast and
 * finishes. A ShareEvent on the EventBus also finishes this screen, which is how a successful
 * share from the group picker closes both screens.
 */
package com.hyphenate.easeim.section.group.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.UriUtils;
import com.ixvalin.ultraslope.R;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeim.common.livedatas.LiveDataBus;
import com.hyphenate.easeim.section.contact.adapter.HeaderAdapter;
import com.hyphenate.easeim.section.contact.viewmodels.HeaderBean;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.model.EaseEvent;
import com.ralnoria.common.data.entity.ShareEvent;
import com.ralnoria.common.util.ThreadUtils;
import com.ralnoria.common.widget.ToastHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * mType 1：名片 2：图片
 */
public class SelectContactActivity extends GroupPickContactsActivity {
    /**
     * Share kind from the "type" extra: "1" sends a card built from easeUser and "2" sends the
     * image at mImgPath. Any other value makes the confirm button do nothing once a contact is
     * selected.
     */
    private String mType;
    /**
     * Path of the image to send, read only for type "2". It must be non-null there because new
     * File(null) throws NullPointerException.
     */
    private String mImgPath;
    /**
     * User whose id, nickname and avatar go into a card; when it is null, a type "1" share returns
     * without sending.
     */
    private EaseUser easeUser;

    /**
     * The "object", "type" and "path" keys must match the ones initIntent reads back, and the same
     * three values are forwarded unchanged to SelectGroupActivity.
     */
    public static Intent newIntent(Context context, EaseUser easeUser, String type, String path) {
        Intent intent = new Intent(context, SelectContactActivity.class);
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
    protected void addHeader() {
        super.addHeader();
        List<HeaderBean> items = new ArrayList<>();
        // The single header row. Its click is routed by comparing the image resource id, so
        // changing the icon here also means changing the check in the listener.
        HeaderBean headerBean = new HeaderBean();
        headerBean.setImgResId(R.mipmap.ic_group);
        headerBean.setName("选择群组");
        items.add(headerBean);
        mHeaderAdapter = new HeaderAdapter(items);
        mHeaderAdapter.setOnItemClickListener((adapter, view, position) -> {
            HeaderBean bean = (HeaderBean) adapter.getData().get(position);
            if (bean.getImgResId() == R.mipmap.ic_group) {
                // Passes the payload on so the group picker can send the same card or image to a
                // group.
                ActivityUtils.startActivity(SelectGroupActivity.newIntent(SelectContactActivity.this, easeUser, mType, mImgPath));
            }
        });
        mConcatAdapter.addAdapter(mHeaderAdapter);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        // Turns on the bus flag for this screen, which onShareEvent below depends on to be called.
        setNeedOnBus(true);
        tvTitleName.setText("选择");
    }

    @Override
    protected void initData() {
        super.initData();
        // Single-select mode; even so, only the first entry of getSelectedMembers is used as the
        // recipient.
        adapter.setEmptyView(R.layout.empty_group_pre_pick);
        adapter.setIsSingle(true);
    }

    @Override
    @OnClick({R.id.iv_back, R.id.tv_right})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == com.ralnoria.common.R.id.tv_right) {
            List<String> selMembers = adapter.getSelectedMembers();
            // With nothing selected, a toast is shown and no message is built.
            if (CollectionUtils.isEmpty(selMembers)) {
                ToastHelper.show("请选择群成员");
                return;
            }

            // The first selected member's id becomes the recipient for both share kinds.
            String to = selMembers.get(0);

            if (TextUtils.equals("1", mType)) {
                if (easeUser == null)
                    return;

                EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CUSTOM);
                // Card payload: a custom message with event "userCard" whose params carry the
                // user's id, nickname and avatar URL as strings.
                EMCustomMessageBody customMessageBody = new EMCustomMessageBody("userCard");
                Map<String, String> params = new HashMap<>();
                params.put("uid", easeUser.getUsername());
                params.put("nickname", easeUser.getNickname());
                String originalUrl = easeUser.getAvatar();
                params.put("avatar", originalUrl);
                customMessageBody.setParams(params);

                message.setBody(customMessageBody);
                message.setTo(to);
                long time = System.currentTimeMillis();
                // Stores the send time in epoch milliseconds as the "rtcBegin" attribute before
                // sending.
                message.setAttribute("rtcBegin", time);
                // The callback must be attached before sendMessage; otherwise a fast result could
                // arrive with no callback set.
                message.setMessageStatusCallback(new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        // Uses postValue rather than setValue because the SDK callback may run off
                        // the main thread. The change event is posted on failure as well as on
                        // success.
                        LiveDataBus.get().with("message_change").postValue(
                                new EaseEvent("message_change", EaseEvent.TYPE.MESSAGE));
                        // The toast and finish are moved to the UI thread because this callback is
                        // not guaranteed to run there.
                        ThreadUtils.doOnUIThread(() -> {
                            ToastHelper.show("分享成功");
                            finish();
                        });
                    }

                    @Override
                    public void onError(int i, String s) {
                        LiveDataBus.get().with("message_change").postValue(
                                new EaseEvent("message_change", EaseEvent.TYPE.MESSAGE));
                        ThreadUtils.doOnUIThread(() -> {
                            // On failure the screen stays open so the user can pick again or
                            // retry.
                            ToastHelper.show("分享失败");
                        });
                    }

                    @Override
                    public void onProgress(int i, String s) {

                    }
                });
                EMClient.getInstance().chatManager().sendMessage(message);

            } else if (TextUtils.equals("2", mType)) {
                // Image payload: the file at mImgPath is wrapped as a Uri and sent as an image
                // message to the chosen contact.
                EMMessage message = EMMessage.createImageSendMessage(UriUtils.file2Uri(new File(mImgPath)), false, to);
                message.setMessageStatusCallback(new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        LiveDataBus.get().with("message_change").postValue(
                                new EaseEvent("message_change", EaseEvent.TYPE.MESSAGE));
                        ThreadUtils.doOnUIThread(() -> {
                            ToastHelper.show("分享成功");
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
                // Here the timestamp is set after the callback but still before sendMessage, which
                // is the order that matters.
                long time = System.currentTimeMillis();
                message.setAttribute("rtcBegin", time);
                EMClient.getInstance().chatManager().sendMessage(message);
            }
        }
    }

    /**
     * Runs on the main thread when SelectGroupActivity posts a ShareEvent after a successful group
     * share, so this picker closes along with it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareEvent(ShareEvent event) {
        finish();
    }

    /**
     * Always true for this screen, matching the header row built in addHeader.
     */
    @Override
    protected boolean isAddHeader() {
        return true;
    }
}
