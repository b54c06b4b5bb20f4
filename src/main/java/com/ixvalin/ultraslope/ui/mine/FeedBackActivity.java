/*
 * A feedback screen built on the paged list base: the base calls getData with mPageIndex and
 * receives each page through doSuc or doError. submit sends the trimmed text, empties the box on
 * success and calls refresh so the list is fetched again. Row clicks do nothing.
 */
package com.ixvalin.ultraslope.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixvalin.ultraslope.R;
import com.ixvalin.ultraslope.adapter.FeedBackAdapter;
import com.ixvalin.ultraslope.base.MytBaseListActivity;
import com.ixvalin.ultraslope.biz.CommonBiz;
import com.ixvalin.ultraslope.data.response.FeedBackResponse;
import com.ralnoria.common.widget.ToastHelper;

/**
 * Feedback: a text box sent with tv_right, above the list of the user's earlier feedback and
 * its replies, newest first.
 */
public class FeedBackActivity extends MytBaseListActivity<FeedBackResponse> {

    private EditText etContent;

    public static Intent newIntent(Context context) {
        return new Intent(context, FeedBackActivity.class);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_feed_back;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        etContent = findViewById(R.id.et_content);
        findViewById(R.id.tv_right).setOnClickListener(v -> submit());
    }

    private void submit() {
        String content = etContent.getText().toString().trim();
        // Blank or space-only text is rejected before any request.
        if (TextUtils.isEmpty(content)) {
            ToastHelper.show("请输入反馈内容");
            return;
        }
        showRunningDialog();
        startTask(CommonBiz.getInstance().feedback(content), response -> {
            dismissRunningDialog();
            ToastHelper.show("提交成功");
            etContent.setText("");
            // Reloads the list so the entry just sent appears.
            refresh();
        });
    }

    @Override
    public BaseQuickAdapter getAdapter() {
        // Starts with no data; rows come in through doSuc.
        return new FeedBackAdapter(null);
    }

    @Override
    public String getNewTitle() {
        return "意见反馈";
    }

    @Override
    public void getData() {
        startTask(CommonBiz.getInstance().getFeedBack(mPageIndex), response -> {
            // A reply without a body is reported as an empty page with zero total pages rather
            // than as an error.
            if (response.data == null) {
                doSuc(null, 0);
                return;
            }
            // Hands over this page's items together with the server's total page count.
            doSuc(response.data.getContent(), response.data.getTotalPages());
        }, this::doError);
    }

    /**
     * Row clicks and child clicks both do nothing on this screen.
     */
    @Override
    public void itemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void itemChildClick(BaseQuickAdapter adapter, View view, int position) {

    }
}
