package com.ixvalin.ultraslope.biz;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvalin.ultraslope.adapter.AreaCodeAdapter;
import com.hyphenate.easeui.domain.EaseUser;

import java.util.List;

/**
 * The sidebar of the area lists: a floating letter header and a scroll to the first area with that
 * initial, as MobileContactSidebarPresenter does for contacts.
 */
public class AreaCodeSidebarPresenter extends MobileContactSidebarPresenter {

    /** Scrolling only works with AreaCodeAdapter; with any other adapter only the header changes. */
    @Override
    protected List<EaseUser> scrollableUsers(RecyclerView.Adapter adapter) {
        if (!(adapter instanceof AreaCodeAdapter)) {
            return null;
        }
        return ((AreaCodeAdapter) adapter).getData();
    }
}
