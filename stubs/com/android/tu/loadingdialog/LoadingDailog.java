// Stand-in for the ForgetAll LoadingDialog library: the plain Dialog that MyLoadingDailog builds on
// (its content, the dialog_loading layout with tipTextView, is set by the subclass's Builder).
package com.android.tu.loadingdialog;

import android.app.Dialog;
import android.content.Context;

public class LoadingDailog extends Dialog {

    public LoadingDailog(Context context) {
        super(context);
    }

    public LoadingDailog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
