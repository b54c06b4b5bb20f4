// Stand-in for the Bing Maps SDK (com.microsoft.maps): a layer of the map.
package com.microsoft.maps;

public abstract class MapLayer {
    private boolean visible = true;
    MapView mapView;

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        if (mapView != null) {
            mapView.refresh();
        }
    }
}
