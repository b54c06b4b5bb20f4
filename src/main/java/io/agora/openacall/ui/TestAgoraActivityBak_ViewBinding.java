/*
 * Connects the activity's back icon, title and message views to its fields and routes back-icon
 * clicks to onClick. unbind reverses this and may run only once.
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

public class TestAgoraActivityBak_ViewBinding implements Unbinder {
  private TestAgoraActivityBak target;

  private View ivBackView;

  public TestAgoraActivityBak_ViewBinding(TestAgoraActivityBak target) {
    // Without an explicit root, views are looked up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public TestAgoraActivityBak_ViewBinding(final TestAgoraActivityBak target, View source) {
    this.target = target;

    View view;
    // Fails at construction if the layout lacks the id, instead of leaving the field null.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener drops rapid repeat taps. The view is kept in ivBackView so unbind
    // can detach the listener.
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
    TestAgoraActivityBak target = this.target;
    // A second unbind throws, because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitleName = null;
    target.mMessageList = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
