/*
 * Finds the contact detail screen's views inside a root view, stores them in the activity's
 * fields, and routes taps on six of them (back, right icon, chat, add contact, note row, blacklist
 * row) to the activity's single onClick. The constructor does all of the binding at once, and
 * unbind() later clears every field and removes the listeners. The six clickable views are also
 * kept in this class. Unbind nulls the activity's fields first, so these copies are what let it
 * reach the views to remove their listeners.
 */
package com.hyphenate.easeim.section.contact.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvalin.ultraslope.R;
import com.hyphenate.easeui.widget.EaseImageView;

public class ContactDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value here means the binding was already
   * released.
   */
  private ContactDetailActivity target;

  /**
   * Kept only so unbind can remove this view's click listener; the other View fields below serve
   * the same purpose.
   */
  private View ivBackView;

  private View ivRightView;

  private View btnChatView;

  private View btnAddContactView;

  private View layoutNoteView;

  private View layoutSwitchBlackView;

  public ContactDetailActivity_ViewBinding(ContactDetailActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set, or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  public ContactDetailActivity_ViewBinding(final ContactDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is not found under source; the quoted text only labels
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener ignores a tap that comes too soon after another, so one double tap
    // does not run onClick twice; every clickable view below is wired the same way.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This id comes from the easeui module's R class, and iv_right below comes from the common
    // module's R class, not the app's.
    target.tvTitleName = Utils.findRequiredViewAsType(source, com.hyphenate.easeui.R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    view = Utils.findRequiredView(source, com.ralnoria.common.R.id.iv_right, "field 'ivRight' and method 'onClick'");
    target.ivRight = Utils.castView(view, com.ralnoria.common.R.id.iv_right, "field 'ivRight'", ImageView.class);
    ivRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivBlackSwitch = Utils.findRequiredViewAsType(source, R.id.iv_black_switch, "field 'ivBlackSwitch'", ImageView.class);
    target.avatarUser = Utils.findRequiredViewAsType(source, R.id.avatar_user, "field 'avatarUser'", EaseImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_chat, "field 'btnChat' and method 'onClick'");
    target.btnChat = Utils.castView(view, R.id.btn_chat, "field 'btnChat'", LinearLayout.class);
    btnChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add_contact, "field 'btnAddContact' and method 'onClick'");
    target.btnAddContact = Utils.castView(view, R.id.btn_add_contact, "field 'btnAddContact'", LinearLayout.class);
    btnAddContactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivGender = Utils.findRequiredViewAsType(source, R.id.iv_gender, "field 'ivGender'", ImageView.class);
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvAccount'", TextView.class);
    target.tvPhoto = Utils.findRequiredViewAsType(source, R.id.tv_photo, "field 'tvPhoto'", TextView.class);
    target.tvBirth = Utils.findRequiredViewAsType(source, R.id.tv_birth, "field 'tvBirth'", TextView.class);
    target.tvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tvArea'", TextView.class);
    target.tvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tvSign'", TextView.class);
    // Assigned without a cast, so these fields take the plain View that the lookup returns.
    target.layoutAccount = Utils.findRequiredView(source, R.id.layout_account, "field 'layoutAccount'");
    target.layoutMobile = Utils.findRequiredView(source, R.id.layout_mobile, "field 'layoutMobile'");
    target.layoutBirthday = Utils.findRequiredView(source, R.id.layout_birthday, "field 'layoutBirthday'");
    // The note and blacklist rows are stored both on the activity and in this class without a
    // cast, and are wired to onClick like the buttons.
    view = Utils.findRequiredView(source, R.id.layout_note, "field 'layoutNote' and method 'onClick'");
    target.layoutNote = view;
    layoutNoteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_switch_black, "field 'layoutSwitchBlack' and method 'onClick'");
    target.layoutSwitchBlack = view;
    layoutSwitchBlackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.viewLineLayoutAccount = Utils.findRequiredView(source, R.id.view_line_layout_account, "field 'viewLineLayoutAccount'");
    target.viewLineLayoutMobile = Utils.findRequiredView(source, R.id.view_line_layout_mobile, "field 'viewLineLayoutMobile'");
    target.viewLineLayoutBirthday = Utils.findRequiredView(source, R.id.view_line_layout_birthday, "field 'viewLineLayoutBirthday'");
    target.viewLineLayoutNote = Utils.findRequiredView(source, R.id.view_line_layout_note, "field 'viewLineLayoutNote'");
    target.viewLineLayoutSwitchBlack = Utils.findRequiredView(source, R.id.view_line_layout_switch_black, "field 'viewLineLayoutSwitchBlack'");
  }

  @Override
  public void unbind() {
    ContactDetailActivity target = this.target;
    // A second call to unbind fails here, because target is cleared before any other work is done.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references into the view tree it was bound to.
    target.ivBack = null;
    target.tvTitleName = null;
    target.ivRight = null;
    target.ivBlackSwitch = null;
    target.avatarUser = null;
    target.tvName = null;
    target.btnChat = null;
    target.btnAddContact = null;
    target.ivGender = null;
    target.tvAccount = null;
    target.tvPhoto = null;
    target.tvBirth = null;
    target.tvArea = null;
    target.tvSign = null;
    target.layoutAccount = null;
    target.layoutMobile = null;
    target.layoutBirthday = null;
    target.layoutNote = null;
    target.layoutSwitchBlack = null;
    target.viewLineLayoutAccount = null;
    target.viewLineLayoutMobile = null;
    target.viewLineLayoutBirthday = null;
    target.viewLineLayoutNote = null;
    target.viewLineLayoutSwitchBlack = null;

    // Listeners are removed through the copies held in this class, because the activity's fields
    // were just nulled; each listener captures the activity, so a listener left attached would
    // keep the activity reachable from its view.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivRightView.setOnClickListener(null);
    ivRightView = null;
    btnChatView.setOnClickListener(null);
    btnChatView = null;
    btnAddContactView.setOnClickListener(null);
    btnAddContactView = null;
    layoutNoteView.setOnClickListener(null);
    layoutNoteView = null;
    layoutSwitchBlackView.setOnClickListener(null);
    layoutSwitchBlackView = null;
  }
}
