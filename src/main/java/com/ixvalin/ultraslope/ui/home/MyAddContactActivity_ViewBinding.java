package com.ixvalin.ultraslope.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvalin.ultraslope.R;

public class MyAddContactActivity_ViewBinding implements Unbinder {
    private MyAddContactActivity target;

    private View view7f09016b;
    private View view7f0903d5;
    private View view7f0901fd;
    private View view7f0901e3;
    private View view7f0901d8;
    private View view7f090205;
    private View view7f0901ea;

    public MyAddContactActivity_ViewBinding(MyAddContactActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MyAddContactActivity_ViewBinding(final MyAddContactActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        view7f09016b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
        target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvId'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_search, "method 'onClick'");
        view7f0903d5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_qr_code, "method 'onClick'");
        view7f0901fd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_invite_friend, "method 'onClick'");
        view7f0901e3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_face_create_group, "method 'onClick'");
        view7f0901d8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_scan, "method 'onClick'");
        view7f090205 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_mobile_contact, "method 'onClick'");
        view7f0901ea = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        MyAddContactActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.tvTitleName = null;
        target.tvId = null;

        view7f09016b.setOnClickListener(null);
        view7f09016b = null;
        view7f0903d5.setOnClickListener(null);
        view7f0903d5 = null;
        view7f0901fd.setOnClickListener(null);
        view7f0901fd = null;
        view7f0901e3.setOnClickListener(null);
        view7f0901e3 = null;
        view7f0901d8.setOnClickListener(null);
        view7f0901d8 = null;
        view7f090205.setOnClickListener(null);
        view7f090205 = null;
        view7f0901ea.setOnClickListener(null);
        view7f0901ea = null;
    }
}
