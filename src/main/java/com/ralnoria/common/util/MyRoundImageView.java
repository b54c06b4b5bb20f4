/*
 * Clips the image view's normal drawing to a circle. Each onDraw rebuilds a circular path from the
 * current size, clips the canvas to it, lets AppCompatImageView draw, then restores the canvas.
 */
package com.ralnoria.common.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView drawn inside a circle (round avatar).
 */
public class MyRoundImageView extends AppCompatImageView {
    /**
     * One path is reused and reset on each draw, so onDraw does not allocate.
     */
    private final Path mPath = new Path();

    public MyRoundImageView(Context context) {
        super(context);
    }

    public MyRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        mPath.reset();
        // The circle is centred and its radius is half the shorter side, e.g. a 200×120 view gives
        // radius 60 at (100, 60).
        mPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        // save and restore keep the clip from affecting anything drawn after this view's content.
        canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
