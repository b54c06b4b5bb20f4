/*
 * Lets the user pick a country or region dialling code and hands the chosen code back to the
 * calling screen. `init` fetches the prefix list through `CommonBiz`. Each entry becomes an
 * `EaseUser` row carrying the name, code and initial letter, and the rows are sorted into
 * `mEaseUsers`. `loadData` then shows either that whole list or a substring-filtered copy in the
 * RecyclerView. The sidebar presenter and the hot label scroll the list, and tapping a row returns
 * its code.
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

import com.blankj.utilcode.util.CollectionUtils;
import com.ixvalin.ultraslope.R;
import com.ixvalin.ultraslope.adapter.AreaCodeAdapter;
import com.ixvalin.ultraslope.base.MyBaseActivity;
import com.ixvalin.ultraslope.biz.AreaCodeSidebarPresenter;
import com.ixvalin.ultraslope.biz.CommonBiz;
import com.ixvalin.ultraslope.biz.HotTextView;
import com.ixvalin.ultraslope.data.response.PrefixResponse;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.MyUtil;
import com.hyphenate.easeui.widget.EaseSidebar;
import com.ralnoria.common.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class AreaCodeActivity extends MyBaseActivity {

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
    /**
     * Created in `initRv` with no data; `loadData` later supplies its contents through
     * `setNewData`.
     */
    private AreaCodeAdapter mAdapter;
    @BindView(R.id.tv_hot)
    HotTextView tvHot;
    /**
     * Receives touch events from `sideBarContact`. It was set up with `rvData`, `mAdapter` and
     * `floatingHeader`, so it can scroll the list and show the header.
     */
    private AreaCodeSidebarPresenter sidebarPresenter;

    /**
     * The picked code comes back through `setResult(RESULT_OK)` as the string extra "code", so
     * callers read it from the result intent.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, AreaCodeActivity.class);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_area_code;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ivBack.setVisibility(View.VISIBLE);
        tvTitleName.setText("选择国家/地区");

        // `initRv` must run before `init`, because the fetch callback ends in `loadData`, which
        // calls `mAdapter`.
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
                // Empties the search box so the following `loadData` shows the full list.
                query.getText().clear();
                loadData();
                break;
        }
    }

    private void initRv() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvData.setLayoutManager(linearLayoutManager);
        // Null data gives an empty list until the fetch completes.
        mAdapter = new AreaCodeAdapter(null);
        rvData.setAdapter(mAdapter);

        sidebarPresenter = new AreaCodeSidebarPresenter();
        sidebarPresenter.setupWithRecyclerView(rvData, mAdapter, floatingHeader);
        sideBarContact.setOnTouchEventListener(sidebarPresenter);

        // The hot label behaves like one extra sidebar entry. Down and move both show the fixed
        // header text and jump to the top of the list, and up hides the header again.
        tvHot.setListener(new EaseSidebar.OnTouchEventListener() {
            @Override
            public void onActionDown(MotionEvent event, String text) {
                floatingHeader.setText("热");
                floatingHeader.setVisibility(View.VISIBLE);

                LinearLayoutManager layoutManager = (LinearLayoutManager) rvData.getLayoutManager();
                // An offset of 0 at position 0 puts the first row flush with the top of the list.
                layoutManager.scrollToPositionWithOffset(0, 0);
            }

            @Override
            public void onActionMove(MotionEvent event, String text) {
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

        // `position` indexes the adapter's current data, which is the filtered list while a search
        // is active, so the returned code belongs to the row actually tapped.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            String code = ((EaseUser) adapter.getData().get(position)).getCode();
            Intent intent = new Intent();
            intent.putExtra("code", code);
            setResult(RESULT_OK, intent);
            finish();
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
            public void afterTextChanged(Editable charSequence) {
                // Typing only reveals the clear button; filtering waits for the search key.
                // Clearing the text hides the button and reloads the full list. `INVISIBLE` keeps
                // the button's layout space, so the field doesn't shift.
                if (charSequence.length() > 0) {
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
                // Only the search action is consumed here (returning true). Other actions return
                // false and keep their default behaviour.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        String searchString = query.getText().toString().trim();

                        loadData();

                        // Hides the keyboard once the filtered list is shown.
                        CommonUtils.hideSoftInput(AreaCodeActivity.this, ivBack);

                        return true;
                }

                return false;
            }
        });
    }

    /**
     * Master list of every fetched entry; `loadData` reads it on each search.
     */
    private List<EaseUser> mEaseUsers = new ArrayList<>();

    private void init() {
        // The dialog stays up until the fetch callback dismisses it.
        showRunningDialog();
        startTask(CommonBiz.getInstance().prefix(), response -> {
            dismissRunningDialog();

            // Cleared first so a repeated fetch replaces the entries instead of appending
            // duplicates.
            mEaseUsers.clear();

            List<PrefixResponse> list = response.data;
            // With a null or empty response the list stays empty but is still sorted and loaded,
            // so the screen shows no rows.
            if (!CollectionUtils.isEmpty(list)) {
                for (PrefixResponse prefix : list) {
                    EaseUser easeUser = new EaseUser();
                    easeUser.setNickname(prefix.getName());
                    easeUser.setCode(prefix.getCode());
                    easeUser.setInitialLetter(MyUtil.getLetter(prefix.getName()));
                    mEaseUsers.add(easeUser);
                }
            }

            // Sorting happens once here, so every later filter pass keeps this order.
            MyUtil.sortList(mEaseUsers);

            loadData();
        });
    }

    private void loadData() {
        String query = this.query.getText().toString().trim();
        // The query is trimmed, so an input of only spaces counts as empty and shows every entry.
        if (TextUtils.isEmpty(query)) {
            mAdapter.setNewData(mEaseUsers);
        } else {
            List<EaseUser> list = new ArrayList<>();
            for (EaseUser easeUser : mEaseUsers) {
                String name = easeUser.getNickname();
                // Entries built in `init` take their nickname from the prefix name, so the
                // username fallback applies only when that name is empty.
                if (TextUtils.isEmpty(name)) {
                    name = easeUser.getUsername();
                }

                // A plain case-sensitive substring match: a query of "an" matches a name
                // containing "an" anywhere, but not one with only "AN".
                if (name.contains(query)) {
                    list.add(easeUser);
                }
            }
            mAdapter.setNewData(list);
        }
    }
}
