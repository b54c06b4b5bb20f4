/*
 * Draws a pill-shaped track over the padded width and a circle whose diameter is the padded
 * height, and moves the circle between minX and maxX. Touch handling measures horizontal offset
 * from the press point; past 8 pixels the thumb follows the finger from its resting side, and on
 * release the new state depends on whether the thumb centre lies past half the view width. setOn
 * changes state silently, so only touch changes reach the listener.
 */
package com.ralnoria.common.widget.slideunlock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Slide switch: a round thumb in a track. Dragging the thumb past the middle and letting go
 * switches it on (thumb at the end) or off (thumb at the start). A tap does not switch it.
 * Changes are reported to the listener.
 */
public class SlideToggleView extends View {

    public interface SlideToggleListener {
        void onToggle(SlideToggleView view, boolean isOn);
    }

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused by every draw so onDraw allocates nothing.
     */
    private final RectF mRect = new RectF();
    private SlideToggleListener mListener;
    private boolean mOn;
    /**
     * Left edge of the thumb while dragging; -1 when not dragging.
     */
    private float mDragX = -1;
    private float mDownX;
    private boolean mMoved;

    public SlideToggleView(Context context) {
        this(context, null);
    }

    public SlideToggleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTrackPaint.setColor(0x66000000);
        mThumbPaint.setColor(Color.WHITE);
    }

    public void setSlideToggleListener(SlideToggleListener listener) {
        mListener = listener;
    }

    public boolean isOn() {
        return mOn;
    }

    /**
     * Sets the state without calling the listener.
     */
    public void setOn(boolean on) {
        mOn = on;
        mDragX = -1;
        invalidate();
    }

    /**
     * The thumb is as tall as the padded height, which is also the track height; with no room this
     * is 0 or less.
     */
    private float thumbSize() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private float minX() {
        return getPaddingLeft();
    }

    private float maxX() {
        // Rightmost left edge, where the thumb meets the right padding. Example: width 120, no
        // padding, height 40 gives 80.
        return getWidth() - getPaddingRight() - thumbSize();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = thumbSize();
        // Skips drawing before layout or when padding leaves no height.
        if (size <= 0) {
            return;
        }
        mRect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getPaddingTop() + size);
        canvas.drawRoundRect(mRect, size / 2, size / 2, mTrackPaint);
        // A drag position wins over the stored state; otherwise the thumb rests at minX when off
        // and at maxX when on.
        float x = mDragX >= 0 ? mDragX : (mOn ? maxX() : minX());
        canvas.drawCircle(x + size / 2, getPaddingTop() + size / 2, size / 2, mThumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mMoved = false;
                // Keeps a scrolling parent from taking over the gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // An 8-pixel slop tells a drag from a tap; once passed, mMoved stays true for the
                // rest of the gesture.
                if (Math.abs(event.getX() - mDownX) > 8) {
                    mMoved = true;
                }
                if (mMoved) {
                    float start = mOn ? maxX() : minX();
                    // Adds the finger offset to the resting side and clamps it. Example: off, minX
                    // 0, maxX 80, finger moved 50 gives 50; moved 100 gives 80.
                    mDragX = Math.max(minX(), Math.min(maxX(), start + event.getX() - mDownX));
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean on;
                if (mMoved && mDragX >= 0) {
                    // Compares the thumb centre with the view's middle. Example: width 120, height
                    // 40, mDragX 50 gives centre 70, above 60, so on.
                    on = mDragX + thumbSize() / 2 > getWidth() / 2f;
                } else {
                    on = mOn;
                }
                mDragX = -1;
                if (on != mOn) {
                    mOn = on;
                    if (mListener != null) {
                        mListener.onToggle(this, on);
                    }
                } else if (!mMoved && event.getAction() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        // Plain pass-through; onTouchEvent calls it for taps.
        return super.performClick();
    }
}
