// Stand-in for the EasyPhotos library (com.huantansheng.easyphotos): receives the picked pictures. Not called when
// the user leaves the album without picking.
package com.huantansheng.easyphotos.callback;

import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.util.ArrayList;

public abstract class SelectCallback {
    public abstract void onResult(ArrayList<Photo> photos, ArrayList<String> paths, boolean isOriginal);
}
