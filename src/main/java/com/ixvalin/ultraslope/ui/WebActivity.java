/*
 * Displays a page in MyWebView under a title bar. newIntent packs the title and the address as
 * extras, initView reads them back and loads the page, and the back image closes the activity.
 */
package com.ixvalin.ultraslope.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixvalin.ultraslope.R;
import com.ixvalin.ultraslope.widget.webview.MyWebView;
import com.ralnoria.common.base.BaseActivity;

public class WebActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.view_web)
    MyWebView wv;

    private String mTitle;
    private String mUrl;

    /**
     * The "title" and "url" keys must match the keys that initView reads.
     */
    public static Intent newIntent(Context context, String title,String url){
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("title",title);
        intent.putExtra("url",url);
        return intent;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTitle = getIntent().getStringExtra("title");
        mUrl = getIntent().getStringExtra("url");

        ivBack.setVisibility(View.VISIBLE);
        // A missing extra becomes an empty string, so setText and loadUrl never receive null.
        tvTitleName.setText(TextUtils.isEmpty(mTitle)?"":mTitle);
        wv.loadUrl(TextUtils.isEmpty(mUrl)?"":mUrl);
    }

    @Override protected int getLayoutResID() {
        return R.layout.activity_web;
    }


    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }
}
