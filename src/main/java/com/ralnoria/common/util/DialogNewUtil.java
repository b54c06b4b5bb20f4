/*
 * Shows a confirmation dialog with a cancel area and an optional confirm button, through a set of
 * static helpers. Each public helper fills in defaults (an empty title, the localized cancel and
 * confirm strings, null listeners) and calls one of two showData overloads. These turn an empty
 * message into null and forward through showDialogWithListenerByCustomView and createDialog to a
 * new DialogView, which is shown at once. DialogView keeps its arguments in fields and applies
 * them only when onCreate inflates the layout, hiding an empty title, message or confirm label.
 * The cancel area calls the cancel listener, if one was given, and the confirm button calls the
 * confirm listener; both then dismiss the dialog.
 */
package com.ralnoria.common.util;

import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnoria.common.R;

public class DialogNewUtil {

    /**
     * 用法：
     *
     * DialogNewUtil.oneButton(this,"系统提醒","头像已经被审核过，不能更新头像！","我知道了");
     *
     * 一个按钮，无点击事件，自定义文件
     * @param context
     * @param title 标题
     * @param message 内容
     * @param one_button 按钮名字
     */
    public static void oneButton(Context context, String title, String message, String one_button) {
        // The label is passed as two_button because DialogView puts only buttonTwo on the confirm
        // view; with no listener, clicking it only dismisses.
        showData(context,
                title,
                message,
                null,
                "", one_button
        );
    }

    /**
     * 一个按钮，无点击事件，按钮名字默认确认
     * @param context
     * @param message 内容
     */
    public static void showDialog(Context context, String message) {
        // The empty title hides the title view, and the confirm view shows the localized confirm
        // string and only dismisses.
        showData(context,
                "",
                message,
                null,
                "", context.getString(R.string.confirm)
        );
    }

    /**
     * 无点击事件，不显示确认按钮
     * @param context
     * @param title 标题
     * @param message 内容
     */
    public static void showDialog(Context context, String title, String message) {
        // The confirm string goes into one_button and two_button is empty, so the confirm view is
        // hidden; the dialog still closes through the cancel area, whose visibility init never
        // changes.
        showData(context,
                title,
                message,
                null,
                context.getString(R.string.confirm), ""
        );
    }

    /**
     * 无点击事件，不显示确认按钮
     * @param confrim 按钮名字
     */
    public static void showDialog(Context context, String title, String message, String confrim) {
        // The caller's text goes into one_button while two_button is empty, so as in the
        // three-argument version no confirm view appears.
        showData(context,
                title,
                message,
                null,
                confrim, ""
        );
    }


    /**
     * 用法：
     *
     *             DialogNewUtil.showDialogWithListener(this,
     *                     "温馨提示","确定要解绑蓝牙手表？",
     *                     new View.OnClickListener() {
     *                         @Override
     *                         public void onClick(View v) {
     *
     *                         }
     *                     });
     *
     *  两个按钮，一个是取消，另外一个默认确认
     * @param context
     * @param title
     * @param message
     * @param onClickListener
     */
    public static void showDialogWithListener(Context context,String title, String message, View.OnClickListener onClickListener) {
        // The confirm view shows the localized confirm text; the listener runs first and the
        // dialog dismisses afterwards.
        showData(context,
                title,
                message,
                onClickListener,
                context.getString(R.string.cancel), context.getString(R.string.confirm)
        );
    }

    /**
     * 用法：
     *
     *             DialogNewUtil.showDialogWithListener(this,
     *                     "确定要解绑蓝牙手表？",
     *                     new View.OnClickListener() {
     *                         @Override
     *                         public void onClick(View v) {
     *
     *                         }
     *                     });
     *
     *  两个按钮，一个是取消，另外一个默认确认
     * @param context
     * @param message 显示内容
     * @param onClickListener 确认点击事件
     */
    public static void showDialogWithListener(Context context, String message, View.OnClickListener onClickListener) {
        // The empty title hides the title view; otherwise this matches the overload that takes a
        // title.
        showData(context,
                "",
                message,
                onClickListener,
                context.getString(R.string.cancel), context.getString(R.string.confirm)
        );
    }

    /**
     * 用法：
     *
     *             DialogNewUtil.showDialogWithListener(this,
     *                     "确定要解绑蓝牙手表？",
     *                     new View.OnClickListener() {
     *                         @Override
     *                         public void onClick(View view) {
     *
     *                         }
     *                     },"解除绑定");
     *
     * 两个按钮，一个是取消，另外一个自定义
     * @param context
     * @param message 内容，为空则不显示
     * @param onClickListener 确认点击事件，为空则直接关闭dialog
     * @param two_button 另外一个按钮，为空则只显示一个按钮
     */
    public static void showDialogWithListener(Context context,String message, View.OnClickListener onClickListener, String two_button) {
        // If two_button is empty the confirm view is hidden, and onClickListener can then never be
        // triggered.
        showData(context,
                "",
                message,
                onClickListener,
                context.getString(R.string.cancel), two_button
        );
    }

    /**
     * 用法：
     *
     *             DialogNewUtil.showDialogWithListener(this,
     *                     "温馨提示","确定要解绑蓝牙手表？",
     *                     new View.OnClickListener() {
     *                         @Override
     *                         public void onClick(View v) {
     *
     *                         }
     *                     },"提交");
     *
     * 两个按钮，一个是取消，另外一个是自定义
     * @param context
     * @param title 标题
     * @param message 内容，为空则不显示
     * @param onClickListener 确认点击事件，为空则直接关闭dialog
     * @param two_button 另外一个按钮，为空则只显示一个按钮
     */
    public static void showDialogWithListener(Context context,String title, String message, View.OnClickListener onClickListener, String two_button) {
        showData(context,
                title,
                message,
                onClickListener,
                context.getString(R.string.cancel), two_button
        );
    }

    /**
     * 用法：
     *
     *             DialogNewUtil.showDialogWithListener(this,
     *                     "温馨提示","确定要解绑蓝牙手表？",
     *                     new View.OnClickListener() {
     *                         @Override
     *                         public void onClick(View view) {
     *
     *                         }
     *                     },
     *                     new View.OnClickListener() {
     *                         @Override
     *                         public void onClick(View view) {
     *
     *                         }
     *                     }
     *                     ,"提交");
     *
     * 两个按钮，一个是默认取消，另外一个是自定义
     * @param context
     * @param title 标题
     * @param message 内容
     * @param onClickListener 确认点击事件
     * @param cancelListener 取消点击事件
     * @param two_button 确认按钮名字
     */
    public static void showDialogWithListener(Context context,String title, String message, View.OnClickListener onClickListener,View.OnClickListener cancelListener, String two_button) {
        // This is the only public helper that supplies a cancel listener; every other path leaves
        // onCancelClickListener null, so the cancel area only dismisses.
        showData(context,
                title,
                message,
                onClickListener,
                cancelListener,
                context.getString(R.string.cancel), two_button
        );
    }


    /**
     * 用法：
     *
     *             DialogNewUtil.oneButtonListener(this,
     *                     "温馨提示","确定要解绑蓝牙手表？",
     *                     new View.OnClickListener() {
     *                         @Override
     *                         public void onClick(View view) {
     *
     *                         }
     *                     },"解除绑定");
     *
     *一个按钮事件，自定义
     * @param context
     * @param title 标题，为空则不显示
     * @param message
     * @param onClickListener 监听
     * @param two_button 按钮名字
     */
    public static void oneButtonListener(Context context,String title, String message,View.OnClickListener onClickListener, String two_button) {
        // The confirm view shows two_button and runs the listener; an empty two_button hides it,
        // leaving only the cancel area.
        showData(context,
                title,
                message,
                onClickListener,
                "", two_button
        );
    }

    /**
     * 一个按钮事件，按钮名字默认确认
     *
     * @param context
     * @param title           标题
     * @param message
     * @param onClickListener 监听
     */
    public static void oneButtonListener(Context context, String title, String message, View.OnClickListener onClickListener) {
        // Same as the overload above, with the localized confirm string as the label.
        showData(context,
                title,
                message,
                onClickListener,
                "", context.getString(R.string.confirm)
        );
    }

    /**
     * 内容为空时按 null 传给对话框
     *
     * @param one_button 显示按钮
     */
    private static void showData(Context context, String title, String message, View.OnClickListener onClickListener, String one_button, String two_button) {
        // Only the message is normalized here; an empty title or two_button is passed on as it is
        // and hidden later in DialogView.init.
        if (StringUtil.isEmpty(message)) {
            showDialogWithListenerByCustomView(context,
                    title,
                    null,
                    onClickListener,
                    one_button, two_button

            );
        } else {
            showDialogWithListenerByCustomView(context,
                    title,
                    message,
                    onClickListener,
                    one_button, two_button

            );
        }
    }

    /**
     * 内容为空时按 null 传给对话框
     *
     * @param one_button 显示按钮
     */
    private static void showData(Context context, String title, String message, View.OnClickListener onClickListener, View.OnClickListener onCancelClickListener, String one_button, String two_button) {
        // Same message normalization, for the path that also carries a cancel listener.
        if (StringUtil.isEmpty(message)) {
            showDialogWithListenerByCustomView(context,
                    title,
                    null,
                    onClickListener,
                    onCancelClickListener,
                    one_button, two_button

            );
        } else {
            showDialogWithListenerByCustomView(context,
                    title,
                    message,
                    onClickListener,
                    onCancelClickListener,
                    one_button, two_button

            );
        }
    }


    private static void showDialogWithListenerByCustomView(Context context, String title, String message, View.OnClickListener onClickListener,
                                                           String one_button, String two_button) {
        createDialog(context, title, message, onClickListener, one_button, two_button);
    }

    private static void showDialogWithListenerByCustomView(Context context, String title, String message, View.OnClickListener onClickListener,
                                                           View.OnClickListener onCancelClickListener, String one_button, String two_button) {
        createDialog(context, title, message, onClickListener, onCancelClickListener, one_button, two_button);
    }


    private static void createDialog(Context context, String title, String message, View.OnClickListener onClickListener, String one_button, String two_button) {
        // A new dialog is built on each call and nothing is kept, so two calls in a row stack two
        // dialogs.
        new DialogView(context, title, message, onClickListener, one_button, two_button).show();
    }

    private static void createDialog(Context context, String title, String message, View.OnClickListener onClickListener, View.OnClickListener onCancelClickListener, String one_button, String two_button) {
        new DialogView(context, title, message, onClickListener, onCancelClickListener, one_button, two_button).show();
    }

    /**
     * The views exist only once onCreate has run, so the fields set by the constructors take
     * effect in init, and setMessage needs the dialog to have been created first.
     */
    public static class DialogView extends BaseDialog {
        private TextView tvTitle;
        private TextView tvMessage;
        private LinearLayout tvCancel;
        private TextView tvConfirm;

        private Context context;
        private String title;
        private String buttonOne;
        private String message;
        private View.OnClickListener onClickListener;//确定
        private View.OnClickListener onCancelClickListener;//取消
        private String buttonTwo;

        /**
         * Leaves onCancelClickListener null, so the cancel area only dismisses.
         */
        public DialogView(Context context, String title, String message, View.OnClickListener onClickListener, String one_button, String two_button) {
            super(context, R.style.DialogView);
            this.context = context;
            this.title = title;
            this.message = message;
            this.onClickListener = onClickListener;
            this.buttonOne = one_button;
            this.buttonTwo = two_button;

        }

        public DialogView(Context context, String title, String message, View.OnClickListener onClickListener, View.OnClickListener onCancelClickListener, String one_button, String two_button) {
            super(context, R.style.DialogView);
            this.context = context;
            this.title = title;
            this.message = message;
            this.onClickListener = onClickListener;
            this.onCancelClickListener = onCancelClickListener;
            this.buttonOne = one_button;
            this.buttonTwo = two_button;

        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // setContentView must come before init, because the findViewById lookups there need
            // the inflated layout.
            setContentView(R.layout.dialog_new_util);
            // Taps outside the dialog window do not close it.
            setCanceledOnTouchOutside(false);
            init();
        }

        private void init() {
            tvTitle = findViewById(R.id.tv_title);
            tvMessage = findViewById(R.id.tv_message);
            tvCancel = findViewById(R.id.ll_cancel);
            tvConfirm = findViewById(R.id.tv_dialog_confirm);

            // The width is 86% of the value DisplayUtil.getScreenWidth returns, truncated by the
            // cast; 1080 gives 928.8, which becomes 928. The height wraps the content.
            setSize((int) (DisplayUtil.getScreenWidth(context) * 0.86), ViewGroup.LayoutParams.WRAP_CONTENT);

            // Lets the message scroll inside tvMessage when the text is longer than the space the
            // layout gives the view.
            tvMessage.setMovementMethod(ScrollingMovementMethod.getInstance());
            // An empty title hides the title view entirely instead of leaving a blank line.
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

            //取消
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The optional cancel listener runs before dismiss, and the dialog dismisses
                    // whether or not a listener was given.
                    if (onCancelClickListener != null) {
                        onCancelClickListener.onClick(v);
                    }
                    dismiss();
                }
            });

            // buttonTwo alone decides whether the confirm view is shown and what it says.
            if (StringUtil.isEmpty(buttonTwo)) {
                tvConfirm.setVisibility(View.GONE);
            } else {
                tvConfirm.setText(buttonTwo);
                tvConfirm.setVisibility(View.VISIBLE);
            }

            // Both branches dismiss the dialog; a listener runs before dismiss, while the dialog
            // is still showing.
            if (onClickListener != null) {
                tvConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickListener.onClick(v);
                        dismiss();
                    }
                });
            } else {
                tvConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }
        }


        /**
         * Updates the message on a dialog that has been created, showing or hiding tvMessage to
         * match; tvMessage is assigned only in init, so this needs onCreate to have run.
         */
        public void setMessage(String message) {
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
