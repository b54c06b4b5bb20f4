// Stand-in for the lcw ImagePicker library: the image-loading hook an app supplies to the picker.
package com.lcw.library.imagepicker.utils;

import android.widget.ImageView;


public interface ImageLoader {

    /** Loads a thumbnail in the picker grid. */
    void loadImage(ImageView imageView, String imagePath);

    /** Loads the large preview image. */
    void loadPreImage(ImageView imageView, String imagePath);

    void clearMemoryCache();
}
