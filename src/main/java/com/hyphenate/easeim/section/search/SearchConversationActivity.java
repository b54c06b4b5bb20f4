/*
 * Lets the user filter the loaded conversation list by display name and open a chat from a tapped
 * result. initData watches the conversation list view model, keeps the latest successful list in
 * mData, and then starts the load. searchMessages filters that cached list on an IO thread and
 * posts the matches to the adapter on the UI thread. Group chats are matched on the local group's
 * name. Other chats are matched on a remark, a nickname or the raw id.
 */
package com.hyphenate.easeim.section.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.ixvalin.ultraslope.R;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.easeim.DemoHelper;
import com.hyphenate.easeim.common.db.entity.MsgTypeManageEntity;
import com.hyphenate.easeim.common.interfaceOrImplement.OnResourceParseCallback;
import com.hyphenate.easeim.section.chat.activity.ChatActivity;
import com.hyphenate.easeim.section.conversation.adapter.SearchAdapter;
import com.hyphenate.easeim.section.conversation.viewmodel.ConversationListViewModel;
import com.hyphenate.easeui.EaseIM;
import com.hyphenate.easeui.adapter.EaseBaseRecyclerViewAdapter;
import com.hyphenate.easeui.manager.EaseThreadManager;
import com.hyphenate.easeui.provider.EaseUserProfileProvider;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.ralnoria.common.biz.CommentManager;
import com.ralnoria.common.data.event.CommentEvent;
import com.ralnoria.common.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchConversationActivity extends SearchActivity {

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, SearchConversationActivity.class);
        context.startActivity(intent);
    }

    private TextView tv_title_name;
    private ImageView iv_back;
    /**
     * Latest conversation list from the view model. It is null until the first successful load and
     * replaced on each later emission. It is read from the IO thread by searchResult.
     */
    List<Object> mData;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setNeedOnBus(true);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setVisibility(View.VISIBLE);
        tv_title_name = findViewById(com.hyphenate.easeui.R.id.tv_title_name);
        tv_title_name.setText(R.string.search);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected EaseBaseRecyclerViewAdapter getAdapter() {
        return new SearchAdapter();
    }

    @Override
    protected void initData() {
        super.initData();
        adapter.setEmptyView(R.layout.empty_conversation_list2);
        ConversationListViewModel viewModel = new ViewModelProvider(this).get(ConversationListViewModel.class);
        viewModel.getConversationObservable().observe(this, response -> {
            parseResource(response, new OnResourceParseCallback<List<Object>>() {
                @Override
                public void onSuccess(List<Object> data) {
                    // Each successful emission replaces the cache, so later searches run against
                    // the newest list. Results already shown are not refreshed.
                    mData = data;
                }
            });
        });
        // Starts the load whose result reaches the observer registered above.
        viewModel.loadConversationList();
    }

    @Override
    public void searchMessages(String content) {
        searchResult(content);
    }

    private void searchResult(String content) {
        // Returns without touching the adapter, so whatever results were shown before stay visible
        // while the list is still loading or is empty.
        if (mData == null || mData.isEmpty()) {
            return;
        }
        EaseThreadManager.getInstance().runOnIOThread(() -> {
            List<Object> result = new ArrayList<>();
            for (Object o : mData) {
                if (o instanceof EMConversation) {
                    EMConversation conversation = (EMConversation) o;
                    String conversationId = conversation.conversationId();
                    // Matching is a case-sensitive substring test via String.contains. For example
                    // "ab" matches "Tabs" but not "ABC", and an empty query matches every entry.
                    if (conversation.getType() == EMConversation.EMConversationType.GroupChat) {
                        EMGroup osGroup = DemoHelper.getInstance().getGroupManager().getGroup(conversationId);
                        // When the group isn't known locally, the raw conversation id is searched
                        // instead of a name.
                        if (osGroup != null) {
                            if (osGroup.getGroupName().contains(content)) {
                                result.add(o);
                            }
                        } else {
                            if (conversationId.contains(content)) {
                                result.add(o);
                            }
                        }
                    } else {
                        // Match on the remark, else the nickname, else the conversation id
                        String userId = CommonUtils.getAppIdByImId(conversationId);
                        // The remark is looked up by the app-side user id derived from the IM
                        // conversation id. The nickname and id fallbacks below use the IM id
                        // itself.
                        String comment = CommentManager.getInstance().getCommentByUserId(this, userId);
                        if (TextUtils.isEmpty(comment)) {
                            EaseUserProfileProvider profileProvider = EaseIM.getInstance().getUserProvider();
                            if (profileProvider != null && profileProvider.getUser(conversationId) != null) {
                                comment = profileProvider.getUser(conversationId).getNickname();
                            }
                        }
                        if (TextUtils.isEmpty(comment)) {
                            comment = conversationId;
                        }
                        if (comment.contains(content)) {
                            result.add(o);
                        }
                    }
                }
            }
            // The list is built off the main thread, but the adapter is only updated on the UI
            // thread because it drives views.
            runOnUiThread(()->adapter.setData(result));
        });
    }

    @Override
    protected void onChildItemClick(View view, int position) {
        Object item = adapter.getItem(position);
        if (item instanceof EMConversation) {
            EMConversation conversation = (EMConversation) item;
            // Opens the chat with the chat type derived from the conversation, so group and
            // one-to-one chats route correctly.
            ChatActivity.actionStart(mContext, conversation.conversationId(), EaseCommonUtils.getChatType(conversation));
        } else if (item instanceof MsgTypeManageEntity) {

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentEvent(CommentEvent commentEvent) {

    }

}
