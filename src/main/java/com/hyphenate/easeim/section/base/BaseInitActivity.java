package com.hyphenate.easeim.section.base;

import android.content.Intent;
import android.os.Bundle;

/**
 * Screen template. The steps run in this order: initIntent(getIntent()), then the layout from
 * getLayoutId is set and views are bound, then initView, initListener and initData.
 */
public abstract class BaseInitActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read first, so initView can use them even where it does not call super.
        initIntent(getIntent());
        super.onCreate(savedInstanceState);
        initListener();
        initData();
    }

    @Override
    protected int getLayoutResID() {
        return getLayoutId();
    }

    protected abstract int getLayoutId();

    protected void initIntent(Intent intent) {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
    }

    protected void initListener() {
    }

    protected void initData() {
    }
}
