/*
 * Binds the group contact management screen's back and right icons, title, search box, clear
 * button, a text view and a layout from a root view into the activity's fields. Taps on the two
 * icons are debounced and sent to the activity's onClick. unbind() works only once: it clears the
 * fields and then removes those two listeners through the views kept here.
 */
package com.hyphenate.easeim.section.contact.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvalin.ultraslope.R;

public class GroupContactManageActivity_ViewBinding implements Unbinder {
  private GroupContactManageActivity target;

  private View ivBackView;

  private View ivRightView;

  public GroupContactManageActivity_ViewBinding(GroupContactManageActivity target) {
    // Searches from the window's decor view, so the activity's layout must already be set, or the
    // required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public GroupContactManageActivity_ViewBinding(final GroupContactManageActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws if iv_back is not under source; the description string only labels that error.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvTitleName = Utils.findRequiredViewAsType(source, com.hyphenate.easeui.R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.tv_empty_content = Utils.findRequiredViewAsType(source, R.id.tv_empty_content, "field 'tv_empty_content'", TextView.class);
    // iv_right is looked up with the common module's id, while iv_back uses the app's id.
    view = Utils.findRequiredView(source, com.ralnoria.common.R.id.iv_right, "field 'ivRight' and method 'onClick'");
    target.ivRight = Utils.castView(view, com.ralnoria.common.R.id.iv_right, "field 'ivRight'", ImageView.class);
    ivRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.query = Utils.findRequiredViewAsType(source, R.id.query, "field 'query'", EditText.class);
    target.searchClear = Utils.findRequiredViewAsType(source, R.id.search_clear, "field 'searchClear'", ImageButton.class);
    target.ll_em = Utils.findRequiredViewAsType(source, R.id.ll_em, "field 'll_em'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    GroupContactManageActivity target = this.target;
    // Clearing target first makes a repeated unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitleName = null;
    target.tv_empty_content = null;
    target.ivRight = null;
    target.query = null;
    target.searchClear = null;
    target.ll_em = null;

    // Done through the held views, because the activity's own fields are already null at this
    // point.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivRightView.setOnClickListener(null);
    ivRightView = null;
  }
}
