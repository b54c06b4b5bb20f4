/*
 * Forwards screen size and dp conversion to DisplayUtil, and hides the soft keyboard for an
 * activity.
 */
package com.ralnoria.common.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return DisplayUtil.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return DisplayUtil.getScreenHeight(context);
    }

    /**
     * The int dp value is widened to float, so rounding is the same as in DisplayUtil.dip2px.
     */
    public static int dip2px(Context context, int dpValue) {
        return DisplayUtil.dip2px(context, dpValue);
    }

    public static void hideSoftInputMethod(Activity activity) {
        View view = activity.getCurrentFocus();
        // With nothing focused, the decor view's window token is used, so the keyboard is still
        // dismissed from the activity's window.
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
