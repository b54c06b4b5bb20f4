/*
 * Shows the settings page for a one-to-one chat with the user whose IM id arrives as the
 * "toChatUsername" extra from actionStart. The page shows that user's display name and avatar,
 * opens their contact details or a group pre-pick screen, and toggles a per-friend mute switch.
 * Mute changes go to the server through startTask, then update MuteManager's local list and post a
 * MuteEvent. onMuteEvent rereads MuteManager to redraw the switch, and a CommentEvent makes
 * flushView reread the name.
 */
package com.hyphenate.easeim.section.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixvalin.ultraslope.R;
import com.ixvalin.ultraslope.biz.CommonBiz;
import com.hyphenate.easeim.section.base.BaseInitActivity;
import com.hyphenate.easeim.section.contact.activity.ContactDetailActivity;
import com.hyphenate.easeim.section.group.activity.GroupPrePickActivity;
import com.hyphenate.easeui.EaseIM;
import com.hyphenate.easeui.biz.MuteManager;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.provider.EaseUserProfileProvider;
import com.ralnoria.common.biz.CommentManager;
import com.ralnoria.common.data.entity.DataResponse;
import com.ralnoria.common.data.event.CommentEvent;
import com.ralnoria.common.data.event.MuteEvent;
import com.ralnoria.common.util.CommonUtils;
import com.ralnoria.common.widget.ImageHelper;
import com.ralnoria.common.widget.dialog.MyAlertDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.raphets.roundimageview.RoundImageView;

public class SingleChatSetActivity extends BaseInitActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(com.hyphenate.easeui.R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.iv_avatar1)
    RoundImageView ivAvatar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.iv_switch)
    ImageView ivSwitch;
    /**
     * IM id of the chat partner. Comment and mute-list lookups first convert it with
     * CommonUtils.getAppIdByImId, but the user provider receives it unchanged.
     */
    private String toChatUsername;

    public static void actionStart(Context context, String username) {

        Intent intent = new Intent(context, SingleChatSetActivity.class);
        intent.putExtra("toChatUsername", username);

        context.startActivity(intent);
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        toChatUsername = getIntent().getStringExtra("toChatUsername");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setNeedOnBus(true);
        ivBack.setVisibility(View.VISIBLE);
        tvTitleName.setText("聊天详情");
    }

    @Override
    protected void initData() {
        super.initData();
        // Passing null is harmless because the handler never reads its argument. This sets the
        // switch's initial state from MuteManager before any event arrives.
        onMuteEvent(null);
        flushView();
    }

    /**
     * The name is the first available of three values: the remark from CommentManager, the
     * provider's nickname, then the raw IM id. For example, with no remark and a user whose
     * nickname is "Ann", it shows "Ann"; with no remark and no such user, it shows the IM id. If
     * there is no remark and the provider is null, the name stays whatever empty value the remark
     * lookup returned.
     */
    private void flushView() {
        EaseUserProfileProvider userProvider = EaseIM.getInstance().getUserProvider();
        String appIdByImId = CommonUtils.getAppIdByImId(toChatUsername);
        String comment = CommentManager.getInstance().getCommentByUserId(this, appIdByImId);
        if (TextUtils.isEmpty(comment) && userProvider != null) {
            EaseUser easeUser = userProvider.getUser(toChatUsername);
            if (easeUser == null) {
                comment = toChatUsername;
            } else {
                if (!TextUtils.isEmpty(easeUser.getNickname())) {
                    comment = easeUser.getNickname();
                } else {
                    comment = toChatUsername;
                }
            }
        }
        tvName.setText(comment);


        // The avatar is loaded only when the provider knows the user; otherwise the image view
        // keeps its layout default.
        if (userProvider != null) {
            EaseUser easeUser = userProvider.getUser(toChatUsername);
            if (easeUser != null) {
                ImageHelper.loadAvatar(ivAvatar, easeUser.getAvatar());
            }

        }

    }


    @OnClick({R.id.iv_back, R.id.iv_add, R.id.iv_switch, R.id.iv_avatar1})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_avatar1:
                EaseUserProfileProvider userProvider = EaseIM.getInstance().getUserProvider();
                // With no provider or no known user, null is passed on to ContactDetailActivity.
                EaseUser easeUser = userProvider == null ? null : userProvider.getUser(toChatUsername);

                ContactDetailActivity.actionStart(mContext, easeUser, true);
                break;

            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_switch:

                // While global mute is on, the switch shows as selected whatever the per-friend
                // list holds, so a tap first asks to turn global mute off. The return skips the
                // plain toggle below until the user confirms.
                if (MuteManager.getInstance().isAllMute(this)) {
                    MyAlertDialog dialog = new MyAlertDialog.Builder(this)
                            .setContentView(com.ralnoria.common.R.layout.dialog_simple)
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .showInCenter(false)
                            .show();
                    dialog.setText(R.id.tv_title, "全局对讲静音已开启");
                    dialog.setText(com.hyphenate.easeui.R.id.tv_msg, "这会关闭全局对讲静音，确定吗？");
                    dialog.setText(com.hyphenate.easeui.R.id.tv_confirm, "关闭静音");
                    dialog.findViewById(com.ralnoria.common.R.id.tv_cancel).setOnClickListener(v -> {
                        dialog.dismiss();
                    });
                    dialog.findViewById(com.hyphenate.easeui.R.id.tv_confirm).setOnClickListener(v -> {
                        MuteManager.getInstance().setAllMute(this, false);
                        // Global mute is already cleared at this point, so clickMute(true) lifts a
                        // per-friend mute only if one exists. Otherwise it just posts a MuteEvent
                        // so the switch redraws as off.
                        clickMute(true);
                        dialog.dismiss();
                    });
                    return;
                }
                clickMute(false);
                break;
            case R.id.iv_add:
                GroupPrePickActivity.actionStart(mContext, toChatUsername);
                break;

            default:
                break;
        }
    }

    /**
     * Toggles this friend's mute: if the app id is in MuteManager's list, the server silence is
     * deleted; otherwise it is added. The local list changes only inside the callback, after the
     * server replies, and the MuteEvent posted there makes onMuteEvent redraw the switch. Passing
     * isAllMute as true prevents a new mute from being added.
     */
    private void clickMute(boolean isAllMute) {
        String muteId = CommonUtils.getAppIdByImId(toChatUsername);
        if (MuteManager.getInstance().getDatas(this).contains(CommonUtils.getAppIdByImId(toChatUsername))) {
            showLoading();
            startTask(CommonBiz.getInstance().delFriendSilence(muteId), (DataResponse<Object> response) -> {
                dismissLoading();
                MuteManager.getInstance().removeData(this, muteId);
                EventBus.getDefault().post(new MuteEvent());
            });
        } else {
            if (isAllMute) {
                EventBus.getDefault().post(new MuteEvent());
                return;
            }
            showLoading();
            startTask(CommonBiz.getInstance().friendSilence(muteId), (DataResponse<Object> response) -> {
                dismissLoading();
                MuteManager.getInstance().addData(this, muteId);
                EventBus.getDefault().post(new MuteEvent());
            });
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.demo_activity_single_chat_set;
    }

    /**
     * The switch is selected when global mute is on or the friend's app id is in the per-friend
     * list; the event's content is never read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMuteEvent(MuteEvent event) {
        if (MuteManager.getInstance().isAllMute(this)) {
            ivSwitch.setSelected(true);
            return;
        }
        if (MuteManager.getInstance().getDatas(this).contains(CommonUtils.getAppIdByImId(toChatUsername))) {
            ivSwitch.setSelected(true);
        } else {
            ivSwitch.setSelected(false);
        }
    }

    /**
     * A remark change can alter the shown name, so the header is rebuilt from the current data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentEvent(CommentEvent event) {
        flushView();
    }
}
