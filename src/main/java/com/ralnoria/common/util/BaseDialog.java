package com.ralnoria.common.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

/**
 * Dialog with a helper to size its window.
 */
public class BaseDialog extends Dialog {

    /**
     * Hides the OnClickListener that Dialog inherits from DialogInterface. Being private, it is
     * not passed on either, so in subclasses the simple name OnClickListener means whatever the
     * subclass's file imports (the subclasses import android.view.View.OnClickListener).
     */
    private interface OnClickListener {
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Sets the window's width and height (pixels, or MATCH_PARENT / WRAP_CONTENT).
     */
    protected void setSize(int width, int height) {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = width;
            lp.height = height;
            window.setAttributes(lp);
        }
    }
}
