/*
 * Contact picker for starting uphill-mode chat. On open, it turns each local single or group
 * conversation from the Hyphenate client into a SelectUphillEntity, taking the name and avatar
 * from the user provider or the group manager. It then sorts the list, reverses it and shows it.
 * Typing filters the list by name, and a tap selects one row at a time. The confirm button turns
 * the selected conversation into a channel through AgoraManager, stores it in UpHillModelManager
 * and opens UpHillModeChatActivity. When asked for, a full-screen guide dialog is shown first.
 */
package com.ixvalin.ultraslope.ui.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.StringUtils;
import com.ixvalin.ultraslope.R;
import com.ixvalin.ultraslope.adapter.SelectUphillAdapter;
import com.ixvalin.ultraslope.biz.AgoraManager;
import com.ixvalin.ultraslope.data.local.SelectUphillEntity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.easeim.section.base.BaseInitActivity;
import com.hyphenate.easeim.section.chat.activity.UpHillModeChatActivity;
import com.hyphenate.easeim.section.group.activity.GroupPrePickActivity;
import com.hyphenate.easeui.EaseIM;
import com.hyphenate.easeui.biz.UpHillModelManager;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.provider.EaseUserProfileProvider;
import com.ralnoria.common.biz.UserManager;
import com.ralnoria.common.data.response.UserResponse;
import com.ralnoria.common.util.CommonUtils;
import com.ralnoria.common.widget.dialog.MyAlertDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * 确定上坡的对象：
 * 确定某个来自是群聊：传入2，并且传入对象id
 * 创建单聊，确定目标对象，传入1，并且传入对象id
 */
public class SelectUpHillActivity extends BaseInitActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.query)
    EditText query;
    @BindView(R.id.search_clear)
    ImageView searchClear;
    private SelectUphillAdapter mAdapter;
    /**
     * The full, unfiltered list built in loadData(). The adapter shows either this list or a
     * filtered copy that shares its entities.
     */
    private List<SelectUphillEntity> allSelectUphillEntitys;
    private String keyword;
    private boolean mIsShowGuide;

    /**
     * The "is" extra must match the key read in initIntent(). It decides whether the guide dialog
     * is shown.
     */
    public static Intent newIntent(Context context, boolean isShowGuide) {
        Intent intent = new Intent(context, SelectUpHillActivity.class);
        intent.putExtra("is", isShowGuide);
        return intent;
    }

    @Override
    protected void initIntent(Intent intent) {
        mIsShowGuide = getIntent().getBooleanExtra("is", false);
        super.initIntent(intent);
    }


    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        ivBack.setVisibility(View.VISIBLE);
        tvTitleName.setText("选择联系人");
        tvRight.setText("确定");
        tvRight.setVisibility(View.VISIBLE);
        // Order matters: the adapter must exist before loadData() fills it, and initListener()
        // attaches the filter, which reads the list loaded just before.
        initRv();
        loadData();
        initListener();
        if (mIsShowGuide) {
            beginnerGuide();
        }
    }

    /**
     * Shows a non-cancelable guide dialog with a transparent background, stretched to fill the
     * window; back presses and outside taps do not close it. Its OK button sets the uphill mode id
     * to the current user's own IM id, opens the uphill chat with that id as a single chat (type
     * 1) and closes the dialog.
     */
    private void beginnerGuide() {
        MyAlertDialog myAlertDialog = new MyAlertDialog.Builder(this).setContentView(R.layout.dialog_select_uphill)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .showInCenter(false)
                .show();
        myAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = myAlertDialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.height = ViewGroup.LayoutParams.MATCH_PARENT; //高度
        p.width = ViewGroup.LayoutParams.MATCH_PARENT ;   //宽度
        p.gravity = Gravity.BOTTOM;    //设置靠底部对齐
        myAlertDialog.getWindow().setAttributes(p);     //设置生效
        myAlertDialog.findViewById(R.id.tv_ok).setOnClickListener((v) -> {
            UserResponse userResponse = UserManager.getInstance().getUserResponse(SelectUpHillActivity.this);
            UpHillModelManager.getInstance().setUpHillModeId(userResponse.getImId());
            UpHillModeChatActivity.actionStart(SelectUpHillActivity.this, userResponse.getImId(), 1);
            myAlertDialog.dismiss();
        });
    }

    @Override
    protected void initListener() {
        query.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit filters again from the full list, so deleting characters widens the
                // results. An empty box restores the full list and hides the clear button.
                keyword = s.toString();
                if (!TextUtils.isEmpty(keyword)) {
                    searchClear.setVisibility(View.VISIBLE);
                    mAdapter.setNewData(search(keyword));
                } else {
                    searchClear.setVisibility(View.INVISIBLE);
                    mAdapter.setNewData(allSelectUphillEntitys);
                }

            }
        });
        searchClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text already fires the watcher, which restores the full list;
                // setting it here repeats that.
                query.getText().clear();
                mAdapter.setNewData(allSelectUphillEntitys);
            }
        });
    }

    /**
     * Case-sensitive substring match on the display name; an unset name matches nothing. Matches go
     * into a new list holding the same entity objects, so selection flags are shared with the full
     * list.
     */
    private List<SelectUphillEntity> search(String keyword) {
        if (allSelectUphillEntitys != null) {
            return allSelectUphillEntitys.stream().filter((entity) -> {
                return StringUtils.null2Length0(entity.getName()).contains(keyword);
            }).collect(Collectors.toList());
        }
        // Reached only before loadData() has run, because process() always returns a list.
        return null;
    }

    private void initRv() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvList.setLayoutManager(layoutManager);
        mAdapter = new SelectUphillAdapter(null);
        rvList.setAdapter(mAdapter);
        // Single-choice toggle over the rows currently shown. The tapped row flips and every other
        // shown row is cleared, so tapping the selected row again leaves nothing selected. Rows
        // hidden by a filter are not changed.
        mAdapter.setOnItemClickListener(((adapter, view, position) -> {
            for (int i = 0; i < adapter.getData().size(); i++) {
                SelectUphillEntity selectUphillEntity = (SelectUphillEntity) adapter.getData().get(i);
                if (position == i) {
                    selectUphillEntity.setisSelect(!selectUphillEntity.isSelect());
                } else {
                    selectUphillEntity.setisSelect(false);
                }
            }
            adapter.notifyDataSetChanged();
        }));
    }

    private void loadData() {
        allSelectUphillEntitys = process(EMClient.getInstance().chatManager().getAllConversations());
        if (!CollectionUtils.isEmpty(allSelectUphillEntitys)){
            // When both create times exist, they are compared as strings in descending order.
            // Items with a time go before items without one, and two items without a time are
            // ordered by name, an unset name as empty. Example: times "3" and "1", plus untimed items
            // A and B, sort to 3, 1, A, B.
            Collections.sort(allSelectUphillEntitys, (left, right) -> {
                if (!TextUtils.isEmpty(right.getCreatetime()) && !TextUtils.isEmpty(left.getCreatetime())) {
                    return right.getCreatetime().compareTo(left.getCreatetime());
                } else if (!TextUtils.isEmpty(right.getCreatetime())) {
                    return 1;
                } else if (!TextUtils.isEmpty(left.getCreatetime())) {
                    return -1;
                } else {
                    return StringUtils.null2Length0(left.getName()).compareTo(StringUtils.null2Length0(right.getName()));
                }
            });
        }
       // Runs after the sort and flips its order. The example above ends up shown as B, A, 1, 3:
       // untimed items first, then timed ones in ascending string order.
       Collections.reverse(allSelectUphillEntitys);
        mAdapter.setNewData(allSelectUphillEntitys);
    }

    /**
     * Builds one entity per conversation, in the map's iteration order; the sort in loadData()
     * later replaces that order. For groups, the conversation id also serves as the group id.
     * Single chats use the id for the provider lookup and get a user id derived from it through
     * CommonUtils. Conversations of any other type are skipped. A name stays unset when the group
     * is not in the local group manager or the provider has no such user, and search and sort
     * treat an unset name as empty.
     */
    private List<SelectUphillEntity> process(Map<String, EMConversation> list) {
        EaseUserProfileProvider easeUserProfileProvider = EaseIM.getInstance().getUserProvider();
        List<SelectUphillEntity> lists = new ArrayList<>();
        for (Map.Entry<String, EMConversation> conversationEntry : list.entrySet()) {
            SelectUphillEntity selectUphillEntity = new SelectUphillEntity();
            EMConversation emConversation = conversationEntry.getValue();
            if (emConversation.getType() == EMConversation.EMConversationType.GroupChat) {
                // 2: group chat
                selectUphillEntity.setChatType(2);
                EMGroup emGroup = EMClient.getInstance().groupManager().getGroup(emConversation.conversationId());
                if (emGroup != null) {
                    selectUphillEntity.setName(emGroup.getGroupName());
                }
                selectUphillEntity.setisSelect(false);
                selectUphillEntity.setConversationId(emConversation.conversationId());
                selectUphillEntity.setGroupId(emConversation.conversationId());

            } else if (emConversation.getType() == EMConversation.EMConversationType.Chat) {
                // 1: single chat
                selectUphillEntity.setChatType(1);
                if (easeUserProfileProvider != null) {
                    EaseUser user = easeUserProfileProvider.getUser(emConversation.conversationId());
                    if (user != null) {
                        selectUphillEntity.setAvatarUrl(user.getAvatar());
                        selectUphillEntity.setName(user.getNickname());
                    }
                }
                selectUphillEntity.setisSelect(false);
                selectUphillEntity.setConversationId(emConversation.conversationId());
                selectUphillEntity.setUserId(CommonUtils.getAppIdByImId(emConversation.conversationId()));
            } else {
                continue;
            }
            lists.add(selectUphillEntity);
        }
        return lists;
    }


    @OnClick({R.id.iv_back, R.id.ll_createNew, R.id.tv_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_createNew:
                GroupPrePickActivity.actionStart(this, 1);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right:
                // Takes the selected row among those currently shown. If more than one were
                // flagged, the last one wins; with none selected, the tap does nothing.
                SelectUphillEntity entity = null;
                for (SelectUphillEntity selectUphillEntity : mAdapter.getData()) {
                    if (selectUphillEntity.isSelect()) {
                        entity = selectUphillEntity;
                    }
                }
                if (entity == null) {
                    return;
                }
                // The uphill mode id here is the channel name from AgoraManager for the
                // conversation, whereas the guide path stores the raw IM id. The chat type set in
                // process() is passed on to the chat screen.
                String agora = AgoraManager.getInstance().getChannnelByConversationId(this, entity.getConversationId());
                UpHillModelManager.getInstance().setUpHillModeId(agora);
                UpHillModeChatActivity.actionStart(this, entity.getConversationId(), entity.getChatType());
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_uphill;
    }
}
