/*
 * Acts as an extra entry beside a letter sidebar by reporting its touches to an
 * EaseSidebar.OnTouchEventListener. On press and move it passes the fixed label "热" as the letter,
 * and on release or cancel it signals the end, so the listener can treat it like one of the
 * sidebar's letters.
 */
package com.ixvalin.ultraslope.biz;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.hyphenate.easeui.widget.EaseSidebar;

public class HotTextView extends TextView {

    /**
     * Set through setListener and may stay null, in which case touches are still consumed but
     * nothing is reported.
     */
    private EaseSidebar.OnTouchEventListener mListener;
    private Context context;

    public HotTextView(Context context) {
        this(context, null);
    }

    public HotTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            {
                if(mListener!=null){
                    mListener.onActionDown(event,"热");
                }
                // Returning true on ACTION_DOWN is what makes this view receive the following MOVE
                // and UP events. Returning false would end the gesture here.
                return true;
            }
            case MotionEvent.ACTION_UP:
            // Cancel is handled like release, so the listener gets its end signal even when the
            // gesture is taken away.
            case MotionEvent.ACTION_CANCEL: {
                if(mListener!=null){
                    mListener.onActionUp(event);
                }
                return true;
            }
            case MotionEvent.ACTION_MOVE:
            {
                if(mListener!=null){
                    mListener.onActionMove(event,"热");
                }
                return true;
            }
            default:
                return super.onTouchEvent(event);
        }

    }


    public void setListener(EaseSidebar.OnTouchEventListener listener){
        this.mListener=listener;
    }
}
