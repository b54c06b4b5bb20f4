// Stand-in for the CustomPopwindow library: a builder over android.widget.PopupWindow that shows a
// content view, optionally dims the activity behind it, and measures its size.
package com.example.zhouwei.library;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Unlike the library, this stub has no setView taking a layout id and no setters for an animation
 * style or a dismiss listener.
 */
public class CustomPopWindow {

    private final Context context;
    private View contentView;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean focusable = true;
    private boolean outsideTouchable = true;
    private boolean backgroundDark = false;
    private float bgDarkAlpha = 0.7f;
    private PopupWindow popupWindow;
    private Window dimmedWindow;

    private CustomPopWindow(Context context) {
        this.context = context;
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    /** Measured width of the content, in px. */
    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public CustomPopWindow showAsDropDown(View anchor, int xOff, int yOff) {
        if (popupWindow != null) {
            dim();
            popupWindow.showAsDropDown(anchor, xOff, yOff);
        }
        return this;
    }

    public CustomPopWindow showAsDropDown(View anchor) {
        return showAsDropDown(anchor, 0, 0);
    }

    public CustomPopWindow showAtLocation(View parent, int gravity, int x, int y) {
        if (popupWindow != null) {
            dim();
            popupWindow.showAtLocation(parent, gravity, x, y);
        }
        return this;
    }

    /** Closes the popup (spelled as in the library). */
    public void dissmiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private void dim() {
        if (!backgroundDark || !(context instanceof Activity)) {
            return;
        }
        dimmedWindow = ((Activity) context).getWindow();
        WindowManager.LayoutParams params = dimmedWindow.getAttributes();
        params.alpha = bgDarkAlpha;
        dimmedWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dimmedWindow.setAttributes(params);
    }

    private void undim() {
        if (dimmedWindow == null) {
            return;
        }
        WindowManager.LayoutParams params = dimmedWindow.getAttributes();
        params.alpha = 1.0f;
        dimmedWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dimmedWindow.setAttributes(params);
        dimmedWindow = null;
    }

    private CustomPopWindow build() {
        if (width == ViewGroup.LayoutParams.WRAP_CONTENT || height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        }
        popupWindow = new PopupWindow(contentView, width, height, focusable);
        popupWindow.setOutsideTouchable(outsideTouchable);
        // A background is needed for outside touches and back to close the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOnDismissListener(this::undim);
        if (width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            width = contentView.getMeasuredWidth();
        }
        if (height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            height = contentView.getMeasuredHeight();
        }
        return this;
    }

    public static class PopupWindowBuilder {
        private final CustomPopWindow window;

        public PopupWindowBuilder(Context context) {
            window = new CustomPopWindow(context);
        }

        public PopupWindowBuilder setView(View view) {
            window.contentView = view;
            return this;
        }

        public PopupWindowBuilder size(int width, int height) {
            window.width = width;
            window.height = height;
            return this;
        }

        public PopupWindowBuilder setFocusable(boolean focusable) {
            window.focusable = focusable;
            return this;
        }

        public PopupWindowBuilder setOutsideTouchable(boolean touchable) {
            window.outsideTouchable = touchable;
            return this;
        }

        /** Dims the activity behind the popup while it shows. */
        public PopupWindowBuilder enableBackgroundDark(boolean dark) {
            window.backgroundDark = dark;
            return this;
        }

        /** Window alpha used while dimmed (0..1). */
        public PopupWindowBuilder setBgDarkAlpha(float alpha) {
            window.bgDarkAlpha = alpha;
            return this;
        }

        public CustomPopWindow create() {
            return window.build();
        }
    }
}
