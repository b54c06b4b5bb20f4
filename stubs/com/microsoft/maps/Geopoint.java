// Stand-in for the Bing Maps SDK (com.microsoft.maps): a point on the map.
package com.microsoft.maps;

public class Geopoint {
    private final Geoposition position;

    public Geopoint(double latitude, double longitude) {
        this(new Geoposition(latitude, longitude));
    }

    public Geopoint(double latitude, double longitude, double altitude) {
        this(new Geoposition(latitude, longitude, altitude));
    }

    public Geopoint(Geoposition position) {
        this.position = position;
    }

    public Geoposition getPosition() {
        return position;
    }
}
