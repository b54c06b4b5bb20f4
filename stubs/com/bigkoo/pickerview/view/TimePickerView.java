// Stand-in for the Android-PickerView library: a bottom dialog with a title bar (cancel / title /
// submit) and one NumberPicker per field enabled by setType. Submit reports the picked time
// (hidden fields keep the value of setDate, or now) with the view given to show(View).
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configs.PickerOptions;

import java.util.Calendar;

public class TimePickerView {

    private static final String[] TAGS = {"year", "month", "day", "hour", "min", "sec"};
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final PickerOptions options;
    private final NumberPicker[] pickers = new NumberPicker[6];
    private Dialog dialog;
    private Calendar base;
    private View clickView;

    public TimePickerView(PickerOptions options) {
        this.options = options;
    }

    public void show() {
        show(null);
    }

    /** v comes back in onTimeSelect. */
    public void show(View v) {
        clickView = v;
        if (dialog == null) {
            dialog = createDialog();
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * In this stub, show always builds a Dialog, so after the first show this returns it. The
     * library makes a Dialog only when the picker is set up as a dialog, otherwise attaches its
     * view to the activity's decor view, and in that case this returns null.
     */
    public Dialog getDialog() {
        return dialog;
    }

    private Dialog createDialog() {
        Context context = options.context;
        base = Calendar.getInstance();
        if (options.date != null) {
            base.setTimeInMillis(options.date.getTimeInMillis());
        }

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setBackgroundColor(options.bgColorTitle);
        TextView cancel = text(context, options.textContentCancel, options.textSizeSubmitCancel, options.textColorCancel);
        cancel.setTag("cancel");
        cancel.setOnClickListener(view -> dismiss());
        TextView title = text(context, options.textContentTitle, options.textSizeTitle, options.textColorTitle);
        title.setGravity(Gravity.CENTER);
        TextView submit = text(context, options.textContentConfirm, options.textSizeSubmitCancel, options.textColorConfirm);
        submit.setTag("submit");
        submit.setOnClickListener(view -> submit());
        titleBar.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        titleBar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        titleBar.addView(submit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        wheels.setBackgroundColor(options.bgColorWheel);
        for (int i = 0; i < 6; i++) {
            if (options.type == null || i >= options.type.length || !options.type[i]) {
                continue;
            }
            NumberPicker picker = new NumberPicker(context);
            picker.setTag(TAGS[i]);
            picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, options.textSizeContent,
                    context.getResources().getDisplayMetrics()));
            int value = base.get(FIELDS[i]);
            switch (i) {
                case 0:
                    picker.setMinValue(Math.min(1900, value));
                    picker.setMaxValue(Math.max(2100, value));
                    break;
                case 1:
                    picker.setMinValue(1);
                    picker.setMaxValue(12);
                    value += 1;
                    break;
                case 2:
                    picker.setMinValue(1);
                    picker.setMaxValue(base.getActualMaximum(Calendar.DAY_OF_MONTH));
                    break;
                case 3:
                    picker.setMinValue(0);
                    picker.setMaxValue(23);
                    break;
                default:
                    picker.setMinValue(0);
                    picker.setMaxValue(59);
                    break;
            }
            picker.setValue(value);
            picker.setWrapSelectorWheel(options.cyclic);
            if (i == 0 || i == 1) {
                picker.setOnValueChangedListener((p, oldVal, newVal) -> updateDayRange());
            }
            pickers[i] = picker;
            wheels.addView(picker);
            String label = options.labels != null && i < options.labels.length ? options.labels[i] : null;
            if (label != null && !label.isEmpty()) {
                wheels.addView(text(context, label, options.textSizeContent, options.textColorTitle));
            }
        }
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(root);
        d.setCancelable(true);
        d.setCanceledOnTouchOutside(options.cancelable);
        Window window = d.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return d;
    }

    private TextView text(Context context, String value, int sizeSp, int color) {
        TextView tv = new TextView(context);
        tv.setText(value);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        tv.setTextColor(color);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }

    /** Keeps the day wheel within the length of the picked month. */
    private void updateDayRange() {
        if (pickers[2] == null) {
            return;
        }
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(Calendar.YEAR, pickers[0] != null ? pickers[0].getValue() : base.get(Calendar.YEAR));
        c.set(Calendar.MONTH, pickers[1] != null ? pickers[1].getValue() - 1 : base.get(Calendar.MONTH));
        int max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        int day = Math.min(pickers[2].getValue(), max);
        pickers[2].setMaxValue(max);
        pickers[2].setValue(day);
    }

    private void submit() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(base.getTimeInMillis());
        c.set(Calendar.MILLISECOND, 0);
        // Day last, so a short month does not roll the date over.
        c.set(Calendar.DAY_OF_MONTH, 1);
        for (int i : new int[]{0, 1, 3, 4, 5}) {
            if (pickers[i] != null) {
                c.set(FIELDS[i], i == 1 ? pickers[i].getValue() - 1 : pickers[i].getValue());
            }
        }
        int day = pickers[2] != null ? pickers[2].getValue() : base.get(Calendar.DAY_OF_MONTH);
        c.set(Calendar.DAY_OF_MONTH, Math.min(day, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        if (options.timeSelectListener != null) {
            options.timeSelectListener.onTimeSelect(c.getTime(), clickView);
        }
        dismiss();
    }
}
