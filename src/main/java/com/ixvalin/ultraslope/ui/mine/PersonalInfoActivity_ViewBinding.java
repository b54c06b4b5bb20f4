/*
 * Finds the activity's views by id and writes them into its fields, failing at bind time if any
 * required view is missing or of the wrong type. Ten views get click listeners, and each of these
 * is also kept in a field of the binding so unbind can detach its listener later. iv_back is the
 * only view that is both a field of the activity and a click source. Binding must happen after the
 * layout is set, and unbind may run only once.
 */
package com.ixvalin.ultraslope.ui.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvalin.ultraslope.R;
import org.raphets.roundimageview.RoundImageView;

/**
 * Butter Knife binding for PersonalInfoActivity. It fills the view fields and routes every listed click to
 * one onClick method. unbind() undoes both.
 */
public class PersonalInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings are already cleared.
   */
  private PersonalInfoActivity target;

  /**
   * Each of these fields holds a view that received a listener, so unbind can remove that listener
   * again.
   */
  private View ivBackView;

  private View layoutSignView;

  private View layoutMobileView;

  private View layoutIdView;

  private View layoutGenderView;

  private View layoutBirthdayView;

  private View layoutAddressView;

  private View layoutAvatarView;

  private View layoutNicknameView;

  private View layoutQrCodeView;

  /**
   * Searches the activity's whole decor view, so the content view must already be set or every
   * required lookup throws.
   */
  public PersonalInfoActivity_ViewBinding(PersonalInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups run in order and the first missing view throws, leaving all later fields unassigned.
   */
  public PersonalInfoActivity_ViewBinding(final PersonalInfoActivity target, View source) {
    this.target = target;

    View view;
    // The quoted description is used only in the exception message when the view is missing or of
    // another type.
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar1, "field 'ivAvatar'", RoundImageView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
    target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvId'", TextView.class);
    target.tvGender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'tvGender'", TextView.class);
    target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tvBirthday'", TextView.class);
    target.tvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tvArea'", TextView.class);
    target.tvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tvSign'", TextView.class);
    target.ivQrCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'ivQrCode'", ImageView.class);
    // Found once as a plain View and then cast for the field, so the field and the listener refer
    // to the same view.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // Butter Knife's debouncing listener ignores a click that comes right after any other
    // debounced click, until the next frame. Quick taps on two of these views therefore run
    // onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All ten listeners call the same onClick, which has to tell the views apart by id.
        target.onClick(v);
      }
    });
    // The layout rows are looked up only for their listener and get no field in the activity.
    view = Utils.findRequiredView(source, R.id.layout_sign, "method 'onClick'");
    layoutSignView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_mobile, "method 'onClick'");
    layoutMobileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_id, "method 'onClick'");
    layoutIdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_gender, "method 'onClick'");
    layoutGenderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_birthday, "method 'onClick'");
    layoutBirthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_address, "method 'onClick'");
    layoutAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_avatar, "method 'onClick'");
    layoutAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_nickname, "method 'onClick'");
    layoutNicknameView = view;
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
  }

  @Override
  public void unbind() {
    PersonalInfoActivity target = this.target;
    // A second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest so a repeated call fails at the check above.
    this.target = null;

    // Nulling the fields drops the activity's references to the views.
    target.ivBack = null;
    target.tvTitleName = null;
    target.ivAvatar = null;
    target.tvNickname = null;
    target.tvMobile = null;
    target.tvId = null;
    target.tvGender = null;
    target.tvBirthday = null;
    target.tvArea = null;
    target.tvSign = null;
    target.ivQrCode = null;

    // Each listener holds the activity, so removing it lets the views stop referring to it.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    layoutSignView.setOnClickListener(null);
    layoutSignView = null;
    layoutMobileView.setOnClickListener(null);
    layoutMobileView = null;
    layoutIdView.setOnClickListener(null);
    layoutIdView = null;
    layoutGenderView.setOnClickListener(null);
    layoutGenderView = null;
    layoutBirthdayView.setOnClickListener(null);
    layoutBirthdayView = null;
    layoutAddressView.setOnClickListener(null);
    layoutAddressView = null;
    layoutAvatarView.setOnClickListener(null);
    layoutAvatarView = null;
    layoutNicknameView.setOnClickListener(null);
    layoutNicknameView = null;
    layoutQrCodeView.setOnClickListener(null);
    layoutQrCodeView = null;
  }
}
