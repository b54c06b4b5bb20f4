/*
 * Lists every single and group chat conversation the chat client holds locally, shows whether the
 * server has it muted, and lets the user toggle muting per conversation. initView sets up the
 * list, then loadData fetches the server's muted users and groups. process merges those with the
 * local conversations into entries, which are sorted and handed to MuteManagerAdapter. A tap goes
 * to clickItem, which sends a mute or unmute request and, in the task callback, updates the local
 * MuteManager store and the entry's silence flag before redrawing. While global mute is on, the
 * user must first agree to turn it off.
 */
package com.ixvalin.ultraslope.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.CollectionUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixvalin.ultraslope.R;
import com.ixvalin.ultraslope.adapter.MuteManagerAdapter;
import com.ixvalin.ultraslope.base.MyBaseActivity;
import com.ixvalin.ultraslope.biz.CommonBiz;
import com.ixvalin.ultraslope.data.local.MuteManagerEntity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.easeui.EaseIM;
import com.hyphenate.easeui.biz.MuteManager;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.provider.EaseUserProfileProvider;
import com.ralnoria.common.data.event.MuteEvent;
import com.ralnoria.common.data.response.SilencesAllResponse;
import com.ralnoria.common.util.CommonUtils;
import com.ralnoria.common.util.DateTimeUtils;
import com.ralnoria.common.widget.dialog.MyAlertDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MuteManagerActivity extends MyBaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.rv_list)
    RecyclerView rvList;

    /**
     * Created with no data in initRv. loadData replaces its whole list, and clickItem changes its
     * entries in place.
     */
    private MuteManagerAdapter mAdapter;

    /**
     * Needs no extras, because the screen loads everything itself.
     */
    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, MuteManagerActivity.class);
        return intent;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_mute_manager;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ivBack.setVisibility(View.VISIBLE);
        tvTitleName.setText("静音管理");

        // initRv must run before loadData, because the load callback writes into mAdapter.
        initRv();

        loadData();
    }

    private void initRv() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvList.setLayoutManager(linearLayoutManager);
        mAdapter = new MuteManagerAdapter(null);
        rvList.setAdapter(mAdapter);

        // position indexes the adapter's current data, which is the sorted list set by loadData.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            MuteManagerEntity muteManagerEntity = (MuteManagerEntity) adapter.getData().get(position);
            // While global mute is on, any per-item change first asks to turn global mute off.
            // Cancelling only dismisses the dialog and leaves both settings unchanged.
            if (MuteManager.getInstance().isAllMute(this)) {
                MyAlertDialog alertDialog = new MyAlertDialog.Builder(this)
                        .setContentView(R.layout.dialog_simple)
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .showInCenter(false)
                        .show();
                alertDialog.setText(R.id.tv_title, "全局对讲静音已开启");
                alertDialog.setText(R.id.tv_msg, "这会关闭全局对讲静音，确定吗？");
                alertDialog.setText(R.id.tv_confirm, "关闭静音");
                alertDialog.findViewById(R.id.tv_cancel).setOnClickListener(v -> alertDialog.dismiss());
                alertDialog.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
                    // Global mute is switched off locally before the item is handled, and
                    // clickItem is told so through its last argument.
                    MuteManager.getInstance().setAllMute(this, false);

                    clickItem(adapter, position, muteManagerEntity, true);
                    alertDialog.dismiss();
                });
            } else {
                clickItem(adapter, position, muteManagerEntity, false);
            }
        });
    }

    /**
     * Flips one entry: a muted entry is unmuted and an unmuted one is muted. chatType 2 is treated
     * as a group keyed by groupId, and any other value as a single chat keyed by userId. allMute
     * is true only when the dialog has just turned global mute off.
     */
    private void clickItem(BaseQuickAdapter adapter, int position, MuteManagerEntity muteManagerEntity, boolean allMute) {
        if (muteManagerEntity.isSilence()) {
            if (muteManagerEntity.getChatType() == 2) {
                showRunningDialog();
                startTask(CommonBiz.getInstance().delGroupSilence(muteManagerEntity.getGroupId()), response -> {
                    dismissRunningDialog();
                    // The local record is dropped in the callback passed to startTask, after the
                    // server request, so the local store follows the server.
                    MuteManager.getInstance().removeGroupData(MuteManagerActivity.this, muteManagerEntity.getGroupId(), "fullgroupmute");
                    muteManagerEntity.setSilence(false);
                    // After global mute has changed, every row is redrawn instead of only the
                    // tapped one.
                    if (allMute) {
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.notifyItemChanged(position);
                    }
                });
            } else {
                showRunningDialog();
                startTask(CommonBiz.getInstance().delFriendSilence(muteManagerEntity.getUserId()), response -> {
                    dismissRunningDialog();
                    MuteManager.getInstance().removeData(MuteManagerActivity.this, muteManagerEntity.getUserId());
                    muteManagerEntity.setSilence(false);
                    if (allMute) {
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.notifyItemChanged(position);
                    }
                });
            }
        } else {
            // When global mute was just switched off, tapping an unmuted entry sends no mute
            // request. The list is redrawn and a MuteEvent is posted, and the entry stays unmuted.
            if (allMute) {
                adapter.notifyDataSetChanged();
                EventBus.getDefault().post(new MuteEvent());
                return;
            }
            if (muteManagerEntity.getChatType() == 2) {
                showRunningDialog();
                startTask(CommonBiz.getInstance().groupSilence(muteManagerEntity.getGroupId()), response -> {
                    dismissRunningDialog();
                    MuteManager.getInstance().addGroupData(MuteManagerActivity.this, muteManagerEntity.getGroupId(), "fullgroupmute");
                    // Only this row is redrawn; the list keeps its order until the next loadData.
                    muteManagerEntity.setSilence(true);
                    adapter.notifyItemChanged(position);
                });
            } else {
                showRunningDialog();
                startTask(CommonBiz.getInstance().friendSilence(muteManagerEntity.getUserId()), response -> {
                    dismissRunningDialog();
                    MuteManager.getInstance().addData(MuteManagerActivity.this, muteManagerEntity.getUserId());
                    muteManagerEntity.setSilence(true);
                    adapter.notifyItemChanged(position);
                });
            }
        }
    }

    /**
     * Fetches all server-side silences, merges them with the chat client's local conversations,
     * sorts them, and replaces the adapter's data. An empty result still replaces the list.
     */
    private void loadData() {
        showRunningDialog();
        startTask(CommonBiz.getInstance().silencesAll(), response -> {
            // response.data is expected to be a SilencesAllResponse; passing it on throws if it is not.
            List<MuteManagerEntity> list = process(response.data, EMClient.getInstance().chatManager().getAllConversations());
            if (!CollectionUtils.isEmpty(list)) {
                // muted entries first, newest first; the rest by name
                Collections.sort(list, (o1, o2) -> {
                    // process gives a createtime only to muted entries, so the time checks split
                    // muted entries from unmuted ones. When both have times, they compare as
                    // strings in reverse, so the larger string comes first.
                    if (!TextUtils.isEmpty(o2.getCreatetime()) && !TextUtils.isEmpty(o1.getCreatetime())) {
                        return o2.getCreatetime().compareTo(o1.getCreatetime());
                    } else if (!TextUtils.isEmpty(o2.getCreatetime())) {
                        return 1;
                    } else if (!TextUtils.isEmpty(o1.getCreatetime())) {
                        return -1;
                    } else {
                        // Missing names count as empty strings, so compareTo never receives null
                        // and nameless entries sort first among the unmuted ones.
                        String name1 = o1.getName() == null ? "" : o1.getName();
                        String name2 = o2.getName() == null ? "" : o2.getName();
                        return name1.compareTo(name2);
                    }
                });
            }

            mAdapter.setNewData(list);
            dismissRunningDialog();
        });
    }

    /**
     * Builds one entry per single or group conversation; other conversation types are skipped by
     * continue. An entry is muted when its id appears in the server's lists, and if it matches
     * more than once, the last match's createtime wins. Names and avatars come from the local
     * group cache or the EaseUI user provider, and stay unset when those have nothing.
     */
    private List<MuteManagerEntity> process(SilencesAllResponse response, Map<String, EMConversation> allConversations) {
        EaseUserProfileProvider userProvider = EaseIM.getInstance().getUserProvider();

        List<MuteManagerEntity> list = new ArrayList<>();
        for (Map.Entry<String, EMConversation> entry : allConversations.entrySet()) {
            MuteManagerEntity muteManagerEntity = new MuteManagerEntity();

            EMConversation emConversation = entry.getValue();
            if (emConversation.getType() == EMConversation.EMConversationType.GroupChat) {
                muteManagerEntity.setChatType(2);
                // The group name comes from the locally cached group. If the client does not know
                // the group, the name stays unset.
                EMGroup group = EMClient.getInstance().groupManager().getGroup(emConversation.conversationId());
                if (group != null) {
                    muteManagerEntity.setName(group.getGroupName());
                }

                List<SilencesAllResponse.SilenceGroupsBean> silenceGroupsBeans = response.getSilenceGroups();
                if (!CollectionUtils.isEmpty(silenceGroupsBeans)) {
                    for (SilencesAllResponse.SilenceGroupsBean silenceGroupsBean : silenceGroupsBeans) {
                        // Group conversation ids are compared directly with the server's group
                        // ids.
                        if (TextUtils.equals(emConversation.conversationId(), silenceGroupsBean.getGroupId())) {
                            muteManagerEntity.setSilence(true);
                            // Group times pass through DateTimeUtils.timeToNew, while user times
                            // below are stored as received.
                            muteManagerEntity.setCreatetime(DateTimeUtils.timeToNew(silenceGroupsBean.getCreatetime()));
                        }
                    }
                }
                muteManagerEntity.setGroupId(emConversation.conversationId());
            } else if (emConversation.getType() == EMConversation.EMConversationType.Chat) {
                muteManagerEntity.setChatType(1);

                // The user provider may be absent; in that case the entry has neither avatar nor
                // name.
                if (userProvider != null) {
                    EaseUser easeUser = userProvider.getUser(emConversation.conversationId());
                    if (easeUser != null) {
                        muteManagerEntity.setAvatarUrl(easeUser.getAvatar());
                        muteManagerEntity.setName(easeUser.getNickname());
                    }
                }

                List<SilencesAllResponse.SilenceUsersBean> silenceUsersBeans = response.getSilenceUsers();
                if (!CollectionUtils.isEmpty(silenceUsersBeans)) {
                    for (SilencesAllResponse.SilenceUsersBean silenceUsersBean : silenceUsersBeans) {
                        // Single-chat conversation ids are IM ids, so they are mapped with
                        // getAppIdByImId before matching. The same mapped id is stored as userId
                        // and used for the mute requests in clickItem.
                        if (TextUtils.equals(CommonUtils.getAppIdByImId(emConversation.conversationId()), silenceUsersBean.getSilenceUserId())) {
                            muteManagerEntity.setSilence(true);
                            muteManagerEntity.setCreatetime(silenceUsersBean.getCreatetime());
                        }
                    }
                }
                muteManagerEntity.setUserId(CommonUtils.getAppIdByImId(emConversation.conversationId()));
            } else {
                continue;
            }

            list.add(muteManagerEntity);
        }

        return list;
    }

    /**
     * Bound to the back arrow; closes the screen.
     */
    @OnClick({R.id.iv_back})
    public void onClick() {
        finish();
    }
}
