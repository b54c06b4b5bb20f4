// Stand-in for the Bing Maps SDK (com.microsoft.maps): told about a tap on the map where there is no element; return true when handled.
package com.microsoft.maps;

public interface OnMapTappedListener {
    boolean onMapTapped(MapTappedEventArgs e);
}
