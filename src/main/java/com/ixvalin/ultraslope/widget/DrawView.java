/*
 * Draws a horizontal bar whose filled part grows with a progress fraction, plus a one-pixel-scale
 * outline and a filled half-disc cap on the right. The constructor sets up the three paints once.
 * onDraw recomputes every rectangle from the current size and percent. setProgress is the only way
 * percent changes, and it schedules the redraw.
 */
package com.ixvalin.ultraslope.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.ixvalin.ultraslope.R;

public class DrawView extends View {

    private float percent = 0;
    /**
     * paint fills the progress rectangle and gets its color in onDraw, paint1 strokes the outline,
     * and paint2 fills the right-hand half-disc.
     */
    Paint paint = new Paint(), paint1 = new Paint(), paint2 = new Paint();

    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        paint1.setAntiAlias(true);
        paint1.setStyle(Paint.Style.STROKE);
        paint1.setStrokeWidth(dip2px(1.5f));
        paint1.setColor(getResources().getColor(R.color.black_35));

        paint2.setAntiAlias(true);
        paint2.setStyle(Paint.Style.FILL);
        paint2.setColor(getResources().getColor(R.color.black_35));
        // The text size is scaled against a 720x1080 reference using the smaller axis ratio; a
        // 1080x1920 screen gives ratios 1.5 and 1.78, so the size is round(20 * 1.5) = 30 px.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float scaleWidth = dm.widthPixels / 720f;
        float scaleHeight = dm.heightPixels / 1080f;
        float scale = Math.min(scaleWidth, scaleHeight);
        int with = Math.round(20 * scale);
        paint2.setTextSize(with);
    }

    /**
     * Converts dp to pixels by multiplying by the density and adding 0.5 before the int cast,
     * which rounds to nearest for positive values; 1.5 dp at density 2 gives 3.5, which becomes 3.
     */
    private int dip2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(Color.BLACK);
        RectF rectf, rectf1, rectf2;
        // For example, width 100 px at density 2 gives ow = 96. At percent 0.5 the fill ends at 48
        // - dip2px(2.5) = 48 - 5 = 43 px.
        int ow = getWidth() - dip2px(2);
        int oh = getHeight() - dip2px(1.5f);
        float HengNeedDrawWidth = ow * percent;

        float hengLeft = dip2px(0.5f);
        // Once any progress shows, the fill's left edge moves in from 0.5 dp to 1.5 dp. Above 90%
        // its right edge pulls in 2 dp more, so it stays inside the outline.
        if (percent > 0) hengLeft = hengLeft + dip2px(0.5f) + dip2px(0.5f);
        float hengRight = HengNeedDrawWidth - dip2px(2.5f);
        if (percent > 0.9f)
            hengRight =
                    hengRight - dip2px(0.5f) - dip2px(0.5f) - dip2px(0.5f) - dip2px(0.5f);
        float hengTop = dip2px(0.5f) + dip2px(0.5f) + dip2px(0.5f);
        float hengBottom = oh + dip2px(1.5f) - dip2px(0.5f) - dip2px(0.5f) - dip2px(0.5f);
        rectf = new RectF(hengLeft, hengTop, hengRight, hengBottom);
        // The outline spans the full height, because oh plus 1.5 dp undoes the earlier
        // subtraction. It stops 2.5 dp short of the right edge, leaving room for the cap.
        rectf1 = new RectF(0, 0, ow - dip2px(2.5f), oh + dip2px(1.5f));
        // The cap sits in the last 2 dp and is inset by oh / 5 top and bottom. That is integer
        // division, so a 52 px oh gives 10 px insets.
        rectf2 = new RectF(ow - dip2px(2.5f) + dip2px(0.5f), oh / 5, ow, oh + dip2px(1.5f) - oh / 5);
        // The corner radii are 4 raw pixels, not dp.
        canvas.drawRoundRect(rectf, 4, 4, paint);
        canvas.drawRoundRect(rectf1, 4, 4, paint1);
        // Starting at 270 degrees (straight up) and sweeping 180 degrees clockwise covers the
        // right half of the oval. Because useCenter is true, the result is a filled half-disc.
        canvas.drawArc(rectf2, 270, 180, true, paint2);
    }

    // progress 是一个0-100的数字，表示完成百分比
    public synchronized void setProgress(int progress) {
        percent = (float)(progress / 100.0);
        postInvalidate();
    }
}
