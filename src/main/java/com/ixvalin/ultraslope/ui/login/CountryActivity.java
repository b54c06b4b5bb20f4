/*
 * Lets the user pick a country from a searchable list with a letter sidebar, then either saves the
 * choice to the user profile or moves on to choosing a state. When the screen opens, init reads
 * the countries, states, cities and regions tables of the bundled address.db on an IO thread. It
 * loads them into AreaManager's shared lists, but only the lists that are still empty. It then
 * copies and sorts the countries into mEaseUsers, and loadData fills the adapter back on the UI
 * thread. loadData runs again whenever the search box is submitted or emptied, filtering
 * mEaseUsers by name. Picking a country with no states posts a profile update, and this screen
 * finishes when the resulting ModifyAppUserEvent arrives.
 */
package com.ixvalin.ultraslope.ui.login;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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
import com.ixvalin.ultraslope.AssetsDatabaseManager;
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
import com.ralnoria.common.util.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CountryActivity extends MyBaseActivity {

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
    private AreaCodeSidebarPresenter sidebarPresenter;
    private AreaCodeAdapter mAdapter;
    /**
     * Full sorted country list, filled once by init on the IO thread. loadData hands this list
     * itself or a filtered copy to the adapter, so every search starts from it.
     */
    private List<EaseUser> mEaseUsers = new ArrayList<>();

    public static Intent newIntent(Context context) {
        return new Intent(context, CountryActivity.class);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_area_code;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Sets the base class's bus flag. onModifyAppUserEvent depends on event delivery to close
        // this screen after the profile is saved.
        setNeedOnBus(true);
        ivBack.setVisibility(View.VISIBLE);
        tvTitleName.setText("选择国家");
        // initRv must come before init because init's UI callback calls loadData, which writes to
        // mAdapter. The listeners set up next also call loadData.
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
            default:
                break;
        }
    }

    private void initRv() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvData.setLayoutManager(layoutManager);

        // Starts with no data. loadData later supplies the list through setNewData.
        mAdapter = new AreaCodeAdapter(null);
        rvData.setAdapter(mAdapter);

        sidebarPresenter = new AreaCodeSidebarPresenter();
        // The presenter links the letter sidebar to rvData scrolling and to the floating header
        // that shows the touched letter.
        sidebarPresenter.setupWithRecyclerView(rvData, mAdapter, floatingHeader);
        sideBarContact.setOnTouchEventListener(sidebarPresenter);
        // The hot strip works like a one-entry sidebar. It ignores the touched position: any press
        // or move shows a fixed header label and jumps to the top of the list, and release hides
        // the label.
        tvHot.setListener(new EaseSidebar.OnTouchEventListener() {
            @Override
            public void onActionDown(MotionEvent event, String position) {
                floatingHeader.setText("热");
                floatingHeader.setVisibility(View.VISIBLE);
                ((LinearLayoutManager) rvData.getLayoutManager()).scrollToPositionWithOffset(0, 0);
            }

            @Override
            public void onActionMove(MotionEvent event, String position) {
                floatingHeader.setText("热");
                floatingHeader.setVisibility(View.VISIBLE);
                ((LinearLayoutManager) rvData.getLayoutManager()).scrollToPositionWithOffset(0, 0);
            }

            @Override
            public void onActionUp(MotionEvent event) {
                floatingHeader.setVisibility(View.GONE);
            }
        });
        // Records the clicked country in AreaManager first, so ProvinceActivity and later steps
        // can read the selection.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            EaseUser user = (EaseUser) adapter.getData().get(position);
            AreaManager.getInstance().setSelCountryEaseUser(user);
            // States are looked up by the country's id as their parent. This works only because
            // init has already loaded the shared states list. With no states, the profile is
            // updated right away; otherwise the user continues to state selection.
            if (CollectionUtils.isEmpty(AreaManager.getInstance().getStateEaseUserByCountryId(user.getMyId()))) {
                showRunningDialog();
                UserResponse userResponse = UserManager.getInstance().getUserResponse(this);
                // The request object carries only the changed fields: nation becomes the country
                // name, and province, city and address are set to empty strings because a country
                // without states has no lower levels to choose.
                UserResponse newUserResponse = new UserResponse();
                newUserResponse.setNation(user.getNickname());
                newUserResponse.setProvince("");
                newUserResponse.setCity("");
                newUserResponse.setAddress("");
                // Only on success are the same four values written into the cached userResponse
                // and saved locally, so the stored user matches what was sent. The posted event
                // then closes this activity through onModifyAppUserEvent.
                startTask(CommonBiz.getInstance().modifyUser(userResponse.getId(), newUserResponse), dataResponse -> {
                    dismissRunningDialog();
                    userResponse.setNation(user.getNickname());
                    userResponse.setProvince("");
                    userResponse.setCity("");
                    userResponse.setAddress("");
                    UserManager.getInstance().saveUser(CountryActivity.this, userResponse);
                    EventBus.getDefault().post(new ModifyAppUserEvent());
                });
            } else {
                ActivityUtils.startActivity(ProvinceActivity.newIntent(this));
            }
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
                // Runs after every edit. Non-empty text shows the clear button. Empty text hides
                // it and restores the full list, so deleting the query by hand has the same effect
                // as pressing clear.
                if (s.length() > 0) {
                    searchClear.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE, so the search field's layout does not shift when
                    // the button toggles.
                    searchClear.setVisibility(View.INVISIBLE);
                    loadData();
                }
            }
        });
        query.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Filtering happens only on the keyboard search action, not on each keystroke.
                // Returning true consumes that action; any other action returns false and keeps
                // its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String queryStr = query.getText().toString().trim();
                    loadData();
                    CommonUtils.hideSoftInput(CountryActivity.this, ivBack);
                    return true;
                }
                return false;
            }
        });
    }

    private void init() {
        // The blocking dialog stays up until the UI callback below runs, which is after all four
        // tables are processed.
        showRunningDialog();
        ThreadUtils.doOnIOThread(new ThreadUtils.ThreadTask() {
            @Override
            public void doOnThread() {
                // The manager is set up with the application context, and then the bundled
                // address.db is opened through it.
                AssetsDatabaseManager.initManager(getApplication());
                AssetsDatabaseManager mg = AssetsDatabaseManager.getManager();
                SQLiteDatabase db = mg.getDatabase("address.db");
                Cursor cuCountries = null;
                Cursor cuStates = null;
                Cursor cuCities = null;
                Cursor cuRegions = null;
                // Each table is queried only when its shared list is empty, so reopening the
                // screen reuses rows loaded earlier. A skipped table leaves its cursor null, which
                // closeCursor tolerates.
                if (CollectionUtils.isEmpty(AreaManager.getInstance().getCountryEaseUsers())) {
                    cuCountries = db.query("countries", null, null, null, null, null, null);
                    if (cuCountries != null && cuCountries.getCount() > 0) {
                        // A row with an empty id or cname is skipped. For example, a country row
                        // with id set but blank cname never reaches the list.
                        while (cuCountries.moveToNext()) {
                            EaseUser ease = new EaseUser();
                            String id = cuCountries.getString(cuCountries.getColumnIndexOrThrow("id"));
                            if (TextUtils.isEmpty(id)) continue;
                            ease.setMyId(id);
                            String cname = cuCountries.getString(cuCountries.getColumnIndexOrThrow("cname"));
                            if (TextUtils.isEmpty(cname)) continue;
                            ease.setNickname(cname);
                            // The initial letter comes from the display name through
                            // MyUtil.getLetter. It is stored alongside the name on each entry.
                            ease.setInitialLetter(MyUtil.getLetter(ease.getNickname()));
                            AreaManager.getInstance().getCountryEaseUsers().add(ease);
                        }
                    }
                }
                if (CollectionUtils.isEmpty(AreaManager.getInstance().getStateEaseUsers())) {
                    cuStates = db.query("states", null, null, null, null, null, null);
                    if (cuStates != null && cuStates.getCount() > 0) {
                        while (cuStates.moveToNext()) {
                            EaseUser ease = new EaseUser();
                            String id = cuStates.getString(cuStates.getColumnIndexOrThrow("id"));
                            if (TextUtils.isEmpty(id)) continue;
                            ease.setMyId(id);
                            String cname = cuStates.getString(cuStates.getColumnIndexOrThrow("cname"));
                            if (TextUtils.isEmpty(cname)) continue;
                            ease.setNickname(cname);
                            ease.setInitialLetter(MyUtil.getLetter(ease.getNickname()));
                            // Parent links form a hierarchy: states point to countries through
                            // country_id, cities to states, and regions to cities. A state whose
                            // country_id is empty is dropped even though its id and name were
                            // already set.
                            String country_id = cuStates.getString(cuStates.getColumnIndexOrThrow("country_id"));
                            if (TextUtils.isEmpty(country_id)) continue;
                            ease.setParentId(country_id);
                            AreaManager.getInstance().getStateEaseUsers().add(ease);
                        }
                    }
                }
                if (CollectionUtils.isEmpty(AreaManager.getInstance().getCityEaseUsers())) {
                    cuCities = db.query("cities", null, null, null, null, null, null);
                    if (cuCities != null && cuCities.getCount() > 0) {
                        while (cuCities.moveToNext()) {
                            EaseUser ease = new EaseUser();
                            String id = cuCities.getString(cuCities.getColumnIndexOrThrow("id"));
                            if (TextUtils.isEmpty(id)) continue;
                            ease.setMyId(id);
                            String cname = cuCities.getString(cuCities.getColumnIndexOrThrow("cname"));
                            if (TextUtils.isEmpty(cname)) continue;
                            ease.setNickname(cname);
                            ease.setInitialLetter(MyUtil.getLetter(ease.getNickname()));
                            // The local variable keeps the name country_id but reads the state_id
                            // column here. In the regions loop below it reads city_id.
                            String country_id = cuCities.getString(cuCities.getColumnIndexOrThrow("state_id"));
                            if (TextUtils.isEmpty(country_id)) continue;
                            ease.setParentId(country_id);
                            AreaManager.getInstance().getCityEaseUsers().add(ease);
                        }
                    }
                }
                if (CollectionUtils.isEmpty(AreaManager.getInstance().getRegionEaseUsers())) {
                    cuRegions = db.query("regions", null, null, null, null, null, null);
                    if (cuRegions != null && cuRegions.getCount() > 0) {
                        while (cuRegions.moveToNext()) {
                            EaseUser ease = new EaseUser();
                            String id = cuRegions.getString(cuRegions.getColumnIndexOrThrow("id"));
                            if (TextUtils.isEmpty(id)) continue;
                            ease.setMyId(id);
                            String cname = cuRegions.getString(cuRegions.getColumnIndexOrThrow("cname"));
                            if (TextUtils.isEmpty(cname)) continue;
                            ease.setNickname(cname);
                            ease.setInitialLetter(MyUtil.getLetter(ease.getNickname()));
                            String country_id = cuRegions.getString(cuRegions.getColumnIndexOrThrow("city_id"));
                            if (TextUtils.isEmpty(country_id)) continue;
                            ease.setParentId(country_id);
                            AreaManager.getInstance().getRegionEaseUsers().add(ease);
                        }
                    }
                }
                // All four cursors are closed only after every loop has finished. Cursors that
                // were never opened stay null and are skipped.
                closeCursor(cuCountries);
                closeCursor(cuStates);
                closeCursor(cuCities);
                closeCursor(cuRegions);
                // addAll copies the references into this activity's own list. Sorting it with
                // MyUtil.sortList therefore reorders only mEaseUsers, not AreaManager's country
                // list.
                mEaseUsers.addAll(AreaManager.getInstance().getCountryEaseUsers());
                MyUtil.sortList(mEaseUsers);
            }
        }, new ThreadUtils.CallBack() {
            @Override
            public void doCallBack() {
                // The dialog and adapter are touched only after switching to the UI thread through
                // doOnUIThread.
                ThreadUtils.doOnUIThread(new ThreadUtils.UITask() {
                    @Override
                    public void doOnUI() {
                        dismissRunningDialog();
                        loadData();
                    }
                });
            }
        });
    }

    /**
     * Returns the full list when the trimmed query is empty. Otherwise it keeps entries whose
     * nickname, or username when the nickname is empty, contains the query as a case-sensitive
     * substring. For example, "land" matches "Iceland" but not "Landau".
     */
    private void loadData() {
        String queryStr = query.getText().toString().trim();
        if (TextUtils.isEmpty(queryStr)) {
            mAdapter.setNewData(mEaseUsers);
        } else {
            List<EaseUser> tempEaseUsers = new ArrayList<>();
            for (EaseUser item : mEaseUsers) {
                String name = item.getNickname();
                if (TextUtils.isEmpty(name)) {
                    name = item.getUsername();
                }
                if (name.contains(queryStr)) {
                    tempEaseUsers.add(item);
                }
            }
            mAdapter.setNewData(tempEaseUsers);
        }
    }

    /**
     * Accepts null, because init leaves cursors null for tables it did not need to query.
     */
    private void closeCursor(Cursor cursor) {
        if (null != cursor) {
            cursor.close();
        }
    }

    /**
     * Closes the screen on any ModifyAppUserEvent delivered on the main thread, including the one
     * posted after a country is saved.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModifyAppUserEvent(ModifyAppUserEvent modifyAppUserEvent) {
        finish();
    }
}
