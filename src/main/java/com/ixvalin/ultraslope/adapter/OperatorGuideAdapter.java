/*
 * Shows guide catalog entries as one-line rows holding each entry's name, using
 * item_operator_guide.
 */
package com.ixvalin.ultraslope.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvalin.ultraslope.R;
import com.ixvalin.ultraslope.data.response.PromptsCatalogResponse;

import java.util.List;

public class OperatorGuideAdapter extends BaseQuickAdapter<PromptsCatalogResponse, BaseViewHolder> {
    public OperatorGuideAdapter(List<PromptsCatalogResponse> dataList) {
        super(R.layout.item_operator_guide,dataList);
    }

    @Override
    protected void convert(BaseViewHolder bh, PromptsCatalogResponse s) {
        // Only the name is bound, and no child view gets a click listener here.
        bh.setText(R.id.tv_name,s.getName());
    }
}
