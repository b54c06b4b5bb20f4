/*
 * Connects the activity's annotated view fields and its onClick handler to the inflated layout.
 * The constructor finds each required view by id, casts and assigns it to the activity, and routes
 * taps on the back and uphill views through a debouncing listener to target.onClick. unbind
 * reverses all of this, nulling the fields and listeners, and works once only.
 */
package com.hyphenate.easeim.section.chat.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvalin.ultraslope.R;

public class UphillUserActivity_ViewBinding implements Unbinder {
    private UphillUserActivity target;

    /**
     * Kept so unbind can detach the click listener it installed.
     */
    private View ivBackView;

    /**
     * Kept, like ivBackView, so unbind can clear its listener.
     */
    private View tvUphillView;

    @UiThread
    public UphillUserActivity_ViewBinding(UphillUserActivity target) {
        // Uses the window's decor view as the search root, so the layout must already be set when
        // this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UphillUserActivity_ViewBinding(final UphillUserActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        // The debouncing listener drops rapid repeated taps before forwarding the view to
        // target.onClick, which switches on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar1, "field 'ivAvatar'", ImageView.class);
        target.tvTitleName = Utils.findRequiredViewAsType(source, com.hyphenate.easeui.R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_uphill, "field 'tvUphill' and method 'onClick'");
        target.tvUphill = Utils.castView(view, R.id.tv_uphill, "field 'tvUphill'", TextView.class);
        tvUphillView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UphillUserActivity target = this.target;
        // target is nulled on the first call, so a second unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.ivAvatar = null;
        target.tvTitleName = null;
        target.tvName = null;
        target.tvUphill = null;

        // Detaching listeners drops the anonymous classes' references to the activity held through
        // the views.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        tvUphillView.setOnClickListener(null);
        tvUphillView = null;
    }
}
