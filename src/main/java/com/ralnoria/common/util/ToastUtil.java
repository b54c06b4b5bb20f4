/*
 * Shows short custom toasts built from the view_toast_my layout, either centered or near the
 * bottom of the screen. Each public method creates its own Toast, inflates a fresh layout, writes
 * the message into toast_txt and shows it at once. No state is kept between calls. An empty
 * message is replaced by a fixed fallback text, and the success variant also reveals the
 * iv_success image.
 */
package com.ralnoria.common.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnoria.common.R;

/**
 * toast util 工具类
 *
 */
public class ToastUtil {
    public ToastUtil() {
    }

    /**
     * 中间显示
     *
     * @param txt
     */
    public static void showCenterToast(String txt, Context context) {
        // A new Toast is made on every call, so rapid calls queue separate toasts instead of
        // replacing one.
        Toast toast = new Toast(context);
        // An empty or missing message, as judged by StringUtil.isEmpty, still produces a visible
        // toast with the fallback text.
        if (StringUtil.isEmpty(txt)) {
            txt = "出错了";
        }
        // The layout is inflated with a null parent because the view is handed to the toast, not
        // attached to a layout.
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_toast_my, null);
        TextView toast_txt = linearLayout.findViewById(R.id.toast_txt);
        toast_txt.setText(txt);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(linearLayout);
        toast.show();
    }

    /**
     * 成功
     *
     * @param txt
     */
    public static void showSuccess(String txt, Context context) {
        Toast toast = new Toast(context);
        if (StringUtil.isEmpty(txt)) {
            txt = "操作成功";
        }
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_toast_my, null);
        TextView toast_txt = linearLayout.findViewById(R.id.toast_txt);
        // Only this method makes iv_success visible; the others leave it as the layout declares
        // it.
        ImageView iv_success = linearLayout.findViewById(R.id.iv_success);
        iv_success.setVisibility(View.VISIBLE);
        toast_txt.setText(txt);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(linearLayout);
        toast.show();
    }

    /**
     * 底部显示
     *
     * @param txt
     */
    public static void showBottomToast(String txt, Context context) {
        Toast toast = new Toast(context);
        if (StringUtil.isEmpty(txt)) {
            // The bottom fallback text carries a leading space, unlike the centered one.
            txt = " 出错了";
        }
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_toast_my, null);
        TextView toast_txt = linearLayout.findViewById(R.id.toast_txt);
        toast_txt.setText(txt);
        toast.setDuration(Toast.LENGTH_SHORT);
        // The toast sits at the bottom, lifted by the offset that DisplayUtil.dip2px computes from
        // 20.
        toast.setGravity(Gravity.BOTTOM, 0, DisplayUtil.dip2px(context, 20));
        toast.setView(linearLayout);
        toast.show();
    }

    /**
     * 没网络情况下的toast
     */
    public static void noWifiToast(Context context) {
        // This method takes no message and shows the same fixed text at the center every time.
        Toast toast = new Toast(context);
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_toast_my, null);
        TextView toast_txt = linearLayout.findViewById(R.id.toast_txt);
        toast_txt.setText(" 出错了");
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(linearLayout);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

}
