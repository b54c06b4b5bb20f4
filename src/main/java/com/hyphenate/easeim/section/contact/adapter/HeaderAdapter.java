/*
 * Fills item_header rows from HeaderBean items, setting each row's icon from the bean's image
 * resource id and its label from the bean's name.
 */
package com.hyphenate.easeim.section.contact.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvalin.ultraslope.R;
import com.hyphenate.easeim.section.contact.viewmodels.HeaderBean;

import java.util.List;

public class HeaderAdapter extends BaseQuickAdapter<HeaderBean, BaseViewHolder> {
    public HeaderAdapter(List<HeaderBean> data) {
        // The data list passed in is handed to BaseQuickAdapter as the row source.
        super(R.layout.item_header, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HeaderBean item) {
        ((ImageView)helper.getView(R.id.iv_icon)).setImageResource(item.getImgResId());
        helper.setText(R.id.tv_name, item.getName());
    }
}
