/*
 * Butter Knife view binding typed to the picker base class, so the add-members and group-creation
 * pickers bind through it too. target.onClick dispatches to the subclass override, which then
 * handles tv_right and passes back clicks to the base. Constructing the binding fills the four
 * protected view fields; unbind nulls them and detaches both listeners.
 */
package com.hyphenate.easeim.section.group.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvalin.ultraslope.R;

/**
 * Butter Knife binding for GroupPickContactsActivity and the pickers without a binding of their
 * own: the title bar fields and the list, with iv_back and tv_right routed to onClick.
 */
public class GroupPickContactsActivity_ViewBinding implements Unbinder {
  private GroupPickContactsActivity target;

  /**
   * Kept so unbind can detach the back button's listener.
   */
  private View ivBackView;

  private View tvRightView;

  /**
   * The default source is the window's decor view, so this must run after the content view is set.
   */
  public GroupPickContactsActivity_ViewBinding(GroupPickContactsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GroupPickContactsActivity_ViewBinding(final GroupPickContactsActivity target, View source) {
    this.target = target;

    View view;
    // Title and right-button ids belong to other modules' R classes; a layout without them fails
    // here with an IllegalStateException naming the field.
    target.tvTitleName = Utils.findRequiredViewAsType(source, com.hyphenate.easeui.R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // Debounced, so a fast double tap on back or confirm reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, com.ralnoria.common.R.id.tv_right, "field 'tvRight' and method 'onClick'");
    target.tvRight = Utils.castView(view, com.ralnoria.common.R.id.tv_right, "field 'tvRight'", TextView.class);
    tvRightView = view;
    // Same handler as the back button; both clicks end in one onClick, which tells them apart by
    // view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    GroupPickContactsActivity target = this.target;
    // Guards against a second unbind, which would otherwise hit the nulled view references below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitleName = null;
    target.tvRight = null;
    target.rvList = null;

    // Detaching the listeners releases the anonymous classes that hold the activity through
    // target.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvRightView.setOnClickListener(null);
    tvRightView = null;
  }
}
