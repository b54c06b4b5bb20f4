// Stand-in for the EaseIMKit (EaseUI) library: com.hyphenate.easeui.widget.EaseImageView,
// an avatar ImageView that clips itself to a circle or a rounded rectangle.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class EaseImageView extends AppCompatImageView {
    public static final int SHAPE_NONE = 0;
    public static final int SHAPE_ROUND = 1;
    public static final int SHAPE_RECTANGLE = 2;

    private int shapeType = SHAPE_NONE;
    private float radius;

    public EaseImageView(Context context) {
        this(context, null);
    }

    public EaseImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EaseImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The radius is fixed at 4dp and no XML attributes are read, so the shape stays none until
        // setShapeType is called. EaseIMKit's view reads its shape, radius and border from its own
        // attributes.
        radius = 4 * context.getResources().getDisplayMetrics().density;
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                int w = view.getWidth();
                int h = view.getHeight();
                if (shapeType == SHAPE_ROUND) {
                    int size = Math.min(w, h);
                    int left = (w - size) / 2;
                    int top = (h - size) / 2;
                    outline.setOval(left, top, left + size, top + size);
                } else if (shapeType == SHAPE_RECTANGLE) {
                    outline.setRoundRect(0, 0, w, h, radius);
                } else {
                    outline.setRect(0, 0, w, h);
                }
            }
        });
    }

    /**
     * @param shapeType 0 none, 1 circle, 2 rounded rectangle
     */
    public void setShapeType(int shapeType) {
        this.shapeType = shapeType;
        setClipToOutline(shapeType != SHAPE_NONE);
        invalidateOutline();
    }

}
