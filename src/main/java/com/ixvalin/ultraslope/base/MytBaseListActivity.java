package com.ixvalin.ultraslope.base;

import com.ralnoria.common.base.BaseListActivity;

/**
 * Paged list screen of the app module; everything comes from BaseListActivity.
 */
public abstract class MytBaseListActivity<T> extends BaseListActivity<T> {
}
