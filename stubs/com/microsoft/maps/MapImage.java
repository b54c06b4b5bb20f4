// Stand-in for the Bing Maps SDK (com.microsoft.maps): a picture for a MapIcon.
package com.microsoft.maps;

import android.graphics.Bitmap;

public class MapImage {
    final Bitmap bitmap;

    public MapImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
