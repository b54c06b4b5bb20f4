/*
 * Shows the user's groups as a paged list below two fixed header entries for creating a group,
 * narrowed by a search key. Server pages arrive through the view model's observables: the first
 * page replaces mEMGroups and each later page is appended. Each arrival reruns loadData with the
 * last key, so an active filter survives reloads. loadData posts a GroupContactEvent saying
 * whether anything is shown. Group change or leave events and ModifyGroupEvent restart paging from
 * offset zero.
 */
package com.hyphenate.easeim.section.contact.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ActivityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixvalin.ultraslope.R;
import com.ixvalin.ultraslope.ui.home.FaceGroupActivity;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.easeim.common.interfaceOrImplement.OnResourceParseCallback;
import com.hyphenate.easeim.section.chat.activity.ChatActivity;
import com.hyphenate.easeim.section.contact.adapter.GroupContactAdapter;
import com.hyphenate.easeim.section.contact.adapter.HeaderAdapter;
import com.hyphenate.easeim.section.contact.viewmodels.GroupContactViewModel;
import com.hyphenate.easeim.section.contact.viewmodels.HeaderBean;
import com.hyphenate.easeim.section.group.activity.GroupPrePickActivity;
import com.hyphenate.easeui.model.EaseEvent;
import com.ralnoria.common.data.event.GroupContactEvent;
import com.ralnoria.common.data.event.ModifyGroupEvent;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupContactManageFragment extends GroupPublicContactManageFragment {


    private GroupContactViewModel mViewModel;

    private GroupContactAdapter mAdapter;

    private HeaderAdapter mHeaderAdapter;

    private ConcatAdapter mConcatAdapter;

    /**
     * Every group loaded so far across all pages, unfiltered; the adapter gets either this list or
     * a filtered copy built from it.
     */
    List<EMGroup> mEMGroups = new ArrayList<>();

    private static final int PAGE_SIZE = 20;

    /**
     * Offset of the last page loaded. getData resets it to 0, and it grows by PAGE_SIZE only when
     * a further page returns non-null data. For example, after two such pages it is 40, so the
     * next request asks for offset 60.
     */
    private int pageIndex;
    /**
     * Last search key given to loadData, reused whenever new server data arrives so the same
     * filter is reapplied.
     */
    String mKey;

    @Override
    protected void initViewModel() {
        super.initViewModel();
        mViewModel = new ViewModelProvider(mContext).get(GroupContactViewModel.class);
        /**
         * Group list
         */
        mViewModel.getGroupObservable().observe(this, response -> {
            parseResource(response, new OnResourceParseCallback<List<EMGroup>>() {

                @Override
                public void onSuccess(List<EMGroup> data) {
                    // A first page replaces everything loaded before, and a null result counts as
                    // empty so the list is cleared.
                    mEMGroups.clear();
                    if (data == null){
                        data = new ArrayList<>();
                    }
                    mEMGroups.addAll(data);
                    loadData(mKey);
                }

                @Override
                public void hideLoading() {
                    super.hideLoading();
                    if(srlRefresh != null) {
                        // Ends the pull-to-refresh animation once the first-page load stops
                        // showing its loading state.
                        srlRefresh.finishRefresh();
                    }
                }
            });
        });
        mViewModel.getMoreGroupObservable().observe(this, response -> {
            parseResource(response, new OnResourceParseCallback<List<EMGroup>>() {

                @Override
                public void onSuccess(List<EMGroup> data) {
                    // A null page leaves pageIndex unchanged, so the next load-more asks for the
                    // same offset again.
                    if(data != null) {
                        pageIndex += PAGE_SIZE;
                        mEMGroups.addAll(data);
                        loadData(mKey);
                    }
                }

                @Override
                public void hideLoading() {
                    super.hideLoading();
                    if(srlRefresh != null) {
                        srlRefresh.finishLoadMore();
                    }
                }
            });
        });
         //Monitor application business events
        mViewModel.getMessageObservable().with("group_change", EaseEvent.class).observe(this, event -> {
            if(event == null) {
                return;
            }
            // Only group-change or group-leave events trigger a reload; other events on this key
            // are ignored.
            if(event.isGroupChange() || event.isGroupLeave()) {
                getData();
            }
        });

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The bus flag is set before the superclass's initView runs, so onModifyGroupEvent can
        // receive events.
        setNeedOnBus(true);
        super.initView(savedInstanceState);
    }

    @Override
    protected void initData() {
        rvList.setLayoutManager(new LinearLayoutManager(mContext));
        mConcatAdapter = new ConcatAdapter();

         //群聊头
        addHeader();
        mAdapter = new GroupContactAdapter();
        // The header adapter is added before this one, so the two header rows sit above the group
        // rows.
        mConcatAdapter.addAdapter(mAdapter);
        rvList.setAdapter(mConcatAdapter);
        mAdapter.setOnItemClickListener(this);
        getData();
    }


    /**
     * Builds the two header entries, each an image plus a label, and adds their adapter to the
     * concatenated list.
     */
    private void addHeader(){
        List<HeaderBean> list = new ArrayList<>();
        HeaderBean headerBean = new HeaderBean();
        headerBean.setImgResId(R.mipmap.ic_create);
        headerBean.setName("创建群组");
        list.add(headerBean);
        headerBean = new HeaderBean();
        headerBean.setImgResId(R.mipmap.ic_mian);
        headerBean.setName("面对面建群");
        list.add(headerBean);
        mHeaderAdapter = new HeaderAdapter(list);
        mHeaderAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                HeaderBean bean = (HeaderBean) adapter.getData().get(position);
                // Chooses the action by the entry's image resource rather than its position; an
                // entry matching neither case does nothing.
                switch (bean.getImgResId()){
                    case R.mipmap.ic_create:
                        GroupPrePickActivity.actionStart(mContext);
                        break;
                    case R.mipmap.ic_mian:
                        ActivityUtils.startActivity(FaceGroupActivity.newIntent(mContext));
                        break;
                }
            }
        });
        mConcatAdapter.addAdapter(mHeaderAdapter);
    }

    @Override
    public void getData() {
        // Resetting the offset makes a refresh start again at the first page of PAGE_SIZE groups.
        pageIndex = 0;
        mViewModel.loadGroupListFromServer(pageIndex, PAGE_SIZE);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Asks for the page after the last one loaded; with pageIndex 0 this requests offset 20,
        // size 20. The offset is only stored by the more-groups observer, so a failed request
        // repeats it.
        int offset = pageIndex + PAGE_SIZE;
        mViewModel.loadMoreGroupListFromServer(offset, PAGE_SIZE);
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position indexes the adapter's current data, which may be the filtered list.
        EMGroup item = mAdapter.getItem(position);
        // 2 = group chat type
        ChatActivity.actionStart(mContext, item.getGroupId(), 2);
    }

    /**
     * With a null or empty key, shows all groups and posts true. Otherwise keeps groups whose
     * label contains the key (case-sensitive), posting false when nothing matches.
     */
    public void loadData(String mKey){
        this.mKey = mKey;
        if (TextUtils.isEmpty(mKey)){
            mAdapter.setData(mEMGroups);
            EventBus.getDefault().post(new GroupContactEvent(true));
        }else {
            List<EMGroup> filterList = new ArrayList<>();
            for (EMGroup emGroup : mEMGroups) {
                // The label is the group name, or the id when the name is empty. For example, a
                // group with no name and id "123" matches the key "23".
                String groupId = TextUtils.isEmpty(emGroup.getGroupName()) ? emGroup.getGroupId() : emGroup.getGroupName();
                if (groupId.contains(mKey)) {
                    filterList.add(emGroup);
                }
            }
            if (filterList.isEmpty()) {
                EventBus.getDefault().post(new GroupContactEvent(false));
            } else {
                EventBus.getDefault().post(new GroupContactEvent(true));
            }
            mAdapter.setData(filterList);
        }
    }


    /**
     * Reloads the group list when a group is modified.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModifyGroupEvent(ModifyGroupEvent event){
        // Any group modification reloads the list from the first page.
        getData();
    }

}
