/*
 * Shows a clear icon in the end compound-drawable slot while the field has focus and text, and
 * empties the field when a tap lands on that icon. Focus changes and text edits both call
 * updateClearIcon, which puts the icon into the end slot or takes it out. onTouchEvent tests each
 * tap against the icon's width.
 */
package com.ralnoria.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

/**
 * EditText with a clear button at the end while it has focus and text.
 */
public class ClearEditText extends AppCompatEditText {
    private Drawable mClearDrawable;

    public ClearEditText(Context context) {
        super(context);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Index 2 is the end slot. A drawableEnd set in XML is reused as the clear icon; otherwise
        // the platform close icon is used.
        mClearDrawable = getCompoundDrawablesRelative()[2];
        if (mClearDrawable == null) {
            mClearDrawable = ContextCompat.getDrawable(getContext(), android.R.drawable.ic_menu_close_clear_cancel);
        }
        if (mClearDrawable != null) {
            // The icon's side is 1.2 times the text size, e.g. 40 px text gives 48 px. Bounds must
            // be set here because setCompoundDrawablesRelative uses the drawable's bounds as they
            // stand.
            int size = (int) (getTextSize() * 1.2f);
            mClearDrawable.setBounds(0, 0, size, size);
        }
        // A focus listener set later by other code replaces this one, and the icon would then stop
        // following focus.
        setOnFocusChangeListener((v, hasFocus) -> updateClearIcon());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearIcon();
            }
        });
        // Sets the starting state. While the field has no focus, this hides any drawableEnd from
        // XML at once.
        updateClearIcon();
    }

    private void updateClearIcon() {
        boolean show = hasFocus() && getText() != null && getText().length() > 0;
        Drawable[] d = getCompoundDrawablesRelative();
        // The start, top and bottom drawables are kept as they are; only the end slot changes.
        setCompoundDrawablesRelative(d[0], d[1], show ? mClearDrawable : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Handles the tap only while the icon is showing, that is, while the end slot is not null.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawablesRelative()[2] != null) {
            int width = getCompoundDrawablesRelative()[2].getBounds().width();
            boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
            // The hit area is a strip as wide as the icon beside the padding. With view width 500,
            // end padding 20 and a 48 px icon, taps with x > 432 count in left-to-right layouts;
            // in RTL the strip is at the left edge.
            boolean hit = rtl ? event.getX() < getPaddingLeft() + width
                    : event.getX() > getWidth() - getPaddingEnd() - width;
            if (hit) {
                // Clearing the text fires afterTextChanged, which hides the icon. Returning true
                // skips EditText's own handling of this tap.
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
