// Stand-in for the Bing Maps SDK (com.microsoft.maps): how the map is rendered (this stand-in draws the same way for both).
package com.microsoft.maps;

public enum MapRenderMode {
    VECTOR,
    RASTER
}
