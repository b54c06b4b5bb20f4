// Stand-in for the EaseIMKit (EaseUI) library: com.hyphenate.easeui.widget.EaseSidebar,
// a vertical A-Z (+"#") index bar that reports the touched letter to a listener.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

public class EaseSidebar extends View {
    private static final String[] SECTIONS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint;
    private OnTouchEventListener listener;

    public EaseSidebar(Context context) {
        this(context, null);
    }

    public EaseSidebar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EaseSidebar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnTouchEventListener(OnTouchEventListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = (float) getHeight() / SECTIONS.length;
        if (itemHeight <= 0) {
            return;
        }
        float x = getWidth() / 2f;
        float textOffset = (paint.descent() + paint.ascent()) / 2;
        for (int i = 0; i < SECTIONS.length; i++) {
            canvas.drawText(SECTIONS[i], x, itemHeight * i + itemHeight / 2 - textOffset, paint);
        }
    }

    /** The letter under the given y position, clamped to the first and last letter. */
    private String sectionForY(float y) {
        int height = getHeight();
        int index = height <= 0 ? 0 : (int) (y / ((float) height / SECTIONS.length));
        if (index < 0) {
            index = 0;
        } else if (index >= SECTIONS.length) {
            index = SECTIONS.length - 1;
        }
        return SECTIONS[index];
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                if (listener != null) {
                    listener.onActionDown(event, sectionForY(event.getY()));
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (listener != null) {
                    listener.onActionMove(event, sectionForY(event.getY()));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                if (listener != null) {
                    listener.onActionUp(event);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public interface OnTouchEventListener {
        void onActionDown(MotionEvent event, String letter);

        void onActionMove(MotionEvent event, String letter);

        void onActionUp(MotionEvent event);
    }
}
