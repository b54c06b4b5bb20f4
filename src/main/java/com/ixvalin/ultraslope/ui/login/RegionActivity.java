/*
 * Lists the regions of the city already chosen in AreaManager, filters them by name, and saves the
 * picked region as the user's address. init copies the city's regions once into mEaseUsers, and
 * loadData pushes either that full list or a name-filtered copy into the adapter. Typing only
 * toggles the clear button; filtering runs when the keyboard's search action fires, and clearing
 * the text restores the full list. Tapping a region sends the country, state, city and region
 * names to the server and mirrors them into the locally saved user. It then posts
 * ModifyAppUserEvent, whose handler here closes the screen.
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
import com.hyphenate.easeui.widget.EaseSidebar;
import com.ralnoria.common.biz.UserManager;
import com.ralnoria.common.data.event.ModifyAppUserEvent;
import com.ralnoria.common.data.response.UserResponse;
import com.ralnoria.common.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @desc 地区选择
 */
public class RegionActivity extends MyBaseActivity {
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

    /**
     * Created in initRv; loadData writes into it, so initRv must run before init.
     */
    private AreaCodeAdapter mAdapter;
    private AreaCodeSidebarPresenter sidebarPresenter;

    /**
     * Full, unfiltered region list for the selected city, filled once by init; loadData reads it
     * but never changes it.
     */
    private List<EaseUser> mEaseUsers = new ArrayList<>();

    /**
     * Carries no extras: the city comes from AreaManager, so a city must be selected before this
     * screen is started.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, RegionActivity.class);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_area_code;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setNeedOnBus(true);

        ivBack.setVisibility(View.VISIBLE);
        // The title is the selected city's name, which relies on AreaManager already holding a
        // city selection.
        tvTitleName.setText(AreaManager.getInstance().getSelCityEaseUser().getNickname());

        initRv();
        initListener();

        // Runs last because it calls loadData, which needs the adapter built in initRv.
        init();
    }

    @OnClick({R.id.iv_back, R.id.search_clear})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.search_clear:
                // Clearing the text fires afterTextChanged, which hides this button and reloads
                // the full list; the next call repeats that reload.
                query.getText().clear();
                loadData();
                break;
        }
    }

    private void initRv() {
        LinearLayoutManager llm = new LinearLayoutManager(this);
        rvData.setLayoutManager(llm);
        // The adapter starts empty; init supplies the first data through loadData.
        mAdapter = new AreaCodeAdapter(null);
        rvData.setAdapter(mAdapter);

        sidebarPresenter = new AreaCodeSidebarPresenter();
        // The presenter links letter touches on the sidebar to list scrolling and to the floating
        // letter header.
        sidebarPresenter.setupWithRecyclerView(rvData, mAdapter, floatingHeader);
        sideBarContact.setOnTouchEventListener(sidebarPresenter);
        // The hot label does not scroll by letter: pressing or dragging on it shows "热" in the
        // floating header and jumps the list to position 0. Releasing hides the header.
        tvHot.setListener(new EaseSidebar.OnTouchEventListener() {
            @Override
            public void onActionDown(MotionEvent event, String letter) {
                floatingHeader.setText("热");
                floatingHeader.setVisibility(View.VISIBLE);
                LinearLayoutManager llm = ((LinearLayoutManager) rvData.getLayoutManager());
                llm.scrollToPositionWithOffset(0, 0);
            }

            @Override
            public void onActionMove(MotionEvent event, String letter) {
                floatingHeader.setText("热");
                floatingHeader.setVisibility(View.VISIBLE);
                LinearLayoutManager llm = ((LinearLayoutManager) rvData.getLayoutManager());
                llm.scrollToPositionWithOffset(0, 0);
            }

            @Override
            public void onActionUp(MotionEvent event) {
                floatingHeader.setVisibility(View.GONE);
            }
        });

        // The tapped region is stored in AreaManager before the request, so it stays selected even
        // if the update does not complete.
        mAdapter.setOnItemClickListener((adapter1, view, position) -> {
            EaseUser e = (EaseUser) adapter1.getData().get(position);
            AreaManager.getInstance().setSelRegionEaseUser(e);

            showRunningDialog();
            UserResponse ur = UserManager.getInstance().getUserResponse(this);
            // A fresh UserResponse carries only the four address fields, so the update request
            // sends nothing else from the cached user.
            UserResponse param = new UserResponse();
            param.setNation(AreaManager.getInstance().getSelCountryEaseUser().getNickname());
            param.setProvince(AreaManager.getInstance().getSelStateEaseUser().getNickname());
            param.setCity(AreaManager.getInstance().getSelCityEaseUser().getNickname());
            param.setAddress(e.getNickname());
            startTask(CommonBiz.getInstance().modifyUser(ur.getId(), param), response -> {
                dismissRunningDialog();

                // After success, the same four values are copied into the cached user and saved
                // locally, so local data matches what the server accepted.
                ur.setNation(AreaManager.getInstance().getSelCountryEaseUser().getNickname());
                ur.setProvince(AreaManager.getInstance().getSelStateEaseUser().getNickname());
                ur.setCity(AreaManager.getInstance().getSelCityEaseUser().getNickname());
                ur.setAddress(e.getNickname());
                UserManager.getInstance().saveUser(this, ur);

                // This activity's own onModifyAppUserEvent receives the event and finishes the
                // screen.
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
                // Non-empty text only shows the clear button without filtering; empty text hides
                // it and restores the full list.
                if (s.length() > 0) {
                    searchClear.setVisibility(View.VISIBLE);
                } else {
                    searchClear.setVisibility(View.INVISIBLE);
                    loadData();
                }
            }
        });

        query.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed (true); other editor actions return false and
                // get their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String query1 = query.getText().toString().trim();
                    loadData();
                    CommonUtils.hideSoftInput(RegionActivity.this, ivBack);
                    return true;
                }
                return false;
            }
        });
    }

    private void init() {
        // Regions are looked up by the selected city's id (getMyId), not by its name.
        mEaseUsers.addAll(AreaManager.getInstance().getRegionEaseUserByCityId(AreaManager.getInstance().getSelCityEaseUser().getMyId()));

        loadData();
    }

    /**
     * With a trimmed empty query the full list is shown. Otherwise each region is kept when its
     * nickname, or its username if the nickname is empty, contains the query as a case-sensitive
     * substring. For example, with regions "Haidian" and "Dongcheng", the query " cheng " trims to
     * "cheng" and keeps only "Dongcheng", while "Cheng" keeps none.
     */
    private void loadData() {
        String qStr = query.getText().toString().trim();
        if (TextUtils.isEmpty(qStr)) {
            mAdapter.setNewData(mEaseUsers);
            return;
        }

        List<EaseUser> list = new ArrayList<>();
        for (EaseUser e : mEaseUsers) {
            String nickname = e.getNickname();
            if (TextUtils.isEmpty(nickname)) {
                nickname = e.getUsername();
            }
            if (nickname.contains(qStr)) {
                list.add(e);
            }
        }
        mAdapter.setNewData(list);
    }

    /**
     * Runs on the main thread and closes the screen once an address update has been posted,
     * including the one sent from this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModifyAppUserEvent(ModifyAppUserEvent event) {
        finish();
    }
}
