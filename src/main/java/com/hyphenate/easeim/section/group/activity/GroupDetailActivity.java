/*
 * Shows one group's details and runs its actions: name, announcement, a grid of the first few
 * members, the location-sharing switch, the mute switch, clearing history, and leaving or
 * dissolving. The group id and an optional array of app ids come in through the Intent. initView
 * draws from the locally cached group, then initData attaches LiveData observers that redraw on
 * every result and starts the first loads. The member grid is fetched again on every onResume and
 * on member or transfer events. Owner and admin checks always read the current group field, so
 * each redraw follows the role in the latest fetched group.
 */
package com.hyphenate.easeim.section.group.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.ixvalin.ultraslope.R;
import com.ixvalin.ultraslope.adapter.MemberAdapter;
import com.ixvalin.ultraslope.biz.CommonBiz;
import com.ixvalin.ultraslope.data.request.GroupSettingReq;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeim.DemoHelper;
import com.hyphenate.easeim.common.interfaceOrImplement.OnResourceParseCallback;
import com.hyphenate.easeim.common.livedatas.LiveDataBus;
import com.hyphenate.easeim.section.base.BaseInitActivity;
import com.hyphenate.easeim.section.chat.fragment.GroupMapModeActivity;
import com.hyphenate.easeim.section.contact.activity.ContactDetailActivity;
import com.hyphenate.easeim.section.group.GroupHelper;
import com.hyphenate.easeim.section.group.viewmodels.GroupDetailViewModel;
import com.hyphenate.easeim.section.group.viewmodels.GroupPickContactsViewModel;
import com.hyphenate.easeui.biz.CacheUserManager;
import com.hyphenate.easeui.biz.MuteManager;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.model.EaseEvent;
import com.hyphenate.exceptions.HyphenateException;
import com.ralnoria.common.data.entity.DataResponse;
import com.ralnoria.common.data.event.GroupTransferEvent;
import com.ralnoria.common.data.event.ModifyGroupEvent;
import com.ralnoria.common.data.event.ModifyGroupMemberEvent;
import com.ralnoria.common.data.event.MuteEvent;
import com.ralnoria.common.util.CommonUtils;
import com.ralnoria.common.util.ToastUtil;
import com.ralnoria.common.widget.MyGridLayoutManager;
import com.ralnoria.common.widget.dialog.MyAlertDialog;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupDetailActivity extends BaseInitActivity {

    /**
     * Request codes passed to the add-member and delete-member pickers when they are opened from
     * the grid's icons.
     */
    private static final int REQUEST_CODE_ADD_USER = 0;
    private static final int REQUEST_CODE_DEL_USER = 1;
    /**
     * Member tiles shown to an owner or admin, against 9 for others. The admin grid also appends a
     * delete tile beside the add tile, so both cases top out at 10 tiles: 8 members plus 2 tiles,
     * or 9 members plus 1 tile.
     */
    private static final int MAX_MEMBER_IN_MANAGER = 8;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(com.hyphenate.easeui.R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.tv_group_name)
    TextView tvGroupName;
    @BindView(R.id.layout_group_name)
    View layoutGroupName;
    @BindView(R.id.iv_group_name)
    ImageView ivGroupName;
    @BindView(R.id.tv_group_announcement)
    TextView tvGroupAnnouncement;
    @BindView(R.id.layout_manager)
    View layoutManager;
    @BindView(R.id.tv_group_refund)
    TextView tvGroupRefund;
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.tv_more_member)
    TextView tvMoreMember;
    MemberAdapter mMemberAdapter;
    @BindView(R.id.iv_share_location)
    ImageView ivShareLocation;
    @BindView(R.id.iv_one_mute)
    ImageView ivOneMute;
    private BottomSheetDialog bottomSheetDialog;
    String groupId;

    /**
     * App ids to flag on the member tiles; each member username is converted with
     * CommonUtils.getAppIdByImId before it is compared. This is null when the caller passes no
     * array.
     */
    String[] memobers;
    /**
     * Starts as the local cached group and is replaced by each fetched group; if it is null when
     * initGroupView runs, the screen closes.
     */
    EMGroup group;
    private GroupDetailViewModel viewModel;
    private GroupPickContactsViewModel groupPickContactsViewModel;

    /**
     * The extra keys used here must match the ones initIntent reads back.
     */
    public static void actionStart(Context context, String groupId,String[] memobers) {
        Intent intent = new Intent(context, GroupDetailActivity.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("memobers", memobers);
        context.startActivity(intent);
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        groupId = intent.getStringExtra("groupId");
        memobers = intent.getStringArrayExtra("memobers");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setNeedOnBus(true);
        ivBack.setVisibility(View.VISIBLE);
        tvTitleName.setText("聊天详情");
        // Reads only the local group manager, before any server fetch; if the group is not cached
        // here, initGroupView finishes the activity.
        group = DemoHelper.getInstance().getGroupManager().getGroup(groupId);
        // finish() only schedules closing, so initRv and initBottomView still run even when the
        // group was missing.
        initGroupView();
        initRv();
        initBottomView();
    }

    private void initRv() {
        // With 5 columns, the largest grid of 10 tiles fills exactly two rows.
        MyGridLayoutManager layoutManager = new MyGridLayoutManager(this, 5);
        rvData.setLayoutManager(layoutManager);
        // Starts empty; the member observer in initData fills it once profiles are resolved.
        mMemberAdapter = new MemberAdapter(null);
        rvData.setAdapter(mMemberAdapter);
        // Child clicks come only from the add and delete icons of the placeholder tiles; the add
        // picker is told whether the viewer owns the group.
        mMemberAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.iv_add:
                    GroupAddContactsActivity.actionStartForResult(mContext, groupId, isOwner(), REQUEST_CODE_ADD_USER);
                    break;
                case R.id.iv_del:
                    GroupDelContactsActivity.actionStartForResult(mContext, groupId, REQUEST_CODE_DEL_USER);
                    break;
            }
        });
        // Plain taps on the placeholder tiles are filtered out by their usernames, so only real
        // members open a detail page.
        mMemberAdapter.setOnItemClickListener((adapter, view, position) -> {
            EaseUser item = mMemberAdapter.getData().get(position);
            if (!"%$#@DEL".equals(item.getUsername())&&!"%$#@ADD".equals(item.getUsername())){
                // The full contact list is fetched from the server for every tap on a member. If
                // the fetch throws, a message is shown and no detail page opens.
                startTask(Single.<List<String>>create(emitter -> {
                    List<String> contacts = null;
                    try {
                        contacts = EMClient.getInstance().contactManager().getAllContactsFromServer();
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                        emitter.onError(e);
                        return;
                    }
                    emitter.onSuccess(contacts);
                }), contacts -> {
                    // The detail page gets true when the member is already among the viewer's
                    // server contacts, and false otherwise.
                    if (contacts != null) {
                        if (contacts.contains(item.getUsername())){
                            ContactDetailActivity.actionStart(mContext, item,true);
                        }else {
                            ContactDetailActivity.actionStart(mContext, item,false);
                        }
                    }
                });
            }
        });
    }

    /**
     * Derives every role-dependent view from the current group field. It runs on first draw, after
     * each fetched group, and after each refresh result.
     */
    final void initGroupView() {
        if (group == null) {
            finish();
            return;
        }
        tvGroupName.setText(group.getGroupName());
        // The owner sees the dissolve label and everyone else the leave label; showConfirmDialog
        // uses the same test to pick its text and its action.
        tvGroupRefund.setText(getResources().getString(isOwner() ? R.string.em_chat_group_detail_dissolve : R.string.em_chat_group_detail_refund));
        // The manager entry is shown only to the owner, while renaming is open to both owner and
        // admin.
        layoutManager.setVisibility(isOwner() ? View.VISIBLE : View.GONE);
        if (isOwner() || isAdmin()) {
            layoutGroupName.setEnabled(true);
            ivGroupName.setVisibility(View.VISIBLE);
        } else {
            layoutGroupName.setEnabled(false);
            ivGroupName.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        viewModel = new ViewModelProvider(this).get(GroupDetailViewModel.class);
        groupPickContactsViewModel = new ViewModelProvider(this).get(GroupPickContactsViewModel.class);
        viewModel.getGroupObservable().observe(this, response -> parseResource(response, new OnResourceParseCallback<EMGroup>() {
            @Override
            public void onSuccess(@Nullable EMGroup data) {
                // The fetched group is stored before the redraw, so isOwner and isAdmin judge the
                // new data.
                group = data;
                initGroupView();
            }
        }));
        viewModel.getAnnouncementObservable().observe(this, response -> parseResource(response, new OnResourceParseCallback<String>() {
            @Override
            public void onSuccess(@Nullable String data) {
                tvGroupAnnouncement.setText(data);
            }
        }));
        // A refresh result redraws from the group already held; it does not replace it with the
        // returned data.
        viewModel.getRefreshObservable().observe(this, response -> parseResource(response, new OnResourceParseCallback<EMGroup>() {
            @Override
            public void onSuccess(@Nullable EMGroup data) {
                initGroupView();
            }
        }));
        // A leave event closes the screen only when its message matches this group id, but any
        // group-change event reloads, whatever group it names.
        viewModel.getMessageChangeObservable().with("group_change", EaseEvent.class).observe(this, response -> {
            if (response.isGroupLeave() && TextUtils.equals(groupId, response.message)) {
                finish();
            } else if (response.isGroupChange()) {
                loadGroup();
            }
        });
        // A successful leave result navigates back out of this screen.
        viewModel.getLeaveGroupObservable().observe(this, response -> parseResource(response, new OnResourceParseCallback<Boolean>() {
            @Override
            public void onSuccess(@Nullable Boolean data) {
                onBackPressed();
            }
        }));
        // A true result reloads the group and its announcement.
        viewModel.offPushObservable().observe(this, response -> {
            if (response) loadGroup();
        });
        viewModel.getClearHistoryObservable().observe(this, response -> parseResource(response, new OnResourceParseCallback<Boolean>() {
            @Override
            public void onSuccess(@Nullable Boolean data) {

                // After a successful clear, a custom message is stored in this group's local
                // conversation, carrying the current time under rtcBegin.
                EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CUSTOM);
                EMCustomMessageBody customBody = new EMCustomMessageBody("invalid");
                message.setBody(customBody);
                message.setChatType(EMMessage.ChatType.GroupChat);
                message.setTo(groupId);
                message.setAttribute("rtcBegin", System.currentTimeMillis());
                EMClient.getInstance().chatManager().saveMessage(message);

                // 刷新会话
                EaseEvent conversationDelete = new EaseEvent();
                // A MESSAGE-type event is posted on the conversation_delete channel so listeners
                // on that channel can refresh the conversation.
                conversationDelete.setType(EaseEvent.TYPE.MESSAGE);
                LiveDataBus.get().with("conversation_delete").postValue(conversationDelete);

                ToastUtil.showSuccess("清空成功", GroupDetailActivity.this);
            }
        }));

        groupPickContactsViewModel.getGroupMembersObservable().observe(this, response -> parseResource(response, new OnResourceParseCallback<List<String>>() {
            @Override
            public void onSuccess(@Nullable List<String> data) {
                // Caps the grid by role. For example, 12 members seen by the owner gives max 8, so
                // the more-members link is shown and only the first 8 ids are kept.
                int max = 9;
                if (isOwner() || isAdmin()) {
                    max = MAX_MEMBER_IN_MANAGER;
                }
                if (data.size() > max) {
                    tvMoreMember.setVisibility(View.VISIBLE);
                } else {
                    tvMoreMember.setVisibility(View.GONE);
                }
                List<String> memebersTemp = new ArrayList<>();
                // Copies at most the first max ids, in the server's order.
                for (int i = 0; i < data.size(); i++) {
                    if (i < max) {
                        memebersTemp.add(data.get(i));
                    } else {
                        break;
                    }
                }
                // Resolves profiles for the trimmed ids; on failure nothing changes and the grid
                // keeps its previous data.
                CacheUserManager.getInstance().fetchUserInfoByUserId(memebersTemp, new CacheUserManager.CallBack() {
                    @Override
                    public void doSuc(List<EaseUser> memberList) {
                        // The add tile always follows the members, and the delete tile is added
                        // only for owner or admin. Both are appended after the members, so their
                        // positions come after all member tiles.
                        memberList.add(new EaseUser("%$#@ADD"));
                        if (isOwner() || isAdmin())
                            memberList.add(new EaseUser("%$#@DEL"));

                        // Flags are set only when an app-id array was passed in. The placeholder
                        // tiles go through the same check because the loop covers the whole list.
                        if (memobers!=null&&memobers.length>0){
                            for (int i = 0; i < memberList.size(); i++) {
                                if (Arrays.asList(memobers).contains(CommonUtils.getAppIdByImId(memberList.get(i).getUsername())))
                                    memberList.get(i).setUphill(true);
                                else
                                    memberList.get(i).setUphill(false);
                            }
                        }

                        // Replaces the adapter's whole list, so stale tiles from an earlier fetch
                        // are dropped.
                        mMemberAdapter.setNewData(memberList);
                    }

                    @Override
                    public void doFail(int code, String error) {
                    }
                });
            }
        }));


        // The first loads run in this order: group and announcement from the view model, the mute
        // icon from local state (the event argument is unused, so null is accepted), then the
        // sharing setting from the server.
        loadGroup();
        onMuteEvent(null);
        loadGetSetting();
    }

    private void getGroupMemeberByGroupId(String groupId) {
        groupPickContactsViewModel.getGroupMembers(groupId);
    }
    /**
     * Shows a loading indicator until the settings reply arrives. The share icon is deselected
     * only for the exact value "NO"; any other value selects it.
     */
    private void loadGetSetting() {
        showLoading();
        startTask(CommonBiz.getInstance().getGroupSettings(groupId), (DataResponse<GroupSettingReq> response) -> {
            dismissLoading();
            if ("NO".equals(response.data.getGroupShared()))
                ivShareLocation.setSelected(false);
            else
                ivShareLocation.setSelected(true);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The member grid is fetched on every resume, so changes made in the add, delete or
        // manager screens appear on return.
        getGroupMemeberByGroupId(groupId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.demo_activity_chat_group_detail;
    }


    /**
     * Both results arrive through the observers set up in initData, which redraw the name, roles
     * and announcement.
     */
    final void loadGroup() {
        viewModel.getGroup(groupId);
        viewModel.getGroupAnnouncement(groupId);
    }

    /**
     * The dialog cannot be dismissed by tapping outside it; confirming destroys the group for the
     * owner and leaves it for anyone else.
     */
    private void showConfirmDialog() {
        MyAlertDialog dialog = new MyAlertDialog.Builder(this).setContentView(com.ralnoria.common.R.layout.dialog_simple).setCancelable(false).setCanceledOnTouchOutside(false).showInCenter(false).show();
        dialog.setText(com.hyphenate.easeui.R.id.tv_msg, isOwner() ? R.string.em_chat_group_detail_dissolve : R.string.em_chat_group_detail_refund);
        dialog.findViewById(com.ralnoria.common.R.id.tv_cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(com.hyphenate.easeui.R.id.tv_confirm).setOnClickListener(v -> {
            if (isOwner()) {
                viewModel.destroyGroup(groupId);
            } else {
                viewModel.leaveGroup(groupId);
            }
            dialog.dismiss();
        });
    }

    /**
     * Both checks read the group field, so they reflect whichever group was assigned last.
     */
    final boolean isAdmin() {
        return GroupHelper.isAdmin(group);
    }

    final boolean isOwner() {
        return GroupHelper.isOwner(group);
    }

    @OnClick({R.id.iv_back, R.id.layout_map, R.id.tv_more_member, R.id.layout_qr_code, R.id.layout_mute, R.id.layout_one_mute, R.id.layout_manager, R.id.item_group_clear_history, R.id.tv_group_refund, R.id.layout_group_name, R.id.layout_group_announcement,R.id.layout_share_location})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.layout_qr_code:
                // The QR, rename and map screens all take the name from the group field as it
                // stands when tapped.
                ActivityUtils.startActivity(GroupQrCodeActivity.newIntent(this, groupId, group.getGroupName()));
                break;
            case R.id.tv_group_refund:
                showConfirmDialog();
                break;
            case R.id.layout_group_name:
                ActivityUtils.startActivity(ModifyGroupNameActivity.newIntent(this, groupId, group.getGroupName()));
                break;
            case R.id.layout_group_announcement:
                // The announcement screen is told it may edit only when the viewer is owner or
                // admin.
                ActivityUtils.startActivity(ModifyGroupAnnouncementActivity.newIntent(this, groupId, (isOwner() || isAdmin()) ? true : false));
                break;
            case R.id.layout_manager:
                ActivityUtils.startActivity(GroupManagerActivity.newIntent(this, groupId));
                break;
            case R.id.tv_more_member:
                ActivityUtils.startActivity(GroupAllMemberActivity.newIntent(this, groupId));
                break;
            case R.id.item_group_clear_history:
                // The sheet is built once in initBottomView during initView and reused on every
                // tap.
                bottomSheetDialog.show();
                break;
            case R.id.layout_map:
                ActivityUtils.startActivity(GroupMapModeActivity.newIntent(this,groupId,group.getGroupName()));
                break;
            // The icon's selected state is the local record of sharing. The opposite value is sent
            // to the server, and the icon flips only inside the success callback.
            case R.id.layout_share_location:
                showLoading();
                if (ivShareLocation.isSelected()){
                    startTask(CommonBiz.getInstance().groupShared(groupId,"NO"), response -> {
                        dismissLoading();
                        ivShareLocation.setSelected(false);
                    });
                } else {
                    startTask(CommonBiz.getInstance().groupShared(groupId,"YES"), response -> {
                        dismissLoading();
                        ivShareLocation.setSelected(true);
                    });
                }
                break;
            // While the global mute is on, the user must confirm turning it off first. Confirming
            // clears the global flag and then calls clickOneMute(true); otherwise
            // clickOneMute(false) toggles only this group.
            case R.id.layout_one_mute:
                if (MuteManager.getInstance().isAllMute(this))
                {
                    MyAlertDialog dialog = new MyAlertDialog.Builder(this).setContentView(com.ralnoria.common.R.layout.dialog_simple).setCancelable(false).setCanceledOnTouchOutside(false).showInCenter(false).show();
                    dialog.setText(R.id.tv_title, "全局对讲静音已开启");
                    dialog.setText(com.hyphenate.easeui.R.id.tv_msg, "这会关闭全局对讲静音，确定吗？");
                    dialog.setText(com.hyphenate.easeui.R.id.tv_confirm,"关闭静音");
                    dialog.findViewById(com.ralnoria.common.R.id.tv_cancel).setOnClickListener(v -> dialog.dismiss());
                    dialog.findViewById(com.hyphenate.easeui.R.id.tv_confirm).setOnClickListener(v -> {
                        MuteManager.getInstance().setAllMute(this,false);
                        clickOneMute(true);
                        dialog.dismiss();
                    });
                }else
                    clickOneMute(false);
                break;
            case R.id.layout_mute:
                ActivityUtils.startActivity(GroupChatMuteActivity.newIntent(this, groupId));
                break;
            default:
                break;
        }
    }

    /**
     * Toggles this group's mute, which is recorded locally as the fullgroupmute tag in the group's
     * list. If the tag is present, the server mute is removed and the tag dropped. If it is absent
     * and isLast is true, only a MuteEvent is posted, so the icon re-reads state after the global
     * mute was switched off. Otherwise the group is muted on the server and the tag added. For
     * example, with global mute off and the tag absent, a tap calls groupSilence, adds the tag and
     * posts MuteEvent, and onMuteEvent then selects the icon.
     */
    private void clickOneMute(boolean isLast) {
        Map<String, List<String>> result = MuteManager.getInstance().getGroupDatas(this);
        List<String> list = result.get(groupId);
        if (!CommonUtils.isEmpty(list) && list.contains("fullgroupmute")){
            showLoading();
            startTask(CommonBiz.getInstance().delGroupSilence(groupId), response -> {
                dismissLoading();
                MuteManager.getInstance().removeGroupData(this, groupId, "fullgroupmute");
                EventBus.getDefault().post(new MuteEvent());
            });
        } else {
            if (isLast)
                EventBus.getDefault().post(new MuteEvent());
            else {
                showLoading();
                startTask(CommonBiz.getInstance().groupSilence(groupId), response -> {
                    dismissLoading();
                    MuteManager.getInstance().addGroupData(this, groupId, "fullgroupmute");
                    EventBus.getDefault().post(new MuteEvent());
                });
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModifyGroupEvent(ModifyGroupEvent event) {
        if (groupId.equals(event.mGroupId)) {
            viewModel.getGroup(groupId);
            viewModel.getGroupAnnouncement(groupId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModifyGroupMemberEvent(ModifyGroupMemberEvent event) {
        loadGroup();
        getGroupMemeberByGroupId(groupId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupTransferEvent(GroupTransferEvent event) {
        viewModel.getGroup(groupId);
        getGroupMemeberByGroupId(groupId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMuteEvent(MuteEvent event) {
        if (MuteManager.getInstance().isAllMute(this)){
            ivOneMute.setSelected(true);
            return;
        }
        Map<String, List<String>> result = MuteManager.getInstance().getGroupDatas(this);
        List<String> list = result.get(groupId);
        if (!CommonUtils.isEmpty(list) && list.contains("fullgroupmute")){
            ivOneMute.setSelected(true);
        } else {
            ivOneMute.setSelected(false);
        }
    }
    /**
     * The Clear button only asks the view model to clear history; the success work happens in the
     * clear-history observer in initData.
     */
    private void initBottomView() {
        bottomSheetDialog = new BottomSheetDialog(this);
        View view = View.inflate(this, R.layout.view_clear_msg, null);
        TextView tvDelete = view.findViewById(com.ralnoria.common.R.id.tv_clear);
        TextView tvCancel = view.findViewById(com.ralnoria.common.R.id.tv_cancel);
        tvDelete.setOnClickListener(v -> {
            viewModel.clearHistory(groupId);
            bottomSheetDialog.dismiss();
        });
        tvCancel.setOnClickListener(v -> {
            bottomSheetDialog.dismiss();
        });
        bottomSheetDialog.setContentView(view);
        // Makes the sheet's own container transparent so the inflated layout's background is the
        // one shown.
        bottomSheetDialog.getWindow().findViewById(com.ralnoria.common.R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
    }
}
