// Stand-in for the Bing Maps SDK (com.microsoft.maps): something drawn on the map, held by a MapElementLayer.
package com.microsoft.maps;

/**
 * Holds tag, visibility and z-order; the latter two redraw its layer's map when changed.
 */
public class MapElement {
    private Object tag;
    private boolean visible = true;
    private int zIndex;
    MapElementLayer layer;

    protected MapElement() {
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        changed();
    }

    public int getZIndex() {
        return zIndex;
    }

    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
        changed();
    }

    MapView getMapView() {
        return layer == null ? null : layer.mapView;
    }

    void changed() {
        MapView mapView = getMapView();
        if (mapView != null) {
            mapView.refresh();
        }
    }
}
