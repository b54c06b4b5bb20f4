// Stand-in for the Bing Maps SDK (com.microsoft.maps): a layer of MapElements with its own tap listeners.
package com.microsoft.maps;

import java.util.ArrayList;
import java.util.List;

public class MapElementLayer extends MapLayer {
    private final MapElementCollection elements = new MapElementCollection(this);
    final List<OnMapElementTappedListener> tappedListeners = new ArrayList<>();

    public MapElementCollection getElements() {
        return elements;
    }

    public void addOnMapElementTappedListener(OnMapElementTappedListener listener) {
        if (listener != null && !tappedListeners.contains(listener)) {
            tappedListeners.add(listener);
        }
    }

    public void removeOnMapElementTappedListener(OnMapElementTappedListener listener) {
        tappedListeners.remove(listener);
    }
}
