/*
 * Binds EaseUser rows into a list of name and code entries grouped under letter headers. For each
 * row, convert first hides the header. It then shows the header with the row's initial letter only
 * on the first row, or where the letter differs from the row above. The list must therefore
 * already be sorted by initial letter.
 */
package com.ixvalin.ultraslope.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvalin.ultraslope.R;
import com.hyphenate.easeui.domain.EaseUser;

import java.util.List;

public class AreaCodeAdapter extends BaseQuickAdapter<EaseUser, BaseViewHolder> {

    public AreaCodeAdapter(List<EaseUser> dataList) {
        super(R.layout.item_area_code, dataList);
    }

    @Override
    protected void convert(BaseViewHolder bh, EaseUser user) {
        String header = user.getInitialLetter();
        TextView headerView = bh.getView(R.id.header);
        // Rows are recycled, so the header is hidden first and shown again only when this row
        // needs it.
        headerView.setVisibility(View.GONE);
        int index = bh.getLayoutPosition();
        // Example: letters A, A, B give headers on rows 0 and 2. An empty letter never shows a
        // header.
        if (index == 0 || (header != null && !header.equals(getItem(index - 1).getInitialLetter()))) {
            if (!TextUtils.isEmpty(header)) {
                headerView.setVisibility(View.VISIBLE);
                headerView.setText(header);
            }
        }
        bh.setText(R.id.name, StringUtils.null2Length0(user.getNickname()));
        bh.setText(R.id.tv_code, StringUtils.null2Length0(user.getCode()));
    }
}
