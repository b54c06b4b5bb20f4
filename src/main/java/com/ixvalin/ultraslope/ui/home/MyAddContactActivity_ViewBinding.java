/*
 * Binds MyAddContactActivity's three view fields and wires seven clickable views to the activity's
 * onClick(View), which switches on the clicked id. Only the back button is both a field and a
 * click target. The other six click targets are held only by this binding, so their listeners can
 * be removed in unbind. unbind runs once, and afterwards the activity's fields are null.
 */
package com.ixvalin.ultraslope.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvalin.ultraslope.R;

public class MyAddContactActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind; a second unbind call sees null and throws.
     */
    private MyAddContactActivity target;

    private View ivBackView;
    private View tvSearchView;
    private View layoutQrCodeView;
    private View layoutInviteFriendView;
    private View layoutFaceCreateGroupView;
    private View layoutScanView;
    private View layoutMobileContactView;

    public MyAddContactActivity_ViewBinding(MyAddContactActivity target) {
        // Looks views up from the decor view, so ids anywhere in the activity's window are found.
        this(target, target.getWindow().getDecorView());
    }

    public MyAddContactActivity_ViewBinding(final MyAddContactActivity target, View source) {
        this.target = target;

        View view;
        // Throws when the id is missing from the layout, with the quoted text naming what needed
        // it. castView likewise throws if the view is not an ImageView.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
        target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvId'", TextView.class);
        // Views bound for clicks only are not stored on the activity; this binding field is the
        // only reference kept.
        view = Utils.findRequiredView(source, R.id.tv_search, "method 'onClick'");
        tvSearchView = view;
        // Debounced, so a rapid double tap does not start the search screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_qr_code, "method 'onClick'");
        layoutQrCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_invite_friend, "method 'onClick'");
        layoutInviteFriendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_face_create_group, "method 'onClick'");
        layoutFaceCreateGroupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_scan, "method 'onClick'");
        layoutScanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_mobile_contact, "method 'onClick'");
        layoutMobileContactView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        MyAddContactActivity target = this.target;
        // Clearing target before anything else makes unbind single-use; a repeat call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.tvTitleName = null;
        target.tvId = null;

        // Removing each listener releases the anonymous class that captured the activity, so no
        // view keeps the activity reachable.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        tvSearchView.setOnClickListener(null);
        tvSearchView = null;
        layoutQrCodeView.setOnClickListener(null);
        layoutQrCodeView = null;
        layoutInviteFriendView.setOnClickListener(null);
        layoutInviteFriendView = null;
        layoutFaceCreateGroupView.setOnClickListener(null);
        layoutFaceCreateGroupView = null;
        layoutScanView.setOnClickListener(null);
        layoutScanView = null;
        layoutMobileContactView.setOnClickListener(null);
        layoutMobileContactView = null;
    }
}
