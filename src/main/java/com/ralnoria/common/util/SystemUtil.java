package com.ralnoria.common.util;

import android.content.Context;
import android.provider.Settings;

public class SystemUtil {

    /**
     * Apps can no longer read the IMEI, so this is the ANDROID_ID.
     */
    public static String getIMEI(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
