/*
 * Shows the activity_test layout through BaseActivity and sets nothing up in initView.
 */
package com.ixvalin.ultraslope.ui;

import android.os.Bundle;

import com.ixvalin.ultraslope.R;
import com.ralnoria.common.base.BaseActivity;

public class TestActivity extends BaseActivity {
    @Override protected int getLayoutResID() {
        return R.layout.activity_test;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }
}
