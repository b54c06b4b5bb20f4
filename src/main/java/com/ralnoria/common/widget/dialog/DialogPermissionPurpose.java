/*
 * Builds its banner in code, a white rounded vertical box with a bold title above smaller grey
 * content text, then reshapes the dialog window into an undimmed, full-width strip pinned to the
 * top. setTitle and setContent only replace the two texts, so they work before or after show.
 */
package com.ralnoria.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnoria.common.util.DisplayUtil;

/**
 * Banner at the top of the screen that says why a permission is being asked for while the
 * system prompt is up. It does not take touches, so the prompt stays usable.
 */
public class DialogPermissionPurpose extends Dialog {
    private final TextView mTitle;
    private final TextView mContent;

    public DialogPermissionPurpose(Context context) {
        super(context);
        // 16 dp converted to pixels for the screen density; half of it spaces the content below
        // the title.
        int pad = DisplayUtil.dip2px(context, 16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(DisplayUtil.dip2px(context, 8));
        root.setBackground(bg);
        mTitle = new TextView(context);
        mTitle.setTextColor(Color.BLACK);
        mTitle.setTextSize(16);
        mTitle.setTypeface(Typeface.DEFAULT_BOLD);
        mContent = new TextView(context);
        mContent.setTextColor(Color.DKGRAY);
        mContent.setTextSize(14);
        mContent.setPadding(0, pad / 2, 0, 0);
        root.addView(mTitle);
        root.addView(mContent);
        setContentView(root);
        // Not cancelable, so Back does not close it; it goes away only when code dismisses or
        // cancels it.
        setCancelable(false);
        Window window = getWindow();
        if (window != null) {
            // A transparent window background lets the rounded corners of the root show instead of
            // the theme's frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // NOT_TOUCHABLE passes every touch on to the windows behind, and NOT_FOCUSABLE leaves
            // key focus with them.
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.TOP;
            window.setAttributes(lp);
        }
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setContent(String content) {
        mContent.setText(content);
    }
}
