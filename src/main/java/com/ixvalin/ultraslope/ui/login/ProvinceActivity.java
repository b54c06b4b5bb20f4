/*
 * Lists the states or provinces of the country already chosen in AreaManager, sorted and
 * filterable by name, with a letter sidebar and a "hot" label that jumps to the top. Tapping a
 * state records it in AreaManager. If that state has no cities, the user's nation and province are
 * saved to the server and locally here; otherwise the city screen opens. mEaseUsers holds the full
 * list, and loadData derives what the adapter shows from it and the search text. Any
 * ModifyAppUserEvent finishes this screen, including the one it posts itself.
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

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.CollectionUtils;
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
import com.ralnoria.common.data.event.ModifyAppUserEvent;
import com.ralnoria.common.data.response.UserResponse;
import com.ralnoria.common.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProvinceActivity extends MyBaseActivity {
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
     * Full, sorted state list for the selected country. It is filled once in init and never
     * reduced, so clearing the search can always restore it.
     */
    private List<EaseUser> mEaseUsers = new ArrayList<>();
    private AreaCodeAdapter mAdapter;
    private AreaCodeSidebarPresenter sidebarPresenter;

    public static Intent newIntent(Context context) {
        return new Intent(context, ProvinceActivity.class);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_area_code;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Turns on the base class's event-bus option. onModifyAppUserEvent is this class's only
        // subscriber method.
        setNeedOnBus(true);
        ivBack.setVisibility(View.VISIBLE);
        // The title is the selected country's name, so a country must be chosen in AreaManager
        // before this screen starts.
        tvTitleName.setText(AreaManager.getInstance().getSelCountryEaseUser().getNickname());
        // Order matters: initRv creates mAdapter, which init writes into through loadData.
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
                // Clearing the text also fires afterTextChanged with empty text, which reloads the
                // full list as well.
                query.getText().clear();
                loadData();
                break;
        }
    }

    private void initRv() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvData.setLayoutManager(linearLayoutManager);
        // The adapter starts empty; loadData supplies the rows.
        mAdapter = new AreaCodeAdapter(null);
        rvData.setAdapter(mAdapter);
        sidebarPresenter = new AreaCodeSidebarPresenter();
        // The presenter gets the list, the adapter and the floating header. On the next line it
        // also receives the sidebar's touch events.
        sidebarPresenter.setupWithRecyclerView(rvData, mAdapter, floatingHeader);
        sideBarContact.setOnTouchEventListener(sidebarPresenter);
        // While pressed or dragged, the hot label shows "热" in the floating header and scrolls to
        // the first row. On release it hides the header.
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
            // position indexes the adapter's current data, which may be a filtered list, so the
            // lookup uses adapter.getData() rather than mEaseUsers. With two matches shown,
            // position 1 is the second match, not mEaseUsers.get(1).
            List<EaseUser> easeUsers = (List<EaseUser>) adapter.getData();
            EaseUser easeUser = easeUsers.get(position);
            AreaManager.getInstance().setSelStateEaseUser(easeUser);
            List<EaseUser> cityEaseUserByStateId = AreaManager.getInstance().getCityEaseUserByStateId(easeUser.getMyId());
            // A state with no cities ends the selection, so the address is saved here. Otherwise
            // CityActivity continues the choice.
            if (CollectionUtils.isEmpty(cityEaseUserByStateId)) {
                showRunningDialog();
                UserResponse userResponse = UserManager.getInstance().getUserResponse(this);
                // The request carries only the location fields. City and address are sent as empty
                // strings so values from an earlier selection are cleared.
                UserResponse updateUserResponse = new UserResponse();
                updateUserResponse.setNation(AreaManager.getInstance().getSelCountryEaseUser().getNickname());
                updateUserResponse.setProvince(easeUser.getNickname());
                updateUserResponse.setCity("");
                updateUserResponse.setAddress("");
                // The same values are copied onto the cached user only after the task returns.
                // Posting ModifyAppUserEvent then finishes this screen through
                // onModifyAppUserEvent.
                startTask(CommonBiz.getInstance().modifyUser(userResponse.getId(), updateUserResponse), taskResult -> {
                    dismissRunningDialog();
                    userResponse.setNation(AreaManager.getInstance().getSelCountryEaseUser().getNickname());
                    userResponse.setProvince(easeUser.getNickname());
                    userResponse.setCity("");
                    userResponse.setAddress("");
                    UserManager.getInstance().saveUser(this, userResponse);
                    EventBus.getDefault().post(new ModifyAppUserEvent());
                });
            } else ActivityUtils.startActivity(CityActivity.newIntent(this));
        });
    }

    private void initListener() {
        query.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Non-empty text only shows the clear button, and filtering waits for the search
                // key. Empty text hides the button while keeping its space, and restores the full
                // list.
                if (editable.length() > 0) {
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
                // The search action filters by the current text and hides the keyboard. Returning
                // true consumes the action; other actions fall through with false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String trim = query.getText().toString().trim();
                    loadData();
                    CommonUtils.hideSoftInput(ProvinceActivity.this, ivBack);
                    return true;
                }
                return false;
            }
        });
    }

    private void init() {
        // States are fetched by the selected country's id, appended once and sorted before the
        // first display.
        mEaseUsers.addAll(AreaManager.getInstance().getStateEaseUserByCountryId(AreaManager.getInstance().getSelCountryEaseUser().getMyId()));
        MyUtil.sortList(mEaseUsers);
        loadData();
    }

    private void loadData() {
        // Trimming means a query of only spaces counts as empty and shows every state.
        String s = query.getText().toString().trim();
        if (TextUtils.isEmpty(s)) {
            mAdapter.setNewData(mEaseUsers);
            return;
        }
        List<EaseUser> list = new ArrayList<>();
        // Matching is a case-sensitive substring test on the nickname, falling back to the
        // username when the nickname is empty. Query "New" keeps "New York" and "Newcastle" but
        // not "new jersey".
        for (EaseUser easeUser : mEaseUsers) {
            String nickname = easeUser.getNickname();
            if (TextUtils.isEmpty(nickname)) {
                nickname = easeUser.getUsername();
            }
            if (nickname.contains(s)) {
                list.add(easeUser);
            }
        }
        // A query with no matches gives the adapter an empty list.
        mAdapter.setNewData(list);
    }

    /**
     * Delivered on the main thread. Any ModifyAppUserEvent, from this screen or another, closes
     * it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModifyAppUserEvent(ModifyAppUserEvent event) {
        finish();
    }
}
