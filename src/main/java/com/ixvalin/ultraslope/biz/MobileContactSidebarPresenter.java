/*
 * Drives a RecyclerView and a floating letter header from sidebar touches. On press and move it
 * shows the touched letter and scrolls the list to the first contact whose initial letter matches,
 * and on release it hides the header. setupWithRecyclerView must be called before any touch
 * arrives, since the header and list are used without null checks.
 */
package com.ixvalin.ultraslope.biz;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvalin.ultraslope.adapter.MobileContactAdapter;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.widget.EaseSidebar;

import java.util.List;

public class MobileContactSidebarPresenter implements EaseSidebar.OnTouchEventListener {
    private RecyclerView.Adapter mAdapter;
    private RecyclerView mRecyclerView;
    private TextView mFloatingHeader;

    public void setupWithRecyclerView(RecyclerView recyclerView, RecyclerView.Adapter adapter, TextView floatingHeader) {
        mRecyclerView = recyclerView;
        mAdapter = adapter;
        mFloatingHeader = floatingHeader;
    }

    @Override
    public void onActionDown(MotionEvent event, String preLetter) {
        showFloatingHeader(preLetter);
        moveToRecyclerItem(preLetter);
    }

    @Override
    public void onActionMove(MotionEvent event, String preLetter) {
        showFloatingHeader(preLetter);
        moveToRecyclerItem(preLetter);
    }

    @Override
    public void onActionUp(MotionEvent event) {
        hideFloatingHeader();
    }

    /**
     * Scans linearly for the first user whose getInitialLetter equals preLetter. For example,
     * initials A, A, B with letter "B" give index 2. With no match, the list stays where it is.
     */
    private void moveToRecyclerItem(String preLetter) {
        if (null == mAdapter) {
            return;
        }

        List<EaseUser> users = scrollableUsers(mAdapter);

        if (users == null || users.isEmpty()) {
            return;
        }

        Object object = users.get(0);
        if (!(object instanceof EaseUser)) {
            return;
        }

        for (int i = 0; i < users.size(); i++) {
            EaseUser easeUser = users.get(i);
            if (TextUtils.equals(easeUser.getInitialLetter(), preLetter)) {
                // The list's layout manager must be a LinearLayoutManager, or this cast throws.
                LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                if (null != layoutManager) {
                    // Offset 0 puts the matched item at the top edge, so the first contact of that
                    // letter lands at the top of the visible list.
                    layoutManager.scrollToPositionWithOffset(i, 0);
                }
                break;
            }
        }
    }

    /**
     * The list the sidebar scrolls through. Scrolling only works with MobileContactAdapter; with
     * any other adapter (null here) only the header changes.
     */
    protected List<EaseUser> scrollableUsers(RecyclerView.Adapter adapter) {
        if (!(adapter instanceof MobileContactAdapter)) {
            return null;
        }
        return ((MobileContactAdapter) adapter).getData();
    }

    /**
     * A null or empty letter hides the header instead of showing a blank one.
     */
    private void showFloatingHeader(String text) {
        if (TextUtils.isEmpty(text)){
            hideFloatingHeader();
        } else {
            mFloatingHeader.setText(text);
            mFloatingHeader.setVisibility(View.VISIBLE);
        }
    }

    private void hideFloatingHeader() {
        mFloatingHeader.setVisibility(View.GONE);
    }
}
