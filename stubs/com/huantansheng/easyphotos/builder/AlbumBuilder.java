// Stand-in for the EasyPhotos library (com.huantansheng.easyphotos): opens the album and hands the picked picture
// to the callback. This stand-in picks one picture per start and does not crop.
package com.huantansheng.easyphotos.builder;

import androidx.fragment.app.FragmentActivity;

import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.engine.ImageEngine;
import com.huantansheng.easyphotos.setting.Setting;
import com.huantansheng.easyphotos.utils.result.HolderFragment;

public class AlbumBuilder {
    private final FragmentActivity activity;

    public AlbumBuilder(FragmentActivity activity, ImageEngine imageEngine) {
        this.activity = activity;
        Setting.imageEngine = imageEngine;
    }

    /** Cropping is not offered by this stand-in. */
    public AlbumBuilder isCrop(boolean crop) {
        return this;
    }

    public AlbumBuilder setFreeStyleCropEnabled(boolean freeStyle) {
        return this;
    }

    /** A single tap always returns at once in this stand-in. */
    public AlbumBuilder enableSingleCheckedBack(boolean singleCheckedBack) {
        return this;
    }

    public void start(SelectCallback callback) {
        HolderFragment.get(activity).startAlbum(callback);
    }
}
