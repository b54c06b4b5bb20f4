/*
 * Shows a modal confirm-style dialog from static calls: each public overload fills in default
 * button labels from string resources, goes through showData, and ends in createDialog, which
 * builds a DialogView and shows it. The label passed as cancel goes to the cancel view and the one
 * passed as sure goes to the confirm view. An empty label hides that view, which is how one-button
 * dialogs are made. DialogView only stores its arguments in the constructor and binds views in
 * onCreate, so the texts and listeners decide the layout when the dialog is first created.
 */
package com.ralnoria.common.util;

import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnoria.common.R;

public class DialogUtil {
    /**
     * The confirm label goes to the confirm view and cancel is empty, so only one button shows,
     * and clicking it just dismisses.
     */
    public static void showDialog(Context context, String message) {
        showData(context, "", message, null, "", context.getString(R.string.confirm));
    }

    /**
     * Here the confirm label fills the cancel slot and sure is empty, so the single visible button
     * is the cancel view, which only dismisses.
     */
    public static void showDialog(Context context, String title, String message) {
        showData(context, title, message, null, context.getString(R.string.confirm), "");
    }

    /**
     * Same layout as the overload above: sure labels the cancel view and the confirm view is
     * hidden.
     */
    public static void showDialog(Context context, String title, String message, String sure) {
        showData(context, title, message, null, sure, "");
    }

    /**
     * Two buttons, cancel and confirm; onClickListener runs on a confirm click before the dialog
     * dismisses, while cancel only dismisses.
     */
    public static void showDialogWithListener(Context context, String title, String message, OnClickListener onClickListener) {
        showData(context, title, message, onClickListener, context.getString(R.string.cancel), context.getString(R.string.confirm));
    }

    public static void showDialogWithListener(Context context, String message, OnClickListener onClickListener) {
        showData(context, "", message, onClickListener, context.getString(R.string.cancel), context.getString(R.string.confirm));
    }

    /**
     * sure replaces the confirm label; the cancel view keeps its default text and just dismisses.
     */
    public static void showDialogWithListener(Context context, String message, OnClickListener onClickListener, String sure) {
        showData(context, "", message, onClickListener, context.getString(R.string.cancel), sure);
    }

    public static void showDialogWithListener(Context context, String title, String message, OnClickListener onClickListener, String sure) {
        showData(context, title, message, onClickListener, context.getString(R.string.cancel), sure);
    }

    /**
     * Both buttons get callbacks: onClickListener for confirm and onClickCancelListener for
     * cancel, each run before dismiss.
     */
    public static void showDialogWithListener(Context context, String message, OnClickListener onClickListener, OnClickListener onClickCancelListener) {
        showData(context, "", message, onClickListener, onClickCancelListener, context.getString(R.string.cancel), context.getString(R.string.confirm));
    }

    public static void showDialogWithListener(Context context, String title, String message, OnClickListener onClickListener, OnClickListener onClickCancelListener, String sure) {
        showData(context, title, message, onClickListener, onClickCancelListener, context.getString(R.string.cancel), sure);
    }

    /**
     * An empty cancel label hides the cancel view and the divider, leaving one confirm button that
     * only dismisses.
     */
    public static void oneButton(Context context, String title, String message, String sure) {
        showData(context, title, message, null, "", sure);
    }

    /**
     * A single confirm button labelled sure, whose click runs onClickListener and then dismisses.
     */
    public static void oneButtonListener(Context context, String title, String message, OnClickListener onClickListener, String sure) {
        showData(context, title, message, onClickListener, "", sure);
    }

    public static void oneButtonListener(Context context, String title, String message, OnClickListener onClickListener) {
        showData(context, title, message, onClickListener, "", context.getString(R.string.confirm));
    }

    /**
     * A message that StringUtil.isEmpty accepts is passed on as null; DialogView.init hides the
     * message view in either case.
     */
    private static void showData(Context context, String title, String message, OnClickListener onClickListener, String cancel, String sure) {
        if (StringUtil.isEmpty(message)) {
            showDialogWithListenerByCustomView(context, title, null, onClickListener, cancel, sure);
        } else {
            showDialogWithListenerByCustomView(context, title, message, onClickListener, cancel, sure);
        }
    }

    /**
     * Same message handling as the six-argument showData, for the variant that carries a cancel
     * listener.
     */
    private static void showData(Context context, String title, String message, OnClickListener onClickListener, OnClickListener onClickCancelListener, String cancel, String sure) {
        if (StringUtil.isEmpty(message)) {
            showDialogWithListenerByCustomView(context, title, null, onClickListener, onClickCancelListener, cancel, sure);
        } else {
            showDialogWithListenerByCustomView(context, title, message, onClickListener, onClickCancelListener, cancel, sure);

        }
    }

    //使用自定义view绘制dialogView 有事件回调
    private static void showDialogWithListenerByCustomView(Context context, String title, String message, OnClickListener onClickListener, String cancel, String sure) {
        createDialog(context, title, message, onClickListener, cancel, sure);
    }

    //使用自定义view绘制dialogView 有事件回调
    private static void showDialogWithListenerByCustomView(Context context, String title, String message, OnClickListener onClickListener, OnClickListener onClickCancelListener, String cancel, String sure) {
        createDialog(context, title, message, onClickListener, onClickCancelListener, cancel, sure);
    }

    //创建自定义dialogview
    private static void createDialog(Context context, String title, String message, OnClickListener onClickListener, String cancel, String sure) {
        // A new dialog is built on every call and no reference is kept here, so this class offers
        // no way to update or dismiss it later.
        DialogView dialog = new DialogView(context, title, message, onClickListener, cancel, sure);
        dialog.show();
    }

    //创建自定义dialogview
    private static void createDialog(Context context, String title, String message, OnClickListener onClickListener, OnClickListener onClickCancelListener, String cancel, String sure) {
        DialogView dialog = new DialogView(context, title, message, onClickListener, onClickCancelListener, cancel, sure);
        dialog.show();
    }

    /**
     * Dialog built on BaseDialog with the DialogView style; buttonOne is the cancel label and
     * buttonTwo the confirm label.
     */
    public static class DialogView extends BaseDialog {
        private Context context;
        private String message;
        private String title;
        private OnClickListener onClickListener;
        /**
         * Only set by the seven-argument constructor; while it is null the cancel view just
         * dismisses.
         */
        private OnClickListener onCancelClickListener;
        private String buttonOne;
        private String buttonTwo;
        private TextView tvTitle;
        private TextView tvMessage;
        private TextView tvCancel;
        private TextView tvConfirm;
        private View btnLine;

        /**
         * Stores the arguments only; views are looked up later in init, so nothing here touches
         * the layout.
         */
        public DialogView(Context context, String title, String message, OnClickListener onClickListener, String buttonOne, String buttonTwo) {
            super(context, R.style.DialogView);
            this.context = context;
            this.title = title;
            this.message = message;
            this.onClickListener = onClickListener;
            this.buttonOne = buttonOne;
            this.buttonTwo = buttonTwo;
        }

        public DialogView(Context context, String title, String message, OnClickListener onClickListener, OnClickListener onCancelClickListener, String buttonOne, String buttonTwo) {
            super(context, R.style.DialogView);
            this.context = context;
            this.title = title;
            this.message = message;
            this.onClickListener = onClickListener;
            this.onCancelClickListener = onCancelClickListener;
            this.buttonOne = buttonOne;
            this.buttonTwo = buttonTwo;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The layout must be set before init, because init finds its views by id inside it;
            // touches outside the dialog do not close it.
            setContentView(R.layout.dialog_util);
            setCanceledOnTouchOutside(false);
            init();
        }

        private void init() {
            tvTitle = findViewById(R.id.tv_title);
            tvMessage = findViewById(R.id.tv_message);
            tvCancel = findViewById(R.id.tv_dialog_cancel);
            tvConfirm = findViewById(R.id.tv_dialog_confirm);
            btnLine = findViewById(R.id.btn_line);
            // Width is 86% of the screen width truncated to int, e.g. 1080 px gives 928 (from
            // 928.8); height wraps content. The scrolling movement method lets a long message
            // scroll inside its TextView.
            setSize((int) (DisplayUtil.getScreenWidth(context) * 0.86), ViewGroup.LayoutParams.WRAP_CONTENT);
            tvMessage.setMovementMethod(ScrollingMovementMethod.getInstance());

            if (StringUtil.isNotEmpty(title)) {
                tvTitle.setText(title);
            } else {
                tvTitle.setVisibility(View.GONE);
            }


            if (StringUtil.isNotEmpty(message)) {
                tvMessage.setText(message);
            } else {
                tvMessage.setVisibility(View.GONE);
            }

            // An empty cancel label hides the cancel view; otherwise the label is set and the view
            // is made visible explicitly.
            if (StringUtil.isEmpty(buttonOne)) {
                tvCancel.setVisibility(View.GONE);
            } else {
                tvCancel.setText(buttonOne);
                tvCancel.setVisibility(View.VISIBLE);
            }

            //点击事件设置
            if (onCancelClickListener != null) {
                //有监听事件
                tvCancel.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The callback runs before dismiss, so it sees the dialog still showing;
                        // if it throws, dismiss is skipped.
                        onCancelClickListener.onClick(view);
                        dismiss();
                    }
                });
            } else {
                tvCancel.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                    }
                });
            }

            if (StringUtil.isEmpty(buttonTwo)) {
                tvConfirm.setVisibility(View.GONE);
            } else {
                tvConfirm.setText(buttonTwo);
                tvConfirm.setVisibility(View.VISIBLE);
            }

            // The divider between the buttons shows only when both are visible; this check must
            // come after both visibilities are set above.
            if (tvConfirm.getVisibility()==View.GONE || tvCancel.getVisibility()==View.GONE) {
                btnLine.setVisibility(View.GONE);
            } else {
                btnLine.setVisibility(View.VISIBLE);
            }

            if (onClickListener != null) {
                tvConfirm.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Confirm likewise runs the caller's listener first and then dismisses;
                        // without a listener the click only dismisses.
                        onClickListener.onClick(view);
                        dismiss();
                    }
                });
            } else {
                tvConfirm.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                    }
                });
            }
        }

        /**
         * Must be called after the dialog is created, since tvMessage is assigned in init during
         * onCreate; an empty message hides the view and a non-empty one shows it again.
         */
        public void setMessage(final String message) {
            this.message = message;
            if (StringUtil.isNotEmpty(message)) {
                tvMessage.setVisibility(View.VISIBLE);
                tvMessage.setText(this.message);
            } else {
                tvMessage.setVisibility(View.GONE);
            }
        }
    }
}
