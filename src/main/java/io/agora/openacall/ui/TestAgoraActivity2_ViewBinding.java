/*
 * Binds TestAgoraActivity2's back button, title and message field from the given root view, and
 * routes back-button clicks through a debouncing listener to onClick(). unbind() clears the three
 * fields and detaches the listener. A second unbind() throws.
 */
package io.agora.openacall.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvalin.ultraslope.R;

public class TestAgoraActivity2_ViewBinding implements Unbinder {
  private TestAgoraActivity2 target;

  private View ivBackClickView;

  public TestAgoraActivity2_ViewBinding(TestAgoraActivity2 target) {
    // Uses the window's decor view as the root, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public TestAgoraActivity2_ViewBinding(final TestAgoraActivity2 target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing; the description text names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    // Kept so unbind() can remove the listener later.
    ivBackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.tvTitleName = Utils.findRequiredViewAsType(source, com.hyphenate.easeui.R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.mMessageList = Utils.findRequiredViewAsType(source, R.id.msg_list, "field 'mMessageList'", EditText.class);
  }

  @Override
  public void unbind() {
    TestAgoraActivity2 target = this.target;
    // Clearing target first makes a repeated unbind() fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitleName = null;
    target.mMessageList = null;

    // Detaching the listener stops later clicks from calling into the unbound activity.
    ivBackClickView.setOnClickListener(null);
    ivBackClickView = null;
  }
}
