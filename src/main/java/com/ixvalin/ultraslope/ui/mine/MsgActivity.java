/*
 * Pages system messages through the list base class, which owns mPageIndex and turns doSuc and
 * doError into list updates. Only a non-empty first page updates the stored last-message marker. A
 * tap fetches the full message before showing it in a one-button dialog.
 */
package com.ixvalin.ultraslope.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixvalin.ultraslope.adapter.MsgAdapter;
import com.ixvalin.ultraslope.base.MytBaseListActivity;
import com.ixvalin.ultraslope.biz.CommonBiz;
import com.ixvalin.ultraslope.data.response.MessageResponse;
import com.ralnoria.common.util.DialogUtil;
import com.ralnoria.common.util.PreferenceManager;

import java.util.List;

/**
 * System messages, newest first. Loading the first page records the newest sendAt as the last
 * seen message, which the Me tab compares for its badge. A tap shows the message in full.
 */
public class MsgActivity extends MytBaseListActivity<MessageResponse> {

    public static Intent newIntent(Context context) {
        return new Intent(context, MsgActivity.class);
    }

    @Override
    public BaseQuickAdapter getAdapter() {
        // Starts with no data; rows arrive through doSuc.
        return new MsgAdapter(null);
    }

    @Override
    public String getNewTitle() {
        return "系统消息";
    }

    @Override
    public void getData() {
        startTask(CommonBiz.getInstance().message(mPageIndex), response -> {
            // A reply without data counts as an empty page with 0 total pages, so the list still
            // finishes loading instead of waiting.
            if (response.data == null) {
                doSuc(null, 0);
                return;
            }
            List<MessageResponse> content = response.data.getContent();
            // Later pages and an empty first page leave the stored marker as it was. get(0) cannot
            // fail because emptiness is checked first.
            if (mPageIndex == 0 && content != null && !content.isEmpty()) {
                PreferenceManager.getInstance().setLastMsgData(content.get(0).getSendAt());
            }
            doSuc(content, response.data.getTotalPages());
        }, this::doError);
    }

    @Override
    public void itemClick(BaseQuickAdapter adapter, View view, int position) {
        MessageResponse item = (MessageResponse) adapter.getData().get(position);
        showRunningDialog();
        startTask(CommonBiz.getInstance().messageDetail(item.getId()), response -> {
            dismissRunningDialog();
            // Falls back to the tapped row when the detail call returns no data.
            MessageResponse msg = response.data == null ? item : response.data;
            // null2Length0 turns a null title or body into an empty string before it reaches the
            // dialog.
            DialogUtil.oneButton(this, StringUtils.null2Length0(msg.getTitle()), StringUtils.null2Length0(msg.getContent()), "确定");
        });
    }

    /**
     * Child views of a row have no action here.
     */
    @Override
    public void itemChildClick(BaseQuickAdapter adapter, View view, int position) {

    }
}
