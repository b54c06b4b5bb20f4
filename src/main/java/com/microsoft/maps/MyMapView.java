/*
 * Map view subclass whose constructors pass straight through to MapView. Its only change in
 * behaviour is offset hit-testing.
 */
package com.microsoft.maps;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;

import java.util.List;

public class MyMapView extends MapView {
    public MyMapView(Context context) {
        super(context);
    }

    public MyMapView(Context context, MapRenderMode mapRenderMode) {
        super(context, mapRenderMode);
    }

    public MyMapView(Context context, AttributeSet attributeSet, MapRenderMode mapRenderMode) {
        super(context, attributeSet, mapRenderMode);
    }

    public MyMapView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public MyMapView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    public MyMapView(Context context, AttributeSet attributeSet, int i, int i2) {
        super(context, attributeSet, i, i2);
    }

    @Override
    public List<MapElement> findMapElementsAtOffset(Point point) {
        // Runs the full hit test at the screen point and returns only the userElementResults list
        // from it, so callers of findMapElementsAtOffset get user elements alone.
        return super.findAllMapElementsAtOffset(point).userElementResults;
    }
}
