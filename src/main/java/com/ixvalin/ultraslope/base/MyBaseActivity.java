package com.ixvalin.ultraslope.base;

import com.ralnoria.common.base.BaseActivity;

/**
 * Base screen of the app module; everything comes from BaseActivity.
 */
public abstract class MyBaseActivity extends BaseActivity {
}
