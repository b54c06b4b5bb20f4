/*
 * Wraps Dialog in the DialogView theme with a Builder that gathers a layout, cancel behaviour and
 * window placement, then applies them all in show. The layout is set inside show, so setText works
 * on the dialog that show returns, filling TextViews by view id.
 */
package com.ralnoria.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralnoria.common.R;

/**
 * Dialog showing a layout, built with Builder. setText fills a TextView of that layout.
 */
public class MyAlertDialog extends Dialog {

    /**
     * Private, so dialogs come only from Builder.show.
     */
    private MyAlertDialog(Context context) {
        super(context, R.style.DialogView);
    }

    public void setText(int viewId, CharSequence text) {
        // An id that is not in the layout gives null, and the text is dropped without error.
        TextView view = findViewById(viewId);
        if (view != null) {
            view.setText(text);
        }
    }

    public void setText(int viewId, int stringRes) {
        // Resolves the string resource with the dialog's context and reuses the CharSequence
        // overload, so the same null check applies.
        setText(viewId, getContext().getString(stringRes));
    }

    public static class Builder {
        private final Context mContext;
        private int mLayoutRes;
        /**
         * By default both Back and a touch outside close the dialog, unless the caller turns them
         * off.
         */
        private boolean mCancelable = true;
        private boolean mCanceledOnTouchOutside = true;
        private boolean mFullWidth;
        private boolean mShowInCenter;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setContentView(int layoutRes) {
            mLayoutRes = layoutRes;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            mCanceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        /**
         * The window takes the full screen width.
         */
        public Builder fullWidth() {
            mFullWidth = true;
            return this;
        }

        /**
         * true forces the window to the centre; false keeps the theme's placement.
         */
        public Builder showInCenter(boolean showInCenter) {
            mShowInCenter = showInCenter;
            return this;
        }

        /**
         * Builds the dialog, shows it and returns it, so its views can be reached at once.
         */
        public MyAlertDialog show() {
            MyAlertDialog dialog = new MyAlertDialog(mContext);
            // A layout of 0, meaning setContentView was never called, leaves the dialog without
            // content.
            if (mLayoutRes != 0) {
                dialog.setContentView(mLayoutRes);
            }
            dialog.setCancelable(mCancelable);
            dialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
            // The window is adjusted before show; gravity and width change only when asked,
            // otherwise the DialogView theme decides placement and size.
            Window window = dialog.getWindow();
            if (window != null) {
                if (mShowInCenter) {
                    window.setGravity(Gravity.CENTER);
                }
                if (mFullWidth) {
                    WindowManager.LayoutParams lp = window.getAttributes();
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    window.setAttributes(lp);
                }
            }
            dialog.show();
            return dialog;
        }
    }
}
