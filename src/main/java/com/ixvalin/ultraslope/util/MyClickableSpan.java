package com.ixvalin.ultraslope.util;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class MyClickableSpan extends ClickableSpan {

    private String text;

    /**
     * Styles a clickable text span in the fixed colour #FA5252 with no underline; its onClick has
     * no body.
     */
    public MyClickableSpan(String text) {
        this.text = text;
    }


    @Override
    public void updateDrawState(TextPaint ds) {
        // The superclass applies link colour and underline first, and the next two calls override
        // both.
        super.updateDrawState(ds);
        ds.setColor(Color.parseColor("#FA5252"));
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {

    }
}
