/*
 * Looks up BluetoothBootActivity's views from a root view and sends clicks on the settings text,
 * the skip button and the wave view to its onClick. unbind reverses this.
 */
package com.ixvalin.ultraslope.ui.login;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvalin.ultraslope.R;

public class BluetoothBootActivity_ViewBinding implements Unbinder {
    private BluetoothBootActivity target;

    private View tvBolurtoothsettingView;

    private View tvSkipView;

    private View waveViewView;

    public BluetoothBootActivity_ViewBinding(BluetoothBootActivity target) {
        // With no root given, the window's decor view is used for the lookups.
        this(target, target.getWindow().getDecorView());
    }

    public BluetoothBootActivity_ViewBinding(final BluetoothBootActivity target, View source) {
        this.target = target;

        View view;
        // The required lookups fail with an exception if the id is missing from the layout or has
        // the wrong view type.
        target.rlDevise = Utils.findRequiredViewAsType(source, R.id.rl_devise, "field 'rlDevise'", RecyclerView.class);
        target.rlSelect = Utils.findRequiredViewAsType(source, R.id.rl_select, "field 'rlSelect'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_bolurtoothsetting, "field 'tvBolurtoothsetting' and method 'onClick'");
        target.tvBolurtoothsetting = Utils.castView(view, R.id.tv_bolurtoothsetting, "field 'tvBolurtoothsetting'", TextView.class);
        tvBolurtoothsettingView = view;
        // Each listener ignores rapid repeat clicks before calling onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The skip and wave views have no field in the activity. They are kept here only so unbind
        // can remove their listeners.
        view = Utils.findRequiredView(source, R.id.tv_skip, "method 'onClick'");
        tvSkipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.waveview, "method 'onClick'");
        waveViewView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        BluetoothBootActivity target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlDevise = null;
        target.rlSelect = null;
        target.tvBolurtoothsetting = null;

        tvBolurtoothsettingView.setOnClickListener(null);
        tvBolurtoothsettingView = null;
        tvSkipView.setOnClickListener(null);
        tvSkipView = null;
        waveViewView.setOnClickListener(null);
        waveViewView = null;
    }
}
