/*
 * Base class for list screens built on a SmartRefreshLayout and a RecyclerView. The view-based
 * initView hook looks up both views, then hands the saved state captured in onViewCreated to the
 * overridable Bundle overload. It also gives subclasses parseResource for unpacking Resource
 * results into a callback. The default getData and onLoadMore only end the refresh or load-more
 * gesture. A subclass that overrides them without calling super must end the gesture itself.
 */
package com.hyphenate.easeim.section.contact.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.easeim.common.enums.Status;
import com.hyphenate.easeim.common.interfaceOrImplement.OnResourceParseCallback;
import com.hyphenate.easeim.common.net.Resource;
import com.hyphenate.easeui.interfaces.OnItemClickListener;
import com.ixvalin.ultraslope.R;
import com.ralnoria.common.base.BaseFragment;
import com.ralnoria.common.widget.ToastHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Base of the pull-to-refresh contact/group lists: a SmartRefreshLayout around a RecyclerView.
 * Setup runs initView, then initViewModel, then initData once the view exists; pulling down calls
 * getData and pulling up calls onLoadMore.
 */
public abstract class GroupPublicContactManageFragment extends BaseFragment
        implements OnRefreshLoadMoreListener, OnItemClickListener {
    protected FragmentActivity mContext;
    public SmartRefreshLayout srlRefresh;
    public RecyclerView rvList;
    private Bundle savedState;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast requires the host to be a FragmentActivity. Any other Context throws
        // ClassCastException here.
        mContext = (FragmentActivity) context;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_group_public_contact_manage;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Saved before super.onViewCreated, so the value is already set if that call leads to
        // initView(View).
        savedState = savedInstanceState;
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        srlRefresh = view.findViewById(R.id.srl_refresh);
        rvList = view.findViewById(R.id.rv_list);
        // savedState is null on a first creation. An override of this overload that skips super
        // leaves the refresh listener unset, so pulls never reach getData or onLoadMore.
        initView(savedState);
        initViewModel();
        initData();
    }

    protected void initView(Bundle savedInstanceState) {
        srlRefresh.setOnRefreshLoadMoreListener(this);
    }

    protected void initViewModel() {
    }

    protected void initData() {
    }

    /**
     * Reloads the list from the start; subclasses fetch here.
     */
    public void getData() {
        // srlRefresh is null until the view has been set up, so an early call does nothing.
        // Otherwise the default ends the refresh gesture at once.
        if (srlRefresh != null) {
            srlRefresh.finishRefresh();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        getData();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The default has nothing more to fetch, so it ends load-more at once.
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onItemClick(View view, int position) {
    }

    /**
     * Same contract as BaseActivity.parseResource: success → hideLoading, onSuccess; error →
     * hideLoading, toast unless hidden, onError; loading → onLoading.
     */
    public <T> void parseResource(Resource<T> response, @NonNull OnResourceParseCallback<T> callback) {
        // A null resource is ignored, and so is any status other than the three handled below.
        if (response == null) {
            return;
        }
        if (response.status == Status.SUCCESS) {
            callback.hideLoading();
            callback.onSuccess(response.data);
        } else if (response.status == Status.ERROR) {
            callback.hideLoading();
            // The toast appears only when the callback allows it and the message is not empty.
            // onError runs in either case.
            if (!callback.hideErrorMsg && !TextUtils.isEmpty(response.message)) {
                ToastHelper.show(response.message);
            }
            callback.onError(response.errorCode, response.message);
        } else if (response.status == Status.LOADING) {
            // Loading passes any partial data to onLoading and leaves the loading indicator as it
            // is.
            callback.onLoading(response.data);
        }
    }
}
