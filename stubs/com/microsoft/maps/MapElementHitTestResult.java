// Stand-in for the Bing Maps SDK (com.microsoft.maps): the result of MapView.findAllMapElementsAtOffset; only user-added elements exist in this stand-in.
package com.microsoft.maps;

import java.util.List;

public class MapElementHitTestResult {
    /** Elements added by the app at the point, topmost first. */
    public final List<MapElement> userElementResults;

    MapElementHitTestResult(List<MapElement> userElementResults) {
        this.userElementResults = userElementResults;
    }
}
