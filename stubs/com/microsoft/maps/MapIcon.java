// Stand-in for the Bing Maps SDK (com.microsoft.maps): a pin at a location, drawn as a circle (or its image) with its title; a tap shows its flyout.
package com.microsoft.maps;

public class MapIcon extends MapElement {
    private Geopoint location;
    private String title;
    private MapImage image;
    private MapFlyout flyout;

    public Geopoint getLocation() {
        return location;
    }

    public void setLocation(Geopoint location) {
        this.location = location;
        changed();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        changed();
    }

    public MapImage getImage() {
        return image;
    }

    public void setImage(MapImage image) {
        this.image = image;
        changed();
    }

    public MapFlyout getFlyout() {
        return flyout;
    }

    public void setFlyout(MapFlyout flyout) {
        if (this.flyout != null) {
            this.flyout.hide();
            this.flyout.icon = null;
        }
        this.flyout = flyout;
        if (flyout != null) {
            flyout.icon = this;
        }
    }
}
