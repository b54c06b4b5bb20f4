/*
 * Shows the list of users stored by NewFriendManager, filters it by identifier or phone, and
 * accepts an invitation from a row's add button. On start it loads the full list once into
 * mEaseUsers, clears the unread count, posts a ModifyNewFriendEvent and fills the list. Every
 * refresh goes through loadData, which shows either mEaseUsers itself or a filtered list of the
 * same objects, and switches to the ll_em layout when nothing is left. Accepting calls the chat
 * SDK, marks the entry as added and saves the whole list back.
 */
package com.hyphenate.easeim.section.contact.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.ixvalin.ultraslope.R;
import com.ixvalin.ultraslope.biz.NewFriendManager;
import com.ixvalin.ultraslope.ui.home.MyAddContactActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeim.section.base.BaseInitActivity;
import com.hyphenate.easeim.section.contact.adapter.NewFriendAdapter;
import com.hyphenate.exceptions.HyphenateException;
import com.ralnoria.common.data.event.ModifyNewFriendEvent;
import com.ralnoria.common.data.response.UserResponse;
import com.ralnoria.common.util.CommonUtils;
import com.ralnoria.common.widget.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 新的好友
 */
public class NewFriendActivity extends BaseInitActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(com.ralnoria.common.R.id.iv_right)
    ImageView ivRight;
    @BindView(com.hyphenate.easeui.R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.query)
    EditText query;//edit 搜索
    @BindView(R.id.search_clear)
    ImageButton searchClear;//清除搜索键
    @BindView(R.id.ll_em)
    LinearLayout ll_em;

    /**
     * Created with no data in initRv; loadData supplies its rows through setNewData.
     */
    private NewFriendAdapter mAdapter;
    /**
     * The full unfiltered list, read once in initView; every filter scans it, and the accept path
     * saves it back whole.
     */
    private List<UserResponse> mEaseUsers;

    public static Intent newIntent(Context context) {
        // Carries no extras; the screen reads its data from NewFriendManager itself.
        Intent intent = new Intent(context, NewFriendActivity.class);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_friend;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        ivBack.setVisibility(View.VISIBLE);
        tvTitleName.setText("新的朋友");

        ivRight.setImageResource(R.mipmap.ic_add);
        ivRight.setVisibility(View.VISIBLE);

        //init
        initRv();

        //get
        mEaseUsers = NewFriendManager.getInstance().getEaseUsers(this);

        //mark read -- 0
        NewFriendManager.getInstance().removeUnreadCount(this);

        // The event carries no data; it is posted after removeUnreadCount, so any listener that
        // rereads the count sees it cleared.
        EventBus.getDefault().post(new ModifyNewFriendEvent());

        // Needs both the adapter from initRv and mEaseUsers to be set first; with the query still
        // empty, it shows the whole list, or ll_em if that list is empty.
        loadData();
    }

    private void initRv() {
        //adapter
        mAdapter = new NewFriendAdapter(null);
        rvData.setAdapter(mAdapter);

        //layout
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rvData.setLayoutManager(manager);

        //click
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Reads from the adapter's current list, which may be the filtered one, so position
            // indexes what is on screen and not mEaseUsers.
            UserResponse userResponse = (UserResponse) adapter.getData().get(position);
            // Only the tv_add child reacts; taps on other child views of the row do nothing here.
            if (view.getId() == R.id.tv_add) {
                try {
                    // If the accept call throws, the row stays unmarked, nothing is saved and a
                    // failure toast shows.
                    EMClient.getInstance().contactManager().acceptInvitation(userResponse.getImId());

                    // The filtered list holds the same objects as mEaseUsers, so this flag change
                    // also shows up in the full list that is saved below.
                    userResponse.setHasAdd(true);

                    // Rebinds only this row, so the adapter reads the new flag without redrawing
                    // the whole list.
                    adapter.notifyItemChanged(position);

                    // Persists the new hasAdd flag by saving the full list, not only the filtered rows.
                    NewFriendManager.getInstance().reSaveEaseUsers(this, ((List) mEaseUsers));

                    ToastHelper.show("已添加该用户");
                } catch (HyphenateException e) {
                    e.printStackTrace();
                    ToastHelper.show("添加失败");
                }
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.iv_right})
    public void onClick(View view) {
        int id = view.getId();
        // The back id is from the app's R class and the right id is from the common module's,
        // matching the ids used when these views were bound.
        if (id == R.id.iv_back) {
            finish();
        } else if (id == com.ralnoria.common.R.id.iv_right) {
            ActivityUtils.startActivity(MyAddContactActivity.newIntent(mContext));
        }
    }

    @Override
    protected void initListener() {
        super.initListener();

        query.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 根据是否有输入确定是否显示清除按钮
                boolean hasText = s.length() > 0;
                // Typing alone never filters: filtering waits for the search key, and only an
                // emptied box restores the full list here.
                if (hasText) {
                    searchClear.setVisibility(View.VISIBLE);
                } else {
                    searchClear.setVisibility(View.INVISIBLE);
                    //清除列表的过滤
                    loadData();
                }
            }
        });

        query.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs the filter; returning true consumes that
                // action, and any other action falls through to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String key = query.getText().toString().trim();
                    loadData();
                    hideKeyboard();
                    return true;
                }
                return false;
            }
        });
        //清除键
        searchClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also fires afterTextChanged with empty text, which already
                // reloads the full list before this second call.
                query.getText().clear();
                loadData();
            }
        });
    }

    public void clearData() {
        // Returns early when the adapter does not exist yet or its list is already empty.
        if (mAdapter == null || CommonUtils.isEmpty(mAdapter.getData())) return;
        // Empties the adapter's current list in place, then redraws every row.
        mAdapter.getData().clear();
        mAdapter.notifyDataSetChanged();
    }

    private void loadData() {
        String key = query.getText().toString().trim();
        // The text is trimmed first, so an empty or all-space query shows the whole list.
        if (TextUtils.isEmpty(key)) {
            if (mEaseUsers.isEmpty()) {
                ll_em.setVisibility(View.VISIBLE);
                rvData.setVisibility(View.GONE);
            } else {
                ll_em.setVisibility(View.GONE);
                rvData.setVisibility(View.VISIBLE);
            }
            mAdapter.setNewData(mEaseUsers);
            return;
        }

        List<UserResponse> userResponses = new ArrayList<>();
        for (UserResponse userResponse : mEaseUsers) {
            // An entry matches when its identifyId or its phone contains the key as a
            // case-sensitive substring; && binds tighter than ||, so a null or empty field only
            // fails its own half.
            String identifyId = userResponse.getIdentifyId();
            String phone = userResponse.getPhone();
            // Removes every "+86" so that a number typed without the country code still matches;
            // for example, phone "+8613800001111" becomes "13800001111", and the key "138" then
            // matches it.
            if (!TextUtils.isEmpty(phone) && phone.contains("+86"))
                phone = phone.replace("+86", "");
            //identifier or phone
            if (!TextUtils.isEmpty(identifyId) && identifyId.contains(key)
                    || !TextUtils.isEmpty(phone) && phone.contains(key)) {
                userResponses.add(userResponse);
            }
        }

        // When nothing matches, the screen switches to ll_em, and the adapter still gets the empty
        // list.
        if (userResponses.isEmpty()) {
            ll_em.setVisibility(View.VISIBLE);
            rvData.setVisibility(View.GONE);
        } else {
            ll_em.setVisibility(View.GONE);
            rvData.setVisibility(View.VISIBLE);
        }
        mAdapter.setNewData(userResponses);
    }

}
