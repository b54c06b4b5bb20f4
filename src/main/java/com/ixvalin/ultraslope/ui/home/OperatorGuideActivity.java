/*
 * Lists operating-guide catalogs page by page through the shared list base class and opens the
 * issue list for a tapped catalog. getData fetches the page named by mPageIndex and hands its
 * items and total page count to doSuc. itemClick passes the catalog's id and name on to
 * OperatorGuideActivity2.
 */
package com.ixvalin.ultraslope.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixvalin.ultraslope.adapter.OperatorGuideAdapter;
import com.ixvalin.ultraslope.base.MytBaseListActivity;
import com.ixvalin.ultraslope.biz.CommonBiz;
import com.ixvalin.ultraslope.data.response.PromptsCatalogResponse;
import com.ralnoria.common.data.entity.DataPageResponse;

import java.util.List;

public class OperatorGuideActivity extends MytBaseListActivity<PromptsCatalogResponse> {

    public static Intent newIntent(Context context) {
        return new Intent(context, OperatorGuideActivity.class);
    }

    @Override
    protected void initView(final Bundle savedInstanceState) {
        super.initView(savedInstanceState);
    }

    @Override
    public BaseQuickAdapter getAdapter() {
        // The adapter starts with no data; items arrive through doSuc.
        return new OperatorGuideAdapter(null);
    }

    @Override
    public String getNewTitle() {
        return "操作指南";
    }

    @Override
    public void getData() {
        showRunningDialog();
        startTask(CommonBiz.getInstance().promptsCatalogs(mPageIndex), response -> {
            dismissRunningDialog();
            DataPageResponse data = response.data;
            // A response without data ends here with nothing added, and the dialog is already
            // dismissed.
            if (data==null){
                return;
            }
            List<PromptsCatalogResponse> content = data.getContent();
            doSuc(content,data.getTotalPages());
        });

    }

    @Override
    public void itemClick(BaseQuickAdapter adapter, View view, int position) {
        // The adapter's list holds the PromptsCatalogResponse items passed to doSuc, so the cast
        // matches.
        PromptsCatalogResponse o = (PromptsCatalogResponse) adapter.getData().get(position);
        ActivityUtils.startActivity(OperatorGuideActivity2.newIntent(this,o.getId(),o.getName()));

    }

    @Override
    public void itemChildClick(BaseQuickAdapter adapter, View view, int position) {

    }
}
