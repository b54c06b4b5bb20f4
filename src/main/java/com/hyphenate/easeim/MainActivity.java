package com.hyphenate.easeim;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ServiceUtils;
import com.hyphenate.easeim.common.livedatas.LiveDataBus;
import com.hyphenate.easeim.section.base.BaseInitActivity;
import com.hyphenate.easeim.section.contact.fragment.ContactListFragment;
import com.hyphenate.easeim.section.conversation.ConversationListFragment;
import com.hyphenate.easeui.model.EaseEvent;
import com.ixvalin.ultraslope.R;
import com.ixvalin.ultraslope.biz.AgoraManager;
import com.ixvalin.ultraslope.service.AgoraService;
import com.ixvalin.ultraslope.ui.home.SelectUpHillActivity;
import com.ixvalin.ultraslope.ui.login.LoginActivity;
import com.ixvalin.ultraslope.ui.map.AppMapFragment;
import com.ixvalin.ultraslope.ui.mine.MineFragment;
import com.ralnoria.common.data.event.JoinAgoraEvent;
import com.ralnoria.common.data.event.LogoutEvent;
import com.ralnoria.common.data.event.ModifyUnReadEvent;
import com.ralnoria.common.data.event.UpdateConversationsEvent;
import com.ralnoria.common.util.PreferenceManager;
import com.ralnoria.common.widget.PreferencesHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

/**
 * The hub after sign-in: the Chats, Contacts, Map and Me tabs, and the uphill button. It also leaves
 * for the login screen when the session ends (a 401 from the server, or the IM account kicked or removed).
 */
public class MainActivity extends BaseInitActivity {
    private static final int TAB_MAP = 2;
    private static final String KEY_UPHILL_GUIDE_SHOWN = "KEY_UPHILL_GUIDE_SHOWN";

    private final Fragment[] fragments = new Fragment[4];
    private TextView[] tabs;
    private int current = -1;

    public static Intent newIntent(Context context) {
        return new Intent(context, MainActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setNeedOnBus(true);
        tabs = new TextView[]{findViewById(R.id.tab_chats), findViewById(R.id.tab_contacts),
                findViewById(R.id.tab_map), findViewById(R.id.tab_me)};
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            tabs[i].setOnClickListener(v -> select(index));
        }
        // the uphill button: the beginner guide (and its self-test) the first time on this phone
        findViewById(R.id.tab_uphill).setOnClickListener(v -> {
            boolean isShowGuide = !PreferenceManager.getInstance().getBoolean(KEY_UPHILL_GUIDE_SHOWN);
            PreferenceManager.getInstance().setBoolean(KEY_UPHILL_GUIDE_SHOWN, true);
            ActivityUtils.startActivity(SelectUpHillActivity.newIntent(this, isShowGuide));
        });
        select(0);
    }

    @Override
    protected void initData() {
        LiveDataBus.get().with("account_change", EaseEvent.class).observe(this, event -> {
            if (event != null) {
                PreferencesHelper.getInstance().remove(this, "token");
                toLogin();
            }
        });
        // the Chats tab's count follows what the conversation list and ChatPresenter post
        for (String key : new String[]{"message_change", "conversation_delete", "conversation_read"}) {
            LiveDataBus.get().with(key, EaseEvent.class).observe(this, event -> showUnread());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        showUnread();
    }

    /** Posted by ChatPresenter when a voice message has been added to its conversation. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModifyUnReadEvent(ModifyUnReadEvent event) {
        showUnread();
    }

    private void showUnread() {
        TextView badge = findViewById(R.id.tv_chats_unread);
        int count = DemoHelper.getInstance().getChatManager().getUnreadMessageCount();
        badge.setText(count > 99 ? "99+" : String.valueOf(count));
        badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    private Fragment create(int index) {
        switch (index) {
            case 0:
                return ConversationListFragment.newInstance();
            case 1:
                return ContactListFragment.newInstance();
            case TAB_MAP:
                return AppMapFragment.newInstance();
            default:
                return MineFragment.newInstance();
        }
    }

    private void select(int index) {
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            transaction.hide(fragments[current]);
        }
        if (fragments[index] == null) {
            fragments[index] = create(index);
            transaction.add(R.id.fl_fragment, fragments[index]);
        } else {
            transaction.show(fragments[index]);
        }
        transaction.commitNow();
        // The map polls positions only while its tab is shown.
        if (current == TAB_MAP) {
            ((AppMapFragment) fragments[TAB_MAP]).stopInterval();
        } else if (index == TAB_MAP) {
            ((AppMapFragment) fragments[TAB_MAP]).startInterval();
        }
        current = index;
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
        }
    }

    /**
     * Posted by the base screens when the server answers 401; they have already dropped the token.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        toLogin();
    }

    /**
     * Posted when uphill mode is entered or left: leaving first leaves the voice channel, then the
     * channels to be in are worked out again (JoinAgoraEvent for the new ones).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateConversationsEvent(UpdateConversationsEvent event) {
        if (event.isLeaveChannel()) {
            Intent intent = new Intent(this, AgoraService.class);
            intent.putExtra("event", "key_leave_agora");
            ServiceUtils.startService(intent);
        }
        AgoraManager.getInstance().updateConversations();
    }

    /** Joins the channels through AgoraService, which fetches their tokens. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJoinAgoraEvent(JoinAgoraEvent event) {
        Intent intent = new Intent(this, AgoraService.class);
        intent.putExtra("event", "key_join_agora");
        intent.putExtra("list", new ArrayList<>(event.joinIds));
        ServiceUtils.startService(intent);
    }

    private void toLogin() {
        DemoHelper.getInstance().logout(false, null);
        ActivityUtils.startActivity(LoginActivity.newIntent(this));
        finishOtherActivities();
        finish();
    }
}
