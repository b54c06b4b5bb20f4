/*
 * Paged list screen built on BaseActivity. It supplies the activity_list layout, a back button and
 * title, and a RecyclerView inside a pull-to-refresh layout. Subclasses provide the adapter, the
 * title and getData. getData must end in doSuc or doError, which re-enable pull-to-refresh and
 * then either advance the page or report the failure.
 */
package com.ralnoria.common.base;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.ralnoria.common.R;
import com.ralnoria.common.widget.EmptyView;

import java.util.List;

public abstract class BaseListActivity<T> extends BaseActivity {
    ImageView ivBack;
    TextView tvTitle;

    protected SwipeRefreshLayout swipeLayout;
    protected RecyclerView rvList;

    protected BaseQuickAdapter mAdapter;
    /**
     * Number of pages loaded so far, which is also the zero-based index of the next page. A value
     * of 0 means the next result replaces the list.
     */
    protected int mPageIndex = 0;
    @Override
    protected int getLayoutResID() {
        return R.layout.activity_list;
    }
    public int getPageIndex() {
        return mPageIndex;
    }
    @Override
    protected void initView(Bundle savedInstanceState) {
        ivBack = findViewById(R.id.iv_back);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(v -> finish());
        tvTitle = findViewById(R.id.tv_title_name);
        tvTitle.setText(getNewTitle());

        rvList = findViewById(R.id.rv_list);
        swipeLayout = findViewById(R.id.swipe_layout);
        swipeLayout.setOnRefreshListener(()->refresh());
        initRecyclerView(rvList);
        // When isFirstLoad returns true, as it does by default, the first page is requested as
        // soon as the views are set up.
        if (isFirstLoad()) refresh();
    }

    /**
     * 初始化列表
     */
    protected void initRecyclerView(RecyclerView recyclerView) {
        setLayoutManager();
        mAdapter = getAdapter();
        rvList.setAdapter(mAdapter);
        if (isPage()){
            // Load-more calls loadData without resetting mPageIndex, so it fetches the next page.
            mAdapter.setOnLoadMoreListener(this::loadData, rvList);
            mAdapter.disableLoadMoreIfNotFullPage();
        }
        mAdapter.setEmptyView(new EmptyView(this));
        mAdapter.setOnItemClickListener((adapter,  view,  position) -> itemClick(adapter, view, position));
        mAdapter.setOnItemChildClickListener((adapter,  view,  position) -> itemChildClick(adapter,  view,  position));

        mAdapter.setLoadMoreView(new LoadMoreView() {
            @Override

            public int getLayoutId() {
                return R.layout.my_quick_view_load_more;
            }

            @Override
            protected int getLoadingViewId() {
                return R.id.load_more_loading_view;
            }

            @Override
            protected int getLoadFailViewId() {
                return R.id.load_more_load_fail_view;
            }

            @Override
            protected int getLoadEndViewId() {
                return R.id.load_more_load_end_view;
            }
        });
    }
    protected boolean isPage(){
        return true;
    }

    protected boolean isFirstLoad(){
        return true;
    }


    protected void setLayoutManager() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rvList.setLayoutManager(manager);
    }

    protected void loadData() {
        // Pull-to-refresh is disabled while a request is out, so a refresh can't start on top of a
        // load. doSuc and doError enable it again.
        swipeLayout.setEnabled(false);
        getData();
    }

    protected void refresh() {
        // Resetting to 0 makes doSuc replace the data instead of appending to it.
        mPageIndex = 0;
        loadData();
    }

    public void doSuc(List<T> posts, int pageCount) {
        swipeLayout.setRefreshing(false);
        swipeLayout.setEnabled(true);
        mAdapter.loadMoreComplete();

        if (mPageIndex == 0) {
            mAdapter.setNewData(posts);
        } else {
            mAdapter.addData(posts);
        }
        // pageCount is the total number of pages. With pageCount 3, the third success takes
        // mPageIndex from 2 to 3, and since 3 >= 3, load-more is ended.
        ++mPageIndex;
        if (mPageIndex >= pageCount ) {
            mAdapter.loadMoreEnd(false);
        }
    }

    protected void doError(Throwable throwable) {
        swipeLayout.setEnabled(true);
        swipeLayout.setRefreshing(false);
        // mPageIndex is left unchanged, so a retry asks for the same page.
        mAdapter.loadMoreFail();
        defOnError(throwable);
    }

    public abstract BaseQuickAdapter getAdapter();

    public abstract String getNewTitle();
    /**
     * Implementations read getPageIndex to know which page to request.
     */
    public abstract void getData();

    public abstract void itemClick(BaseQuickAdapter a, View v, int position);
    public abstract void itemChildClick(BaseQuickAdapter a, View v, int position);

}
