/*
 * Lists feedback entries with their content, a date formatted as yyyy-MM-dd, and a reply line. The
 * reply line appears only when the entry carries a reply.
 */
package com.ixvalin.ultraslope.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvalin.ultraslope.R;
import com.ixvalin.ultraslope.data.response.FeedBackResponse;
import com.ralnoria.common.util.DateTimeUtils;

import java.util.List;

public class FeedBackAdapter extends BaseQuickAdapter<FeedBackResponse, BaseViewHolder> {
    public FeedBackAdapter(List<FeedBackResponse> dataList) {
        super(R.layout.item_feed_back, dataList);
    }

    @Override
    protected void convert(BaseViewHolder bh, FeedBackResponse data) {
        bh.setText(R.id.tv_content, data.getContent());
        bh.setText(R.id.tv_date, DateTimeUtils.timeToNew(data.getFeedbackAt(), "yyyy-MM-dd"));
        // setGone(id, false) hides the view and setGone(id, true) shows it. The reply row is set
        // both ways because a recycled row may still show an earlier reply.
        if (TextUtils.isEmpty(data.getReply())) {
            bh.setGone(R.id.tv_reply, false);
        } else {
            bh.setText(R.id.tv_reply, "回复:" + data.getReply());
            bh.setGone(R.id.tv_reply, true);
        }
    }
}
