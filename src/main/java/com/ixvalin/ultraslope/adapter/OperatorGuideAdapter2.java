/*
 * Shows guide issue entries as one-line rows holding each issue's title, using
 * item_operator_guide2.
 */
package com.ixvalin.ultraslope.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvalin.ultraslope.R;
import com.ixvalin.ultraslope.data.response.PromptsIssuesResponse;

import java.util.List;

public class OperatorGuideAdapter2 extends BaseQuickAdapter<PromptsIssuesResponse, BaseViewHolder> {
    public OperatorGuideAdapter2(List<PromptsIssuesResponse> dataList) {
        super(R.layout.item_operator_guide2,dataList);
    }

    @Override
    protected void convert(BaseViewHolder bh, PromptsIssuesResponse s) {
        // Binds getTitle, whereas the catalog list binds getName.
        bh.setText(R.id.tv_name,s.getTitle());
    }
}
