/*
 * Draws a rounded gray track with a red fill for a 0-100 value, plus a white "N%" label that
 * follows the fill's end. A worker thread can raise nowNumber by 0.1 every 70 ms until it reaches
 * maxNumber, redrawing after each step. When it gets there it sets stopped and posts a toast.
 * setNowNumber lets callers set the value directly instead.
 */
package com.ixvalin.ultraslope.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

public class JinDuView extends View {
    private int canvasWidth;
    private int canvasHeight;

    private Paint mPaint;

    //当前数量
    private float nowNumber = 0;

    //最大数量
    private int maxNumber = 0;

    /**
     * volatile so the loop's check sees the flag written by stopThread without extra locking.
     */
    private volatile boolean stopped;

    public JinDuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        intoData(100);
    }

    /**
     * Sets the ceiling the worker loop climbs to; the constructor uses 100. Drawing always treats
     * 100 as full width, whatever this value is.
     */
    public void intoData(int metMax) {
        this.maxNumber = metMax;
    }



    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        canvasHeight = getMeasuredHeight();
        canvasWidth = getMeasuredWidth();
        mPaint.setColor(0xffa9a9a9);
        mPaint.setStrokeWidth(canvasWidth);
        canvas.drawRoundRect(0, 0, canvasWidth, canvasHeight, 30, 30, mPaint);
        mPaint.setColor(Color.RED);
        // Below 2.5 the fill also shrinks vertically around the center, to canvasHeight *
        // nowNumber / 2.5 tall. With height 40 and nowNumber 1.25, it runs from y=10 to y=30.
        if (nowNumber >= 2.5) {
            canvas.drawRoundRect(0, 0, canvasWidth / 100.0f * nowNumber, canvasHeight, 30, 30, mPaint);
        } else {
            canvas.drawRoundRect(0, canvasHeight / 2 - canvasHeight / 2 * (nowNumber / 2.5f),
                    canvasWidth / 100.0f * nowNumber,
                    canvasHeight / 2 + canvasHeight / 2 * (nowNumber / 2.5f), 30, 30,
                    mPaint);
        }
        // The cast truncates, so 42.7 shows as "42%".
        String text = (int) nowNumber + "%";
        Rect rect = new Rect();
        mPaint.setTextSize(24);
        mPaint.setColor(Color.WHITE);
        mPaint.getTextBounds(text, 0, text.length(), rect);
        // canvasWidth / 100 is integer division here, unlike the fill. Width 350 gives 3 px per
        // unit, so at 50 the label starts at 150 - 60 = 90. It is never placed left of x=10.
        int offset = (int) (canvasWidth / 100 * nowNumber - 60);
        // The baseline sits half the text height below the middle, which centers the glyphs
        // vertically.
        canvas.drawText(text, offset < 10 ? 10f : offset, getMeasuredHeight() / 2 + rect.height() / 2,
                mPaint);
    }

    private Thread thread = new Thread() {
        @Override
        public void run() {
            while (!stopped) {
                try {
                    if (nowNumber < maxNumber) {
                        // With a 0.1 step every 70 ms, going from 0 to 100 takes about 1000 steps,
                        // or roughly 70 seconds.
                        nowNumber = nowNumber + 0.1f;
                    } else {
                        stopThread();
                    }
                    Thread.sleep(70);
                } catch (InterruptedException e) {
                    // An interrupt is only logged, and the loop continues; only stopped ends it.
                    e.printStackTrace();
                }
                // postInvalidate, because this runs off the UI thread.
                postInvalidate();
            }
        }

    };

    // 结束线程
    private void stopThread() {
        // A Toast needs a Looper, and this runs on the worker thread, so it is shown from the UI
        // thread; the loop then ends.
        post(() -> Toast.makeText(getContext(), "加载完毕", Toast.LENGTH_SHORT).show());
        stopped = true;
    }

    /**
     * The value is used as-is as a percent and can be called from any thread. The worker keeps
     * incrementing from whatever value is set here.
     */
    public void setNowNumber(float nowNumber) {
        this.nowNumber = nowNumber;
        postInvalidate();
    }

}
