// Stand-in for the Bing Maps SDK (com.microsoft.maps): the layers of a MapView, drawn in order (last on top).
package com.microsoft.maps;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Adding a layer detaches it from its previous map; removing calls hideFlyoutOf on it and redraws.
 * Iterators run over a copy.
 */
public class MapLayerCollection implements Iterable<MapLayer> {
    private final MapView mapView;
    private final List<MapLayer> layers = new ArrayList<>();

    MapLayerCollection(MapView mapView) {
        this.mapView = mapView;
    }

    public void add(MapLayer layer) {
        if (layer == null || layers.contains(layer)) {
            return;
        }
        if (layer.mapView != null) {
            layer.mapView.getLayers().remove(layer);
        }
        layers.add(layer);
        layer.mapView = mapView;
        mapView.refresh();
    }

    public boolean remove(MapLayer layer) {
        if (!layers.remove(layer)) {
            return false;
        }
        mapView.hideFlyoutOf(layer);
        layer.mapView = null;
        mapView.refresh();
        return true;
    }

    public void clear() {
        for (MapLayer layer : new ArrayList<>(layers)) {
            remove(layer);
        }
    }

    public int size() {
        return layers.size();
    }

    public MapLayer get(int index) {
        return layers.get(index);
    }

    @Override
    public Iterator<MapLayer> iterator() {
        return new ArrayList<>(layers).iterator();
    }
}
