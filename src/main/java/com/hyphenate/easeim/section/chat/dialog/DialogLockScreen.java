/*
 * Full-screen dialog that covers the whole window, hides the system bars and cannot be dismissed
 * with back or outside taps. onCreate applies the immersive flags, sizes the window, inflates
 * dialog_lock_screen, and then wires a tap on the root layout as the only way to close it.
 */
package com.hyphenate.easeim.section.chat.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralnoria.common.R;
import com.ralnoria.common.util.ClickUtil;

/**
 * 锁屏 弹框
 */
public class DialogLockScreen extends Dialog {

    private ConstraintLayout llMain;

    public DialogLockScreen(Context context) {
        super(context, R.style.DialogView_Full);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status and navigation bars and lays content out beneath them; IMMERSIVE keeps
        // them hidden through user interaction until a system swipe.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        setSize();
        setContentView(com.ixvalin.ultraslope.R.layout.dialog_lock_screen);
        // Back presses and outside taps are ignored, so the click handler below is the only exit.
        setCancelable(false);
        llMain = findViewById(com.ixvalin.ultraslope.R.id.ll_main);
        llMain.setOnClickListener(v -> {
            // Closing depends on ClickUtil.isFastDoubleClick() returning true; a click for which
            // it returns false leaves the dialog showing.
            if (ClickUtil.isFastDoubleClick()) {
                dismiss();
            }
        });
    }


    /**
     * 设置Dialog大小
     */
    private void setSize() {
        Window window = getWindow();
        // getWindow() can return null for a dialog with no window, so sizing is skipped in that
        // case.
        if (window != null) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setGravity(Gravity.CENTER);
            window.setAttributes(lp);
        }
    }
}
