// Stand-in for the Bing Maps SDK (com.microsoft.maps): a tap on map elements: the screen point, its map location and the elements there (topmost first).
package com.microsoft.maps;

import android.graphics.Point;

import java.util.List;

public class MapElementTappedEventArgs {
    public final Point position;
    public final Geopoint location;
    public final List<MapElement> mapElements;

    public MapElementTappedEventArgs(Point position, Geopoint location, List<MapElement> mapElements) {
        this.position = position;
        this.location = location;
        this.mapElements = mapElements;
    }
}
