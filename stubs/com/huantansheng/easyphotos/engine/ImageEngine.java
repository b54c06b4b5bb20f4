// Stand-in for the EasyPhotos library (com.huantansheng.easyphotos): how the album loads its thumbnails.
package com.huantansheng.easyphotos.engine;

import android.content.Context;
import android.widget.ImageView;

public interface ImageEngine {
    /** Loads the image file at path into imageView. */
    void loadPhoto(Context context, String path, ImageView imageView);
}
