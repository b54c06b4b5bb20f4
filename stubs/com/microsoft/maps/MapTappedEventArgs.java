// Stand-in for the Bing Maps SDK (com.microsoft.maps): a tap on the map: the screen point and its map location.
package com.microsoft.maps;

import android.graphics.Point;

public class MapTappedEventArgs {
    public final Point position;
    public final Geopoint location;

    public MapTappedEventArgs(Point position, Geopoint location) {
        this.position = position;
        this.location = location;
    }
}
