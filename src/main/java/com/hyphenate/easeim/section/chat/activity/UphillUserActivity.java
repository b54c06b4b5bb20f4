/*
 * Shows the members of one group whose app ids appear in the "members" array passed in the intent,
 * and returns the tapped member's username as the activity result. initView sets up the list and
 * fetches the group from the server, only to build a combined group avatar from up to four people.
 * initData observes the view model's member list, removes the current user, loads full profiles
 * through CacheUserManager into mEaseUsers and filters them in loadData. Pull-to-refresh
 * re-requests the members, and the result reaches the list through the same observer.
 * conversationId and members are read in initIntent and used by every later step.
 */
package com.hyphenate.easeim.section.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.StringUtils;
import com.ixvalin.ultraslope.R;
import com.ixvalin.ultraslope.biz.CommonBiz;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.easeim.DemoHelper;
import com.hyphenate.easeim.common.interfaceOrImplement.OnResourceParseCallback;
import com.hyphenate.easeim.section.base.BaseInitActivity;
import com.hyphenate.easeim.section.chat.adapter.PickAllUserAdapter;
import com.hyphenate.easeim.section.chat.adapter.UphillUserAdapter;
import com.hyphenate.easeim.section.contact.viewmodels.GroupContactViewModel;
import com.hyphenate.easeui.EaseIM;
import com.hyphenate.easeui.biz.CacheUserManager;
import com.hyphenate.easeui.biz.UpHillModelManager;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.interfaces.OnItemClickListener;
import com.hyphenate.easeui.manager.EaseThreadManager;
import com.hyphenate.easeui.provider.EaseUserProfileProvider;
import com.hyphenate.easeui.widget.EaseRecyclerView;
import com.othershe.combinebitmap.CombineBitmap;
import com.othershe.combinebitmap.layout.WechatLayoutManager;
import com.ralnoria.common.biz.UserManager;
import com.ralnoria.common.data.response.UserResponse;
import com.ralnoria.common.util.CommonUtils;
import com.ralnoria.common.util.ThreadUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The activity is its own refresh listener and row click listener, so both the pull gesture and
 * taps on member rows land in this class.
 */
public class UphillUserActivity extends BaseInitActivity implements OnRefreshListener , OnItemClickListener {

    private EaseRecyclerView mRvPickUserList;
    private SmartRefreshLayout mSrlRefresh;
    private String conversationId;
    /**
     * The only child added to baseAdapter in initView, so row clicks are looked up in its data
     * list.
     */
    UphillUserAdapter mAdapter;
    private GroupContactViewModel mViewModel;
    /**
     * Profiles of all group members except the current user; each successful fetch replaces its
     * contents, and loadData filters from it.
     */
    List<EaseUser> mEaseUsers = new ArrayList<>();
    private ConcatAdapter baseAdapter;
    private PickAllUserAdapter headerAdapter;
    /**
     * App ids, not IM usernames: loadData converts each username with getAppIdByImId before
     * comparing against this array.
     */
    private String[] members;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_avatar1)
    ImageView ivAvatar;
    @BindView(com.hyphenate.easeui.R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.tv_uphill)
    TextView tvUphill;

    /**
     * The result returns to the fragment under requestCode; the extra keys "groupId" and "members"
     * must match those read in initIntent.
     */
    public static void actionStartForResult(@NonNull Fragment context, String groupId, String[] uids, int requestCode){
        Intent intent = new Intent(context.getContext(), UphillUserActivity.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("members", uids);
        context.startActivityForResult(intent,requestCode);
    }

    /**
     * Builds the same extras as actionStartForResult but leaves launching, and the choice of
     * request code, to the caller.
     */
    public static Intent newIntent(@NonNull Context context, String groupId,String[] uids){
        Intent intent = new Intent(context, UphillUserActivity.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("members", uids);
        return intent;
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        conversationId = getIntent().getStringExtra("groupId");
        members = getIntent().getStringArrayExtra("members");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.demo_activity_chat_uphill_user;
    }

    @BindView(R.id.tv_name)
    TextView tvName;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ivBack.setVisibility(View.VISIBLE);
        tvTitleName.setText("当前上山模式用户");
        tvTitleName.setTextSize(16);
        tvTitleName.setTypeface(Typeface.DEFAULT);
        mSrlRefresh = findViewById(R.id.srl_refresh);
        mRvPickUserList = findViewById(R.id.rv_pick_user_list);
        mRvPickUserList.setLayoutManager(new LinearLayoutManager(mContext));
        // A ConcatAdapter lets AddHeader insert a header adapter at index 0, ahead of mAdapter,
        // without rebuilding the list.
        baseAdapter = new ConcatAdapter();
        mAdapter = new UphillUserAdapter();
        mAdapter.setOnItemClickListener(this);
        baseAdapter.addAdapter(mAdapter);
        mRvPickUserList.setAdapter(baseAdapter);

        EMClient.getInstance().chatManager().getConversation(conversationId);
        // The fetched group is used only for the avatar; the member list comes from the view model
        // in initData.
        EMClient.getInstance().groupManager().asyncGetGroupFromServer(conversationId, new EMValueCallBack<EMGroup>() {
            @Override
            public void onSuccess(EMGroup value) {
                // 群主、管理员、成员依次取，最多四人，用于组合群头像
                List<String> uids = new ArrayList<>();
                // The owner always comes first, then admins, then members, until four ids are
                // collected; with two admins and five members that gives the owner, both admins
                // and the first member.
                uids.add(value.getOwner());
                List<String> admins = value.getAdminList();
                if(!CommonUtils.isEmpty(admins)) {
                    for (int i = 0; i < admins.size() && uids.size() < 4; i++) {
                        uids.add(admins.get(i));
                    }
                }
                List<String> members = value.getMembers();
                if(!CommonUtils.isEmpty(members)) {
                    for (int i = 0; i < members.size() && uids.size() < 4; i++) {
                        uids.add(members.get(i));
                    }
                }
                // Synchronized because userDetail callbacks may write slots later, from whatever
                // thread the subscription delivers on.
                List<String> avatars = Collections.synchronizedList(new ArrayList<>());
                EaseUserProfileProvider userProvider = EaseIM.getInstance().getUserProvider();
                for (String uid : uids){
                    // The current user's avatar comes from the locally stored UserResponse instead
                    // of the profile provider.
                    UserResponse user = UserManager.getInstance().getUserResponse(mContext);
                    if (TextUtils.equals(user.getImId(), uid)){
                        avatars.add(user.getAvatarUrl());
                    }else if (userProvider != null){
                        EaseUser EUser = userProvider.getUser(uid);
                        if (EUser == null){
                            String appId = CommonUtils.getAppIdByImId(uid);
                            // A slot is reserved in uid order and filled when the request
                            // completes, after which the combined image is built again.
                            avatars.add("");
                            // If the third uid has no cached profile, slot 2 holds "" until its
                            // response arrives; set keeps the avatar in uid order inside the
                            // combined image.
                            int slot = avatars.size() - 1;
                            CommonBiz.getInstance().userDetail(appId).
                                    subscribe(dataResponse -> {
                                        // A null URL becomes an empty string; the error handler
                                        // does nothing, so a failed lookup leaves the slot as "".
                                        avatars.set(slot, StringUtils.null2Length0(dataResponse.data.getAvatarUrl()));
                                        buildGroupAvatar(avatars);
                                    }
                                    , e->{});
                        }else {
                            avatars.add(StringUtils.null2Length0(EUser.getAvatar()));
                        }
                    }
                    else {
                        avatars.add("");
                    }
                }
                // Builds at once with whatever is known; each later userDetail response rebuilds,
                // so two unknown users can trigger three builds in total.
                buildGroupAvatar(avatars);
            }

            @Override
            public void onError(int error, String errorMsg) {

            }
        });
    }

    /**
     * Switches to the UI thread because it writes ivAvatar and can be called from subscription
     * callbacks; the list is copied to an array only when the UI task runs, so each build sees the
     * latest slots.
     */
    private void buildGroupAvatar(List<String> avatars) {
        ThreadUtils.doOnUIThread(new ThreadUtils.UITask() {
            @Override
            public void doOnUI() {
                CombineBitmap.init(mContext).setLayoutManager(new WechatLayoutManager()) // 设置图片的组合形式
                        .setSize(30)
                        .setGap(1)
                        .setPlaceholder(R.mipmap.ic_default_avatar)
                        .setGapColor(mContext.getResources().getColor(com.ralnoria.common.R.color.bg_avatar1))
                        .setUrls(avatars.toArray(new String[0]))
                        .setImageView(ivAvatar) // 组合完成的图片将设置到ImageView上
                        .build();
            }
        });
    }

    @Override
    protected void initListener() {
        super.initListener();
        mSrlRefresh.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        mViewModel = new ViewModelProvider(this).get(GroupContactViewModel.class);
        // Runs for the first load and for every refresh, since both call getGroupMembers on the
        // same view model.
        mViewModel.getGroupMember().observe(this, response -> {
            if(response != null) {
                checkIfAddHeader();
            }
            // hideLoading is overridden so the refresh indicator stops whenever the base parsing
            // ends loading.
            parseResource(response, new OnResourceParseCallback<List<EaseUser>>() {
                @Override
                public void onSuccess(List<EaseUser> data) {
                    // Edits data in place, so the current user is left out of the ids sent to
                    // CacheUserManager and never reaches mEaseUsers.
                    removeSelf(data);
                    List<String> uIds = new ArrayList<>();
                    for (EaseUser user : data){
                        uIds.add(user.getUsername());
                    }
                    CacheUserManager.getInstance().fetchUserInfoByUserId(uIds, new CacheUserManager.CallBack() {
                        @Override
                        public void doSuc(List<EaseUser> easeUsers) {
                            // Clearing first makes a refresh replace the list instead of appending
                            // duplicates.
                            mEaseUsers.clear();
                            mEaseUsers.addAll(easeUsers);
                            loadData();
                        }

                        @Override
                        public void doFail(int code, String msg) {

                        }
                    });
                }

                @Override
                public void hideLoading() {
                    super.hideLoading();
                    finishRefresh();
                }
            });
        });

        // The group name is read from the local group manager rather than the server fetch above.
        tvName.setText(DemoHelper.getInstance().getGroupManager().getGroup(conversationId).getGroupName());
        // The observer is registered just above, so this first request's result is delivered to
        // it.
        mViewModel.getGroupMembers(conversationId);
    }

    /**
     * Keeps only users whose app id is in members; a username mapping to "a1" is shown only if
     * "a1" was passed in the intent. The adapter receives a new list each time.
     */
    void loadData(){
        List<EaseUser> easeUsers = new ArrayList<>();
        for (EaseUser user : mEaseUsers){
            if (Arrays.asList(members).contains(CommonUtils.getAppIdByImId(user.getUsername()))){
                easeUsers.add(user);
            }
        }
        mAdapter.setData(easeUsers);
    }

    /**
     * Removes every entry equal to the current user; null or empty input is left as it is.
     */
    void removeSelf(List<EaseUser> data){
        if(data == null || data.isEmpty()) {
            return;
        }
        String selfId = DemoHelper.getInstance().getCurrentUser();
        // Removing through the iterator avoids a ConcurrentModificationException that list.remove
        // inside the loop would raise.
        Iterator<EaseUser> iterator = data.iterator();
        while (iterator.hasNext()) {
            EaseUser next = iterator.next();
            if (TextUtils.equals(next.getUsername(), selfId)) {
                iterator.remove();
            }
        }
    }

    private void checkIfAddHeader() {
        DemoHelper.getInstance().getGroupManager().getGroup(conversationId);
    }

    /**
     * The header adapter is created once and reused; the contains check prevents inserting it a
     * second time.
     */
    private void AddHeader() {
        if(headerAdapter == null) {
            headerAdapter = new PickAllUserAdapter();
            List<EaseUser> list = getEaseUsersAll();
            headerAdapter.setData(list);
        }

        if(!baseAdapter.getAdapters().contains(headerAdapter)) {
            baseAdapter.addAdapter(0, headerAdapter);
            headerAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Returns the header item's username, which is the localized all_members
                    // string, instead of a real member id.
                    setResult(RESULT_OK, new Intent().putExtra("username",headerAdapter.getItem(position).getUsername()));
                    finish();

                }
            });
        }
    }

    /**
     * Builds a one-item list holding a pseudo-user named by the all_members string, used as the
     * header row.
     */
    private List<EaseUser> getEaseUsersAll() {
        EaseUser easeUser = new EaseUser(getString(R.string.all_members));
        easeUser.setAvatar("2131230929");
        List<EaseUser> list = new ArrayList<>();
        list.add(easeUser);
        return list;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Re-requests members; the refreshed data flows through the observer set up in initData.
        mViewModel.getGroupMembers(conversationId);
    }

    /**
     * mSrlRefresh may still be null if hideLoading fires before initView, and finishing is posted
     * to the main thread because the caller's thread is not fixed.
     */
    void finishRefresh() {
        if (mSrlRefresh != null) {
            EaseThreadManager.getInstance().runOnMainThread(()-> mSrlRefresh.finishRefresh());
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        EaseUser easeUser = mAdapter.getData().get(position);
        // Tapping your own row does nothing and keeps the screen open.
        if (TextUtils.equals(easeUser.getUsername(), DemoHelper.getInstance().getCurrentUser()))
            return;
        // Reusing the launching intent means the result also carries the original groupId and
        // members extras alongside "username".
        Intent intent = getIntent();
        intent.putExtra("username", easeUser.getUsername());
        setResult(RESULT_OK, intent);
        finish();
    }

    @OnClick({R.id.iv_back, R.id.tv_uphill})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_uphill:
                // Records this group in UpHillModelManager before opening the up-hill chat, then
                // closes without setting a result.
                UpHillModelManager.getInstance().setUpHillModeId(conversationId);
                UpHillModeChatActivity.actionStart(mContext, conversationId, 2);
                finish();
                break;
        }

    }
}
