// Stand-in for the org.raphets RoundImageView library: an ImageView clipped to a circle (default),
// a rounded rectangle or an oval, with a border ring whose colour can be changed.
// Optional XML attributes (any namespace, read by name): type = circle|round|oval (or 0|1|2),
// border_width and corner_radius (dimensions), border_color (colour).
package org.raphets.roundimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

public class RoundImageView extends ImageView {

    public static final int TYPE_CIRCLE = 0;
    public static final int TYPE_ROUND = 1;
    public static final int TYPE_OVAL = 2;

    private int type = TYPE_CIRCLE;
    private float borderWidth;
    private int borderColor = Color.TRANSPARENT;
    private float cornerRadius;

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        borderWidth = 2 * density;
        cornerRadius = 10 * density;
        if (attrs != null) {
            readAttributes(attrs);
        }
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    private void readAttributes(AttributeSet attrs) {
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            String value = attrs.getAttributeValue(i);
            int resId = attrs.getAttributeResourceValue(i, 0);
            if (name == null || value == null) {
                continue;
            }
            switch (name) {
                case "type":
                    if (value.equals("round") || value.equals("1")) {
                        type = TYPE_ROUND;
                    } else if (value.equals("oval") || value.equals("2")) {
                        type = TYPE_OVAL;
                    } else {
                        type = TYPE_CIRCLE;
                    }
                    break;
                case "border_width":
                    borderWidth = resId != 0 ? getResources().getDimension(resId) : parseDimension(value, borderWidth);
                    break;
                case "corner_radius":
                    cornerRadius = resId != 0 ? getResources().getDimension(resId) : parseDimension(value, cornerRadius);
                    break;
                case "border_color":
                    if (resId != 0) {
                        borderColor = getContext().getColor(resId);
                    } else {
                        try {
                            borderColor = value.startsWith("#") ? Color.parseColor(value) : (int) Long.parseLong(value);
                        } catch (IllegalArgumentException ignored) {
                            // keeps the default colour
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private float parseDimension(String value, float fallback) {
        String[][] units = {{"dip", "dp"}, {"sp"}, {"px"}};
        int[] kinds = {TypedValue.COMPLEX_UNIT_DIP, TypedValue.COMPLEX_UNIT_SP, TypedValue.COMPLEX_UNIT_PX};
        for (int k = 0; k < units.length; k++) {
            for (String unit : units[k]) {
                if (value.endsWith(unit)) {
                    try {
                        float number = Float.parseFloat(value.substring(0, value.length() - unit.length()));
                        return TypedValue.applyDimension(kinds[k], number, getResources().getDisplayMetrics());
                    } catch (NumberFormatException e) {
                        return fallback;
                    }
                }
            }
        }
        return fallback;
    }

    public void setBorderColor(int color) {
        if (borderColor != color) {
            borderColor = color;
            invalidate();
        }
    }

    public int getBorderColor() {
        return borderColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            super.onDraw(canvas);
            return;
        }
        float half = borderWidth / 2f;
        clipPath.reset();
        switch (type) {
            case TYPE_ROUND:
                rect.set(0, 0, w, h);
                clipPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
                break;
            case TYPE_OVAL:
                rect.set(0, 0, w, h);
                clipPath.addOval(rect, Path.Direction.CW);
                break;
            default:
                clipPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
                break;
        }
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);

        if (borderWidth > 0 && Color.alpha(borderColor) != 0) {
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(borderWidth);
            switch (type) {
                case TYPE_ROUND:
                    rect.set(half, half, w - half, h - half);
                    canvas.drawRoundRect(rect, Math.max(0, cornerRadius - half), Math.max(0, cornerRadius - half), borderPaint);
                    break;
                case TYPE_OVAL:
                    rect.set(half, half, w - half, h - half);
                    canvas.drawOval(rect, borderPaint);
                    break;
                default:
                    canvas.drawCircle(w / 2f, h / 2f, Math.min(w, h) / 2f - half, borderPaint);
                    break;
            }
        }
    }
}
