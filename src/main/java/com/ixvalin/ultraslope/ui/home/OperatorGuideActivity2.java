/*
 * Lists the issues under one guide catalog, page by page, with the catalog's name as the screen
 * title. The catalog id and name arrive as intent extras set by newIntent. getData sends the id
 * with the current page index, and a tapped issue opens OperatorGuideDetailActivity with its id
 * and title.
 */
package com.ixvalin.ultraslope.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixvalin.ultraslope.adapter.OperatorGuideAdapter2;
import com.ixvalin.ultraslope.base.MytBaseListActivity;
import com.ixvalin.ultraslope.biz.CommonBiz;
import com.ixvalin.ultraslope.data.response.PromptsIssuesResponse;
import com.ralnoria.common.data.entity.DataPageResponse;

import java.util.List;

public class OperatorGuideActivity2 extends MytBaseListActivity<PromptsIssuesResponse> {

    /**
     * The extra keys id and name must match the ones initView reads.
     */
    public static Intent newIntent(Context context, String id, String name) {
        Intent intent = new Intent(context, OperatorGuideActivity2.class);
        intent.putExtra("id",id);
        intent.putExtra("name",name);
        return intent;
    }

    @Override
    public String getNewTitle() {
        return mName;
    }

    @Override
    protected void initView(final Bundle savedInstanceState) {
        // Both extras are read before super.initView, so mId and mName already hold them when the
        // base setup runs. getNewTitle and getData depend on them.
        mId = getIntent().getStringExtra("id");
        mName = getIntent().getStringExtra("name");
        super.initView(savedInstanceState);
    }

    @Override
    public BaseQuickAdapter getAdapter() {
        return new OperatorGuideAdapter2(null);
    }

    private String mId ,mName;

    @Override
    public void getData() {
        showRunningDialog();
        startTask(CommonBiz.getInstance().promptsIssues(mPageIndex,mId), response -> {
            dismissRunningDialog();
            DataPageResponse data = response.data;
            // A response without data skips the page, and the dialog is already dismissed.
            if (data==null){
                return;
            }
            List<PromptsIssuesResponse> content = data.getContent();
            doSuc(content,data.getTotalPages());
        });

    }

    @Override
    public void itemClick(BaseQuickAdapter adapter, View view, int position) {
        // The item's title, not a name field, becomes the detail screen's name extra.
        PromptsIssuesResponse o = (PromptsIssuesResponse) adapter.getData().get(position);
        ActivityUtils.startActivity(OperatorGuideDetailActivity.newIntent(this,o.getId(),o.getTitle()));

    }

    @Override
    public void itemChildClick(BaseQuickAdapter adapter, View view, int position) {

    }
}
