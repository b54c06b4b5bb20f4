// Stand-in for the Bing Maps SDK (com.microsoft.maps): told when an element of a MapElementLayer is tapped; return true when handled (then no flyout shows).
package com.microsoft.maps;

public interface OnMapElementTappedListener {
    boolean onMapElementTapped(MapElementTappedEventArgs e);
}
