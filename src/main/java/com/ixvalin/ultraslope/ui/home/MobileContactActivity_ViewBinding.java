/*
 * Connects MobileContactActivity's view fields to the views in its layout. It routes clicks on the
 * back button, the search clear button and the auth text to the activity's single onClick(View)
 * handler. The constructor looks up each view once, stores it on the activity and keeps the three
 * clickable views in its own fields; unbind later reverses both steps. A binding can be unbound
 * only once, and the activity's bound fields are null after that.
 */
package com.ixvalin.ultraslope.ui.home;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvalin.ultraslope.R;
import com.hyphenate.easeui.widget.EaseSidebar;

public class MobileContactActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind and is null afterwards, which is how a second unbind
     * is detected.
     */
    private MobileContactActivity target;

    /**
     * Kept only so unbind can detach the click listener from each clickable view.
     */
    private View ivBackView;
    private View searchClearView;
    private View tvAuthView;

    public MobileContactActivity_ViewBinding(MobileContactActivity target) {
        // Uses the window's decor view as the lookup root, so each id is searched across the whole
        // activity window.
        this(target, target.getWindow().getDecorView());
    }

    public MobileContactActivity_ViewBinding(final MobileContactActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws an IllegalStateException naming the quoted field and method when
        // the id is absent. A layout change that drops this view therefore fails at bind time
        // rather than later.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        // The debouncing listener drops rapid repeat clicks before they reach onClick. All three
        // click targets pass the clicked view, so onClick can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Views bound only as fields need no listener, so they are looked up and cast in one call.
        target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
        target.layoutNoPermission = Utils.findRequiredViewAsType(source, R.id.layout_no_permission, "field 'layoutNoPermission'", LinearLayout.class);
        // Bound without a cast, so any View subclass with this id satisfies it.
        target.layoutMobileContact = Utils.findRequiredView(source, R.id.layout_mobile_contact, "field 'layoutMobileContact'");
        target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
        target.sideBarContact = Utils.findRequiredViewAsType(source, R.id.side_bar_contact, "field 'sideBarContact'", EaseSidebar.class);
        target.floatingHeader = Utils.findRequiredViewAsType(source, R.id.floating_header, "field 'floatingHeader'", TextView.class);
        target.query = Utils.findRequiredViewAsType(source, R.id.query, "field 'query'", EditText.class);
        view = Utils.findRequiredView(source, R.id.search_clear, "field 'searchClear' and method 'onClick'");
        target.searchClear = Utils.castView(view, R.id.search_clear, "field 'searchClear'", ImageButton.class);
        searchClearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tv_tip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tv_tip'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_auth, "field 'tv_auth' and method 'onClick'");
        target.tv_auth = Utils.castView(view, R.id.tv_auth, "field 'tv_auth'", TextView.class);
        tvAuthView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        MobileContactActivity target = this.target;
        // Clearing target first makes unbind single-use: a second call throws instead of clearing
        // the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.tvTitleName = null;
        target.layoutNoPermission = null;
        target.layoutMobileContact = null;
        target.rvData = null;
        target.sideBarContact = null;
        target.floatingHeader = null;
        target.query = null;
        target.searchClear = null;
        target.tv_tip = null;
        target.tv_auth = null;

        // Removing the listeners drops the anonymous classes that capture the activity, so these
        // views no longer reference it.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        searchClearView.setOnClickListener(null);
        searchClearView = null;
        tvAuthView.setOnClickListener(null);
        tvAuthView = null;
    }
}
