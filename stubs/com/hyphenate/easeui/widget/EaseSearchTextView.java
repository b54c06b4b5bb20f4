// Stand-in for the EaseIMKit (EaseUI) library: com.hyphenate.easeui.widget.EaseSearchTextView,
// the tappable search box placed in list headers; it only shows a single-line hint text.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class EaseSearchTextView extends AppCompatTextView {

    public EaseSearchTextView(@NonNull Context context) {
        this(context, null);
    }

    public EaseSearchTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EaseSearchTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSingleLine(true);
        if (attrs == null) {
            setGravity(Gravity.CENTER_VERTICAL);
        }
        setClickable(true);
    }
}
