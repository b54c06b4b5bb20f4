/*
 * Lists system messages, each showing its title after a fixed system prefix and its send time
 * formatted as yyyy-MM-dd.
 */
package com.ixvalin.ultraslope.adapter;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvalin.ultraslope.R;
import com.ixvalin.ultraslope.data.response.MessageResponse;
import com.ralnoria.common.util.DateTimeUtils;

import java.util.List;

public class MsgAdapter extends BaseQuickAdapter<MessageResponse, BaseViewHolder> {
    public MsgAdapter(List<MessageResponse> dataList) {
        super(R.layout.item_msg, dataList);
    }

    @Override
    protected void convert(BaseViewHolder bh, MessageResponse data) {
        // null2Length0 turns a null title into an empty string, so such a row shows only the
        // prefix.
        bh.setText(R.id.tv_content, "【系统】" + StringUtils.null2Length0(data.getTitle()));
        bh.setText(R.id.tv_date, DateTimeUtils.timeToNew(data.getSendAt(), "yyyy-MM-dd"));
    }
}
