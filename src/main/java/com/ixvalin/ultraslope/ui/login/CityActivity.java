/*
 * Shows the cities of the state currently selected in AreaManager as a list the user can search
 * and jump through by letter, and saves the picked city to the user's profile. initView sets up
 * the list, the search box and the data in that order. loadData fills the adapter from mEaseUsers,
 * either whole or filtered by the search text. A city tap sends a profile update; on success the
 * cached user is saved and a ModifyAppUserEvent is posted, and this activity's own subscriber then
 * finishes it.
 */
package com.ixvalin.ultraslope.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixvalin.ultraslope.R;
import com.ixvalin.ultraslope.adapter.AreaCodeAdapter;
import com.ixvalin.ultraslope.base.MyBaseActivity;
import com.ixvalin.ultraslope.biz.AreaCodeSidebarPresenter;
import com.ixvalin.ultraslope.biz.AreaManager;
import com.ixvalin.ultraslope.biz.CommonBiz;
import com.ixvalin.ultraslope.biz.HotTextView;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.MyUtil;
import com.hyphenate.easeui.widget.EaseSidebar;
import com.ralnoria.common.biz.UserManager;
import com.ralnoria.common.data.entity.DataResponse;
import com.ralnoria.common.data.event.ModifyAppUserEvent;
import com.ralnoria.common.data.response.UserResponse;
import com.ralnoria.common.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CityActivity extends MyBaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.side_bar_contact)
    EaseSidebar sideBarContact;
    @BindView(R.id.floating_header)
    TextView floatingHeader;
    @BindView(R.id.query)
    EditText query;
    @BindView(R.id.search_clear)
    ImageButton searchClear;
    @BindView(R.id.tv_hot)
    HotTextView tvHot;

    private AreaCodeAdapter mAdapter;

    private List<EaseUser> mEaseUsers = new ArrayList<>();

    private AreaCodeSidebarPresenter sidebarPresenter;

    public static Intent newIntent(Context context) {
        return new Intent(context, CityActivity.class);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_area_code;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setNeedOnBus(true);
        ivBack.setVisibility(View.VISIBLE);
        // The title comes from the selected state, so AreaManager must already hold a state
        // selection before this activity starts.
        tvTitleName.setText(AreaManager.getInstance().getSelStateEaseUser().getNickname());
        // initRv must run before init, because loadData in init writes into the adapter created
        // there.
        initRv();
        initListener();
        init();
    }

    @OnClick({R.id.iv_back, R.id.search_clear})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.search_clear:
                query.getText().clear();
                loadData();
                break;
        }
    }

    private void initRv() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvData.setLayoutManager(layoutManager);
        // The adapter starts empty; its rows are set only through setNewData in loadData.
        mAdapter = new AreaCodeAdapter(null);
        rvData.setAdapter(mAdapter);
        sidebarPresenter = new AreaCodeSidebarPresenter();
        // The presenter is shared by the list, the floating header and the letter sidebar, so
        // sidebar touches scroll the list and show the touched letter.
        sidebarPresenter.setupWithRecyclerView(rvData, mAdapter, floatingHeader);
        sideBarContact.setOnTouchEventListener(sidebarPresenter);
        // The hot label is handled apart from the letter sidebar: any touch on it scrolls to the
        // first row and shows a fixed header text until the finger lifts.
        tvHot.setListener(new EaseSidebar.OnTouchEventListener() {
            @Override
            public void onActionDown(MotionEvent event, String letter) {
                floatingHeader.setText("热");
                floatingHeader.setVisibility(View.VISIBLE);
                LinearLayoutManager layoutManager = (LinearLayoutManager) rvData.getLayoutManager();
                layoutManager.scrollToPositionWithOffset(0, 0);
            }

            @Override
            public void onActionMove(MotionEvent event, String letter) {
                floatingHeader.setText("热");
                floatingHeader.setVisibility(View.VISIBLE);
                LinearLayoutManager layoutManager = (LinearLayoutManager) rvData.getLayoutManager();
                layoutManager.scrollToPositionWithOffset(0, 0);
            }

            @Override
            public void onActionUp(MotionEvent event) {
                floatingHeader.setVisibility(View.GONE);
            }
        });

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The clicked row is read from the adapter's current data, so it is correct even while
            // a filtered list is shown.
            EaseUser easeUser = (EaseUser) adapter.getData().get(position);
            AreaManager.getInstance().setSelCityEaseUser(easeUser);
            showRunningDialog();

            UserResponse entity = UserManager.getInstance().getUserResponse(CityActivity.this);
            // The request carries only location fields: country and state from the earlier
            // selections, the tapped city, and an empty address, so an address tied to an earlier
            // location is cleared.
            UserResponse request = new UserResponse();
            request.setNation(AreaManager.getInstance().getSelCountryEaseUser().getNickname());
            request.setProvince(AreaManager.getInstance().getSelStateEaseUser().getNickname());
            request.setCity(easeUser.getNickname());
            request.setAddress("");

            // The running dialog is dismissed inside this success callback, so the cached user is
            // changed only after the server accepted the update.
            startTask(CommonBiz.getInstance().modifyUser(entity.getId(), request), response -> {
                dismissRunningDialog();
                entity.setNation(AreaManager.getInstance().getSelCountryEaseUser().getNickname());
                entity.setProvince(AreaManager.getInstance().getSelStateEaseUser().getNickname());
                entity.setCity(easeUser.getNickname());
                entity.setAddress("");
                UserManager.getInstance().saveUser(CityActivity.this, entity);
                // Posting the event also reaches onModifyAppUserEvent in this class, which closes
                // the screen.
                EventBus.getDefault().post(new ModifyAppUserEvent());
            });
        });
    }

    private void initListener() {
        query.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field hides the clear button and reloads the full list, so deleting the
                // text by hand works like the clear button.
                if (s.length() > 0) {
                    searchClear.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the button's space, so the search field
                    // does not change width.
                    searchClear.setVisibility(View.INVISIBLE);
                    loadData();
                }
            }
        });
        query.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action filters the list and hides the keyboard;
                // typing alone does not filter.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String key = query.getText().toString().trim();
                    loadData();
                    CommonUtils.hideSoftInput(CityActivity.this, ivBack);
                    return true;
                }
                return false;
            }
        });
    }

    private void init() {
        // The list is filled once from the selected state's id and sorted, and each later filter
        // runs over this sorted list.
        mEaseUsers.addAll(AreaManager.getInstance().getCityEaseUserByStateId(AreaManager.getInstance().getSelStateEaseUser().getMyId()));
        MyUtil.sortList(mEaseUsers);
        loadData();
    }

    /**
     * Filters by a case-sensitive substring match on the trimmed search text. Example: with key
     * "ville", "Greenville" is kept and "Greenwood" is dropped.
     */
    private void loadData() {
        String key = query.getText().toString().trim();
        if (TextUtils.isEmpty(key)) {
            // With no key the stored list itself is given to the adapter rather than a copy.
            mAdapter.setNewData(mEaseUsers);
            return;
        }
        List<EaseUser> data = new ArrayList<>();
        for (EaseUser easeUser : mEaseUsers) {
            String nickname = easeUser.getNickname();
            // Entries with no nickname are matched by username instead.
            if (TextUtils.isEmpty(nickname)) {
                nickname = easeUser.getUsername();
            }
            if (nickname.contains(key)) {
                data.add(easeUser);
            }
        }
        mAdapter.setNewData(data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModifyAppUserEvent(ModifyAppUserEvent event) {
        finish();
    }
}
