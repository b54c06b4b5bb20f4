/*
 * Connects MineFragment to its inflated layout. The constructor looks up each view by id, stores
 * the typed ones in the fragment's fields, and gives every menu row a debouncing listener that
 * forwards to MineFragment.onClick. unbind reverses this by nulling the fragment's fields and the
 * row listeners, and it may run only once per binding. The fragment's null check on tv_dev_updata
 * depends on unbind having cleared that field.
 */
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

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment between the constructor and unbind; a null value marks the binding as
   * already released.
   */
  private MineFragment target;

  /**
   * These View fields hold each clickable row so unbind can detach its listener. The fragment
   * keeps no reference to these rows.
   */
  private View layoutPersonalInfoView;

  private View ivQrRightView;

  private View layoutMsgView;

  private View layoutSetView;

  private View layoutAutoListenerGroupView;

  private View layoutDeviceView;

  private View layoutShareView;

  private View layoutHelpView;

  private View layoutBuyView;

  private View layoutVersionView;

  /**
   * Must run on the main thread with the fragment's inflated root as source; every lookup is
   * required, so a missing id throws an IllegalStateException whose message uses the description
   * string.
   */
  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    // One local is reused for each clickable row before the row is saved in its own field.
    View view;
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
    // Rows are found with findRequiredView alone, without a cast, because the fragment has no
    // field for them and only the click is wired.
    view = Utils.findRequiredView(source, R.id.layout_personal_info, "method 'onClick'");
    layoutPersonalInfoView = view;
    // DebouncingOnClickListener drops further clicks until the main thread has handled the first,
    // so a quick double tap opens one screen, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed on unchanged; onClick picks its action from the view's id.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_qr_right, "method 'onClick'");
    ivQrRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_msg, "method 'onClick'");
    layoutMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_set, "method 'onClick'");
    layoutSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_auto_listener_group, "method 'onClick'");
    layoutAutoListenerGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_device, "method 'onClick'");
    layoutDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_share, "method 'onClick'");
    layoutShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_help, "method 'onClick'");
    layoutHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_buy, "method 'onClick'");
    layoutBuyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_version, "method 'onClick'");
    layoutVersionView = view;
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
    MineFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing the views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so this binding stops referencing the fragment.
    this.target = null;

    // Nulling these stops the fragment from holding its old views after they are destroyed; code
    // that runs later, such as the Handler, must check for null.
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

    // Detaching each listener breaks the link from the row back to the fragment that runs through
    // the anonymous listener.
    layoutPersonalInfoView.setOnClickListener(null);
    layoutPersonalInfoView = null;
    ivQrRightView.setOnClickListener(null);
    ivQrRightView = null;
    layoutMsgView.setOnClickListener(null);
    layoutMsgView = null;
    layoutSetView.setOnClickListener(null);
    layoutSetView = null;
    layoutAutoListenerGroupView.setOnClickListener(null);
    layoutAutoListenerGroupView = null;
    layoutDeviceView.setOnClickListener(null);
    layoutDeviceView = null;
    layoutShareView.setOnClickListener(null);
    layoutShareView = null;
    layoutHelpView.setOnClickListener(null);
    layoutHelpView = null;
    layoutBuyView.setOnClickListener(null);
    layoutBuyView = null;
    layoutVersionView.setOnClickListener(null);
    layoutVersionView = null;
  }
}
