// Stand-in for the EaseIMKit (EaseUI) library: com.hyphenate.easeui.modules.conversation.EaseConversationListLayout,
// the pull-to-refresh conversation list of EaseConversationListFragment. It loads EMClient's
// conversations, sorts pinned ones first (latest pin first) and the rest by last message time,
// keeps the pins in SharedPreferences, and deletes conversations through the chat manager.
package com.hyphenate.easeui.modules.conversation;

import android.content.Context;
import android.os.Looper;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.modules.conversation.adapter.EaseConversationListAdapter;
import com.hyphenate.easeui.modules.conversation.model.EaseConversationInfo;
import com.hyphenate.easeui.widget.EaseRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class EaseConversationListLayout extends FrameLayout {
    private static final String PREFS_TOP = "ease_conversation_top";

    private final SwipeRefreshLayout srlRefresh;
    private final EaseRecyclerView rvConversationList;
    private final EaseConversationListAdapter listAdapter;
    private OnConversationListListener listener;

    public EaseConversationListLayout(Context context) {
        super(context);
        srlRefresh = new SwipeRefreshLayout(context);
        srlRefresh.setId(R.id.srl_refresh);
        rvConversationList = new EaseRecyclerView(context);
        rvConversationList.setId(R.id.rv_list);
        rvConversationList.setLayoutManager(new LinearLayoutManager(context));
        listAdapter = new EaseConversationListAdapter();
        rvConversationList.setAdapter(listAdapter);
        srlRefresh.addView(rvConversationList, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(srlRefresh, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        srlRefresh.setOnRefreshListener(() -> {
            if (listener != null) {
                listener.onRefresh();
            }
        });
    }

    public void setOnConversationListListener(OnConversationListListener listener) {
        this.listener = listener;
    }

    public EaseConversationListAdapter getListAdapter() {
        return listAdapter;
    }

    public EaseRecyclerView getListView() {
        return rvConversationList;
    }

    public EaseConversationInfo getItem(int position) {
        return listAdapter.getItem(position);
    }

    public void finishRefresh() {
        srlRefresh.setRefreshing(false);
    }

    /**
     * Reloads from the chat manager, shows the result and reports it through loadDataFinish. Safe
     * from any thread: the list is shown on the main thread, as the kit does.
     */
    public void loadDefaultData() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post(this::loadDefaultData);
            return;
        }
        List<EaseConversationInfo> data = loadConversations(getContext());
        listAdapter.setData(data);
        finishRefresh();
        if (listener != null) {
            listener.loadDataFinish(data);
        }
    }

    /** Reloads the list (pins and order may have changed). */
    public void refreshList() {
        loadDefaultData();
    }

    public void notifyDataSetChanged() {
        listAdapter.notifyDataSetChanged();
    }

    public void notifyItemChanged(int position) {
        listAdapter.notifyItemChanged(position);
    }

    public void makeConversationTop(int position, EaseConversationInfo info) {
        String id = idOf(info);
        if (id == null) {
            return;
        }
        long now = System.currentTimeMillis();
        topPrefs(getContext()).edit().putLong(id, now).apply();
        info.setTop(true);
        info.setTopTimestamp(now);
        resort();
    }

    public void cancelConversationTop(int position, EaseConversationInfo info) {
        String id = idOf(info);
        if (id == null) {
            return;
        }
        topPrefs(getContext()).edit().remove(id).apply();
        info.setTop(false);
        info.setTopTimestamp(0);
        resort();
    }

    /** Deletes the conversation and its local messages, and drops the row. */
    public void deleteConversation(int position, EaseConversationInfo info) {
        String id = idOf(info);
        if (id == null) {
            return;
        }
        EMClient.getInstance().chatManager().deleteConversation(id, true);
        topPrefs(getContext()).edit().remove(id).apply();
        List<EaseConversationInfo> data = listAdapter.getData();
        if (data != null) {
            data.remove(info);
        }
        listAdapter.notifyDataSetChanged();
        if (listener != null) {
            listener.notifyAllChange();
        }
    }

    private void resort() {
        List<EaseConversationInfo> data = listAdapter.getData();
        if (data != null) {
            sort(data);
        }
        listAdapter.notifyDataSetChanged();
        if (listener != null) {
            listener.notifyAllChange();
        }
    }

    private static String idOf(EaseConversationInfo info) {
        if (info != null && info.getInfo() instanceof EMConversation) {
            return ((EMConversation) info.getInfo()).conversationId();
        }
        return null;
    }

    private static SharedPreferences topPrefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_TOP, Context.MODE_PRIVATE);
    }

    /**
     * Wraps every conversation of EMClient's chat manager that holds a message, marks the pinned
     * ones and sorts the result.
     */
    public static List<EaseConversationInfo> loadConversations(Context context) {
        Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
        SharedPreferences prefs = topPrefs(context);
        List<EaseConversationInfo> infos = new ArrayList<>();
        for (EMConversation conversation : new ArrayList<>(conversations.values())) {
            EMMessage last = conversation.getLastMessage();
            if (last == null) {
                continue;
            }
            EaseConversationInfo info = new EaseConversationInfo();
            info.setInfo(conversation);
            info.setTimestamp(last.getMsgTime());
            long topTime = prefs.getLong(conversation.conversationId(), 0);
            info.setTop(topTime > 0);
            info.setTopTimestamp(topTime);
            infos.add(info);
        }
        sort(infos);
        return infos;
    }

    /** Pinned first, latest pin first; then latest message first. */
    public static void sort(List<EaseConversationInfo> infos) {
        Collections.sort(infos, (a, b) -> {
            if (a.isTop() != b.isTop()) {
                return a.isTop() ? -1 : 1;
            }
            if (a.isTop() && a.getTopTimestamp() != b.getTopTimestamp()) {
                return Long.compare(b.getTopTimestamp(), a.getTopTimestamp());
            }
            return Long.compare(b.getTimestamp(), a.getTimestamp());
        });
    }

    /** How the list reports back to its fragment. */
    public interface OnConversationListListener {
        void onRefresh();

        void loadDataFinish(List<EaseConversationInfo> data);

        void notifyAllChange();
    }
}
