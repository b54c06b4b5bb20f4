// Stand-in for the EasyPhotos library (com.huantansheng.easyphotos): the album settings shared with its screen.
package com.huantansheng.easyphotos.setting;

import com.huantansheng.easyphotos.engine.ImageEngine;

public class Setting {
    public static ImageEngine imageEngine;
}
