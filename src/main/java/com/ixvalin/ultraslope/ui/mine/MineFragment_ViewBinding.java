package com.ixvalin.ultraslope.ui.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvalin.ultraslope.R;

import org.raphets.roundimageview.RoundImageView;

/**
 * Binds MineFragment's view fields and sends clicks on ten rows to its onClick. unbind undoes
 * both.
 */
public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  /**
   * The view7f fields hold each clickable row so unbind can detach its listener. The fragment
   * keeps no reference to these rows.
   */
  private View view7f0901fb;

  private View view7f09019f;

  private View view7f0901ed;

  private View view7f090206;

  private View view7f0901cd;

  private View view7f0901d6;

  private View view7f090208;

  private View view7f0901de;

  private View view7f0901d1;

  private View view7f090211;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if an id is missing from the inflated layout or has a
    // different view type. fragment_mine must therefore contain every id bound here.
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", RoundImageView.class);
    target.ivGender = Utils.findRequiredViewAsType(source, R.id.iv_gender, "field 'ivGender'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvId'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvDevicestate = Utils.findRequiredViewAsType(source, R.id.tv_devicestate, "field 'tvDevicestate'", TextView.class);
    target.tv_dev_updata = Utils.findRequiredViewAsType(source, R.id.tv_dev_updata, "field 'tv_dev_updata'", TextView.class);
    target.ivMsgred = Utils.findRequiredViewAsType(source, R.id.iv_msgred, "field 'ivMsgred'", ImageView.class);
    target.ivAboutRed = Utils.findRequiredViewAsType(source, R.id.iv_about_red, "field 'ivAboutRed'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layout_personal_info, "method 'onClick'");
    view7f0901fb = view;
    // DebouncingOnClickListener drops taps that follow the first one too closely. A quick double
    // tap therefore opens a screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_qr_right, "method 'onClick'");
    view7f09019f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_msg, "method 'onClick'");
    view7f0901ed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_set, "method 'onClick'");
    view7f090206 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_auto_listener_group, "method 'onClick'");
    view7f0901cd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_device, "method 'onClick'");
    view7f0901d6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_share, "method 'onClick'");
    view7f090208 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_help, "method 'onClick'");
    view7f0901de = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_buy, "method 'onClick'");
    view7f0901d1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_version, "method 'onClick'");
    view7f090211 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * May run only once; a second call throws IllegalStateException. Afterwards the fragment's view
   * fields are null, which the handler's null check in MineFragment relies on.
   */
  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeLayout = null;
    target.ivAvatar = null;
    target.ivGender = null;
    target.tvName = null;
    target.tvId = null;
    target.tvAddress = null;
    target.tvDevicestate = null;
    target.tv_dev_updata = null;
    target.ivMsgred = null;
    target.ivAboutRed = null;

    // Removing the listeners drops the anonymous classes that still reference the fragment.
    view7f0901fb.setOnClickListener(null);
    view7f0901fb = null;
    view7f09019f.setOnClickListener(null);
    view7f09019f = null;
    view7f0901ed.setOnClickListener(null);
    view7f0901ed = null;
    view7f090206.setOnClickListener(null);
    view7f090206 = null;
    view7f0901cd.setOnClickListener(null);
    view7f0901cd = null;
    view7f0901d6.setOnClickListener(null);
    view7f0901d6 = null;
    view7f090208.setOnClickListener(null);
    view7f090208 = null;
    view7f0901de.setOnClickListener(null);
    view7f0901de = null;
    view7f0901d1.setOnClickListener(null);
    view7f0901d1 = null;
    view7f090211.setOnClickListener(null);
    view7f090211 = null;
  }
}
