// Stand-in for the Bing Maps SDK (com.microsoft.maps): the map renderer is not rebuilt. This view keeps the layers,
// icons, flyouts and camera (centre and zoom), draws each visible MapIcon as a circle (or its image) with its title at
// a point worked out by a linear projection around the camera centre (256 * 2^zoom pixels per 360 degrees), and
// hands taps to the layers' OnMapElementTappedListeners (element under the finger) or to the OnMapTappedListeners.
package com.microsoft.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MapView extends FrameLayout {
    private static final double MIN_ZOOM = 1;
    private static final double MAX_ZOOM = 20;

    private final MapLayerCollection layers = new MapLayerCollection(this);
    private final List<OnMapTappedListener> mapTappedListeners = new ArrayList<>();
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final int touchSlop;

    private String credentialsKey;
    private Geopoint center = new Geopoint(0, 0);
    private double zoomLevel = MIN_ZOOM;
    MapFlyout shownFlyout;
    private View shownFlyoutView;
    private float downX;
    private float downY;

    public MapView(Context context) {
        this(context, (AttributeSet) null);
    }

    public MapView(Context context, MapRenderMode renderMode) {
        this(context, null, renderMode);
    }

    public MapView(Context context, AttributeSet attrs, MapRenderMode renderMode) {
        this(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setWillNotDraw(false);
        setClickable(true);
        density = context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        markerPaint.setColor(Color.rgb(0x1e, 0x88, 0xe5));
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * The key is only stored in this stub; the real Bing Maps MapView uses it to authenticate its
     * requests to the map service.
     */
    public void setCredentialsKey(String credentialsKey) {
        this.credentialsKey = credentialsKey;
    }

    public String getCredentialsKey() {
        return credentialsKey;
    }

    public MapLayerCollection getLayers() {
        return layers;
    }

    /** Moves the camera at once, whatever the animation kind. */
    public void setScene(MapScene scene, MapAnimationKind animationKind) {
        if (scene == null) {
            return;
        }
        if (scene.location != null) {
            center = scene.location;
        }
        if (!Double.isNaN(scene.zoomLevel)) {
            zoomLevel = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, scene.zoomLevel));
        }
        refresh();
    }

    public Geopoint getCenter() {
        return center;
    }

    public double getZoomLevel() {
        return zoomLevel;
    }

    public void addOnMapTappedListener(OnMapTappedListener listener) {
        if (listener != null && !mapTappedListeners.contains(listener)) {
            mapTappedListeners.add(listener);
        }
    }

    public void removeOnMapTappedListener(OnMapTappedListener listener) {
        mapTappedListeners.remove(listener);
    }

    // Lifecycle calls the SDK needs forwarded from the host; nothing to do here.
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onLowMemory() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    /** The elements under the point, topmost first. */
    public List<MapElement> findMapElementsAtOffset(Point offset) {
        return findAllMapElementsAtOffset(offset).userElementResults;
    }

    public MapElementHitTestResult findAllMapElementsAtOffset(Point offset) {
        List<MapElement> hits = new ArrayList<>();
        List<MapIcon> icons = visibleIcons();
        for (int i = icons.size() - 1; i >= 0; i--) {
            MapIcon icon = icons.get(i);
            PointF p = toScreen(icon.getLocation());
            MapImage image = icon.getImage();
            boolean hit;
            if (image != null && image.bitmap != null) {
                float w = image.bitmap.getWidth();
                float h = image.bitmap.getHeight();
                hit = offset.x >= p.x - w / 2 && offset.x <= p.x + w / 2 && offset.y >= p.y - h && offset.y <= p.y;
            } else {
                float dx = offset.x - p.x;
                float dy = offset.y - p.y;
                float r = hitRadius();
                hit = dx * dx + dy * dy <= r * r;
            }
            if (hit) {
                hits.add(icon);
            }
        }
        return new MapElementHitTestResult(hits);
    }

    private float markerRadius() {
        return 8 * density;
    }

    private float hitRadius() {
        return 20 * density;
    }

    private double pixelsPerDegree() {
        return 256 * Math.pow(2, zoomLevel) / 360.0 * density;
    }

    private PointF toScreen(Geopoint point) {
        double ppd = pixelsPerDegree();
        Geoposition c = center.getPosition();
        Geoposition p = point.getPosition();
        return new PointF((float) (getWidth() / 2.0 + (p.getLongitude() - c.getLongitude()) * ppd),
                (float) (getHeight() / 2.0 - (p.getLatitude() - c.getLatitude()) * ppd));
    }

    private Geopoint toLocation(float x, float y) {
        double ppd = pixelsPerDegree();
        Geoposition c = center.getPosition();
        return new Geopoint(c.getLatitude() - (y - getHeight() / 2.0) / ppd,
                c.getLongitude() + (x - getWidth() / 2.0) / ppd);
    }

    /** Visible icons with a location, in drawing order (layer order, then z-index, then insertion). */
    private List<MapIcon> visibleIcons() {
        List<MapIcon> icons = new ArrayList<>();
        for (MapLayer layer : layers) {
            if (!layer.isVisible() || !(layer instanceof MapElementLayer)) {
                continue;
            }
            List<MapIcon> inLayer = new ArrayList<>();
            for (MapElement element : ((MapElementLayer) layer).getElements()) {
                if (element instanceof MapIcon && element.isVisible() && ((MapIcon) element).getLocation() != null) {
                    inLayer.add((MapIcon) element);
                }
            }
            Collections.sort(inLayer, (a, b) -> Integer.compare(a.getZIndex(), b.getZIndex()));
            icons.addAll(inLayer);
        }
        return icons;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.rgb(0xee, 0xec, 0xe6));
        float r = markerRadius();
        for (MapIcon icon : visibleIcons()) {
            PointF p = toScreen(icon.getLocation());
            MapImage image = icon.getImage();
            float textY;
            if (image != null && image.bitmap != null) {
                Bitmap bitmap = image.bitmap;
                canvas.drawBitmap(bitmap, p.x - bitmap.getWidth() / 2f, p.y - bitmap.getHeight(), null);
                textY = p.y + textPaint.getTextSize();
            } else {
                canvas.drawCircle(p.x, p.y, r, markerPaint);
                canvas.drawCircle(p.x, p.y, r, borderPaint);
                textY = p.y + r + textPaint.getTextSize();
            }
            if (icon.getTitle() != null) {
                canvas.drawText(icon.getTitle(), p.x, textY, textPaint);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        placeFlyout();
    }

    private void placeFlyout() {
        if (shownFlyout == null || shownFlyoutView == null || shownFlyout.icon == null
                || shownFlyout.icon.getLocation() == null) {
            return;
        }
        MapIcon icon = shownFlyout.icon;
        PointF p = toScreen(icon.getLocation());
        MapImage image = icon.getImage();
        float top = image != null && image.bitmap != null ? p.y - image.bitmap.getHeight() : p.y - markerRadius();
        shownFlyoutView.setX(p.x - shownFlyoutView.getWidth() / 2f);
        shownFlyoutView.setY(top - shownFlyoutView.getHeight());
    }

    void refresh() {
        invalidate();
        requestLayout();
    }

    void showFlyout(MapFlyout flyout) {
        if (shownFlyout != null && shownFlyout != flyout) {
            hideFlyout(shownFlyout);
        }
        MapIcon icon = flyout.icon;
        View view = flyout.getCustomViewAdapter() != null ? flyout.getCustomViewAdapter().getFlyoutView(icon) : null;
        if (view == null) {
            TextView text = new TextView(getContext());
            text.setText(icon.getTitle());
            text.setBackgroundColor(Color.WHITE);
            int pad = (int) (8 * density);
            text.setPadding(pad, pad, pad, pad);
            view = text;
        }
        if (view != shownFlyoutView) {
            removeFlyoutView();
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            shownFlyoutView = view;
        }
        shownFlyout = flyout;
        refresh();
    }

    void hideFlyout(MapFlyout flyout) {
        if (shownFlyout != flyout) {
            return;
        }
        removeFlyoutView();
        shownFlyout = null;
        refresh();
    }

    void hideFlyoutOf(MapLayer layer) {
        if (shownFlyout != null && shownFlyout.icon != null && shownFlyout.icon.layer == layer) {
            hideFlyout(shownFlyout);
        }
    }

    private void removeFlyoutView() {
        if (shownFlyoutView != null) {
            removeView(shownFlyoutView);
            shownFlyoutView = null;
        }
    }

    /**
     * Only taps are handled in this stub: drags and pinches never move or zoom the camera, unlike
     * the real map, which pans and zooms with these gestures.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getX() - downX) <= touchSlop && Math.abs(event.getY() - downY) <= touchSlop) {
                    performClick();
                    onTap(new Point((int) event.getX(), (int) event.getY()));
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * A tap on elements goes to the listeners of the topmost element's layer; when none handles it
     * and that element is an icon with a flyout, the flyout shows. A tap elsewhere hides the shown
     * flyout and goes to the map's tap listeners.
     */
    private void onTap(Point point) {
        Geopoint location = toLocation(point.x, point.y);
        List<MapElement> hits = findMapElementsAtOffset(point);
        if (hits != null && !hits.isEmpty()) {
            MapElement top = hits.get(0);
            boolean handled = false;
            if (top.layer != null) {
                MapElementTappedEventArgs args = new MapElementTappedEventArgs(point, location, hits);
                for (OnMapElementTappedListener listener : new ArrayList<>(top.layer.tappedListeners)) {
                    handled |= listener.onMapElementTapped(args);
                }
            }
            if (!handled && top instanceof MapIcon && ((MapIcon) top).getFlyout() != null) {
                ((MapIcon) top).getFlyout().show();
            }
            return;
        }
        if (shownFlyout != null) {
            hideFlyout(shownFlyout);
        }
        MapTappedEventArgs args = new MapTappedEventArgs(point, location);
        for (OnMapTappedListener listener : new ArrayList<>(mapTappedListeners)) {
            if (listener.onMapTapped(args)) {
                break;
            }
        }
    }
}
