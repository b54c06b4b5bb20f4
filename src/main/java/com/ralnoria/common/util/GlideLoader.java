/*
 * Adapts the image picker's ImageLoader interface to the app's own helpers: full and preview
 * images both load through ImageHelper.loadAvatar, and clearing the memory cache calls
 * CleanMessageUtil.clearAllCache with the application context.
 */
package com.ralnoria.common.util;

import android.widget.ImageView;

import com.lcw.library.imagepicker.utils.ImageLoader;
import com.ralnoria.common.base.BaseApplication;
import com.ralnoria.common.util.glide.CleanMessageUtil;
import com.ralnoria.common.widget.ImageHelper;

public class GlideLoader  implements ImageLoader {
    @Override
    public void loadImage(ImageView imageView, String imagePath) {
        ImageHelper.loadAvatar(imageView, imagePath);
    }

    @Override
    public void loadPreImage(ImageView imageView, String imagePath) {
        ImageHelper.loadAvatar(imageView, imagePath);
    }

    @Override
    public void clearMemoryCache() {
        CleanMessageUtil.clearAllCache(BaseApplication.getAppContext());
    }
}
