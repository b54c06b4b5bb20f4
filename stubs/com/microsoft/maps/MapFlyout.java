// Stand-in for the Bing Maps SDK (com.microsoft.maps): a popup above a MapIcon; its view comes from the CustomViewAdapter
// (or is a plain text view with the icon's title).
package com.microsoft.maps;

import android.view.View;

public class MapFlyout {
    private CustomViewAdapter customViewAdapter;
    MapIcon icon;

    public interface CustomViewAdapter {
        View getFlyoutView(MapElement element);
    }

    public MapFlyout() {
    }

    public void setCustomViewAdapter(CustomViewAdapter adapter) {
        this.customViewAdapter = adapter;
    }

    public CustomViewAdapter getCustomViewAdapter() {
        return customViewAdapter;
    }

    /** Shows the flyout over its icon; does nothing until the icon is on a map. */
    public void show() {
        MapView mapView = icon == null ? null : icon.getMapView();
        if (mapView != null) {
            mapView.showFlyout(this);
        }
    }

    public void hide() {
        MapView mapView = icon == null ? null : icon.getMapView();
        if (mapView != null) {
            mapView.hideFlyout(this);
        }
    }

    public boolean isShowing() {
        MapView mapView = icon == null ? null : icon.getMapView();
        return mapView != null && mapView.shownFlyout == this;
    }
}
