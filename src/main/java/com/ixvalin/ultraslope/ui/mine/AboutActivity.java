/*
 * Shows a screen that loads one fixed web page into a MyWebView, with a visible back arrow that
 * closes it. The base class takes the layout from getLayoutId and calls initView, which shows the
 * arrow, sets the title and starts the page load.
 */
package com.ixvalin.ultraslope.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixvalin.ultraslope.R;
import com.ixvalin.ultraslope.widget.webview.MyWebView;
import com.hyphenate.easeim.section.base.BaseInitActivity;

public class AboutActivity extends BaseInitActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.wv_content)
    MyWebView wv;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ivBack.setVisibility(View.VISIBLE);
        tvTitleName.setText("关于我们");
        // The page load starts here, after the title is set, each time initView runs.
        loadData();
    }

    private void loadData() {
        String url = "https://www.company.example/";
        wv.loadUrl(url);
    }

    /**
     * Bound only to the back arrow, and it closes the screen without any checks.
     */
    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }
}
