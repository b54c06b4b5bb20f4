/*
 * Sends a shared four-digit code and then watches the group it maps to. Typing the fourth digit
 * calls enter; on a reply with data it stores mCode and mGroupId, locks the field and starts the
 * refresh runnable. refresh reloads the members through loadMembers and reposts itself every
 * REFRESH_MS. onPause stops the loop and onResume restarts it once a code is set. openGroup
 * fetches the group from the IM server before opening its chat.
 */
package com.ixvalin.ultraslope.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.easeim.section.chat.activity.ChatActivity;
import com.ixvalin.ultraslope.R;
import com.ixvalin.ultraslope.adapter.FaceGroupAdapter;
import com.ixvalin.ultraslope.base.MyBaseActivity;
import com.ixvalin.ultraslope.biz.CommonBiz;
import com.ralnoria.common.data.event.ModifyGroupEvent;
import com.ralnoria.common.data.response.UserResponse;
import com.ralnoria.common.util.ThreadUtils;
import com.ralnoria.common.widget.ToastHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 面对面建群: people nearby enter the same four digits. The server puts everyone with that code
 * into one IM group (the first one creates it); the screen lists them, refreshing every few
 * seconds, and "进入该群" opens the group chat.
 */
public class FaceGroupActivity extends MyBaseActivity {
    /**
     * Delay between member reloads: 3000 ms, so about 20 reloads a minute while the screen is
     * visible.
     */
    private static final long REFRESH_MS = 3000;

    private EditText etCode;
    private RecyclerView rvData;
    private TextView tvJoin;

    private FaceGroupAdapter mAdapter;
    /**
     * Set only after a reply with data. While it is null, the text watcher may still send a code
     * and loadMembers does nothing.
     */
    private String mCode;
    private String mGroupId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Each run reloads once and queues the next. Every post is preceded by removeCallbacks so only
     * one chain exists; two chains would double the reload rate.
     */
    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            loadMembers();
            handler.postDelayed(this, REFRESH_MS);
        }
    };

    public static Intent newIntent(Context context) {
        return new Intent(context, FaceGroupActivity.class);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_face_group;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ImageView ivBack = findViewById(R.id.iv_back);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title_name)).setText("面对面建群");
        etCode = findViewById(R.id.et_code);
        rvData = findViewById(R.id.rv_data);
        tvJoin = findViewById(R.id.tv_join);

        mAdapter = new FaceGroupAdapter(new ArrayList<>());
        rvData.setLayoutManager(new GridLayoutManager(this, 4));
        rvData.setAdapter(mAdapter);

        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires only at exactly four characters and only before a code is accepted. A
                // reply without data leaves mCode null, so editing the digits sends the code
                // again.
                if (s.length() == 4 && mCode == null) {
                    enter(s.toString());
                }
            }
        });
        tvJoin.setOnClickListener(v -> openGroup());
    }

    private void enter(String code) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(etCode.getWindowToken(), 0);
        }
        showRunningDialog();
        startTask(CommonBiz.getInstance().face(code), result -> {
            dismissRunningDialog();
            // With no data the dialog closes and the screen stays as it was, with the field still
            // editable.
            if (result.data == null) {
                return;
            }
            mCode = code;
            mGroupId = result.data.getGroupId();
            etCode.setEnabled(false);
            rvData.setVisibility(View.VISIBLE);
            tvJoin.setVisibility(View.VISIBLE);
            handler.removeCallbacks(refresh);
            handler.post(refresh);
        });
    }

    private void loadMembers() {
        if (mCode == null) {
            return;
        }
        // Failures are ignored, and the next run, 3000 ms later, simply tries again.
        startTask(CommonBiz.getInstance().getFace(mCode), result -> {
            // A missing page or list becomes an empty list, so the grid clears instead of keeping
            // the old members.
            List<UserResponse> users = result.data == null ? null : result.data.getContent();
            mAdapter.setNewData(users == null ? new ArrayList<>() : users);
        }, throwable -> {
        });
    }

    /**
     * Refreshes the group from the IM server (so it is in the local cache), then opens its chat.
     */
    private void openGroup() {
        // Stays null until enter gets a reply with data.
        if (mGroupId == null) {
            ToastHelper.show("群组不存在");
            return;
        }
        showRunningDialog();
        EMClient.getInstance().groupManager().asyncGetGroupFromServer(mGroupId, new EMValueCallBack<EMGroup>() {
            @Override
            public void onSuccess(EMGroup value) {
                // Both IM callbacks move back to the UI thread before they touch the dialog or
                // start an activity.
                ThreadUtils.doOnUIThread(() -> {
                    dismissRunningDialog();
                    // Tells subscribers about the group before the chat opens. Finishing
                    // afterwards means Back from the chat does not return to this screen.
                    EventBus.getDefault().post(new ModifyGroupEvent(mGroupId));
                    ChatActivity.actionStart(FaceGroupActivity.this, mGroupId, 2);
                    finish();
                });
            }

            @Override
            public void onError(int error, String errorMsg) {
                ThreadUtils.doOnUIThread(() -> {
                    dismissRunningDialog();
                    // Shows the IM error text and leaves the screen open, so the user can tap join
                    // again.
                    ToastHelper.show(errorMsg);
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mCode != null) {
            handler.removeCallbacks(refresh);
            handler.post(refresh);
        }
    }

    @Override
    protected void onPause() {
        // Stops the reload loop while the screen is hidden; otherwise the handler would keep
        // calling the server and keep a reference to the activity.
        handler.removeCallbacks(refresh);
        super.onPause();
    }
}
