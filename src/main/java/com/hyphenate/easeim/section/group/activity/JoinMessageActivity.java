/*
 * Lists pending join requests for one group and lets the user approve them. The group id comes
 * from the launch intent, and getData loads the requests through CommonBiz and hands them to the
 * base list. Tapping an item's agree view approves that request and reloads the list.
 */
package com.hyphenate.easeim.section.group.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixvalin.ultraslope.R;
import com.ixvalin.ultraslope.adapter.JoinMessageAdapter;
import com.ixvalin.ultraslope.base.MytBaseListActivity;
import com.ixvalin.ultraslope.biz.CommonBiz;
import com.ixvalin.ultraslope.data.response.JoinMessageResponse;

public class JoinMessageActivity extends MytBaseListActivity<JoinMessageResponse> {

    private String mGroupId;

    public static Intent newIntent(Context context, String id) {
        Intent intent = new Intent(context, JoinMessageActivity.class);
        intent.putExtra("id", id);
        return intent;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Assigned before super.initView so the id is already set for any loading the base setup
        // starts.
        mGroupId = getIntent().getStringExtra("id");
        super.initView(savedInstanceState);
    }

    @Override
    public String getNewTitle() {
        return "邀请确认";
    }

    @Override
    public BaseQuickAdapter getAdapter() {
        // Starts with no data; rows are filled by doSuc when getData returns.
        return new JoinMessageAdapter(null);
    }

    @Override
    public void itemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void itemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only the agree view is handled. Both the request's own id and its group id are sent, and
        // the list is refreshed after success so it reflects the server after the approval.
        JoinMessageResponse item = (JoinMessageResponse) adapter.getData().get(position);
        switch (view.getId()) {
            case R.id.tv_agree:
                showRunningDialog();
                startTask(CommonBiz.getInstance().agreeJoinMessage(item.getId(), item.getGroupId()), stringDataResponse -> {
                    dismissRunningDialog();
                    refresh();
                });
                break;
        }
    }

    @Override
    public void getData() {
        startTask(CommonBiz.getInstance().getJoinMessage(mGroupId), listDataResponse -> {
            doSuc(listDataResponse.data, 1);
        });
    }
}
