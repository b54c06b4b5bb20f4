// Stand-in for the Bing Maps SDK (com.microsoft.maps): the elements of a MapElementLayer.
package com.microsoft.maps;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Adding an element moves it out of any other layer; removing hides an icon's flyout and redraws.
 * Iteration runs over a copy, so removing while iterating works.
 */
public class MapElementCollection implements Iterable<MapElement> {
    private final MapElementLayer layer;
    private final List<MapElement> elements = new ArrayList<>();

    MapElementCollection(MapElementLayer layer) {
        this.layer = layer;
    }

    public void add(MapElement element) {
        if (element == null || elements.contains(element)) {
            return;
        }
        if (element.layer != null) {
            element.layer.getElements().remove(element);
        }
        elements.add(element);
        element.layer = layer;
        element.changed();
    }

    public boolean remove(MapElement element) {
        if (!elements.remove(element)) {
            return false;
        }
        MapView mapView = element.getMapView();
        if (mapView != null && element instanceof MapIcon && ((MapIcon) element).getFlyout() != null) {
            mapView.hideFlyout(((MapIcon) element).getFlyout());
        }
        element.layer = null;
        if (mapView != null) {
            mapView.refresh();
        }
        return true;
    }

    public void clear() {
        for (MapElement element : new ArrayList<>(elements)) {
            remove(element);
        }
    }

    public int size() {
        return elements.size();
    }

    public MapElement get(int index) {
        return elements.get(index);
    }

    public boolean contains(MapElement element) {
        return elements.contains(element);
    }

    @Override
    public Iterator<MapElement> iterator() {
        return new ArrayList<>(elements).iterator();
    }
}
