/*
 * Latitude and longitude are carried as text, so the caller picks the number format before setting
 * them; this class converts nothing.
 */
package com.ixvalin.ultraslope.data.request;

/**
 * Body of coords: the current position, as strings.
 */
public class CoordsReq {

    private String latitude;

    private String longitude;

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
