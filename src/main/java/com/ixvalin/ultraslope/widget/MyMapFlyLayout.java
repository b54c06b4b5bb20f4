/*
 * Flyout that installs the given adapter for its content view and forwards performClick to the
 * user the adapter rendered last.
 */
package com.ixvalin.ultraslope.widget;

import com.microsoft.maps.MapFlyout;

public class MyMapFlyLayout extends MapFlyout {
    private final MyCustomerAdapter adapter;

    public MyMapFlyLayout(MyCustomerAdapter adapter) {
        this.adapter = adapter;
        setCustomViewAdapter(adapter);
    }

    public void performClick() {
        adapter.performClick();
    }
}
