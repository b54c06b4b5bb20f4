package com.ralnoria.common.util;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * Screen adaptation: scales the density so that the screen is DESIGN_WIDTH dp wide (or
 * DESIGN_HEIGHT dp high), whatever the device.
 */
public class Desity {
    public static final String WIDTH = "width";
    public static final String HEIGHT = "height";

    private static final float DESIGN_WIDTH = 360f;
    private static final float DESIGN_HEIGHT = 640f;

    private static float appDensity;
    private static float appScaledDensity;
    private static DisplayMetrics appDisplayMetrics;

    /**
     * Records the system density once; it is restored on font-size changes.
     */
    public static void setDensity(final Application application) {
        appDisplayMetrics = application.getResources().getDisplayMetrics();
        if (appDensity == 0) {
            appDensity = appDisplayMetrics.density;
            appScaledDensity = appDisplayMetrics.scaledDensity;
            application.registerComponentCallbacks(new ComponentCallbacks() {
                @Override
                public void onConfigurationChanged(Configuration newConfig) {
                    if (newConfig != null && newConfig.fontScale > 0) {
                        appScaledDensity = application.getResources().getDisplayMetrics().scaledDensity;
                    }
                }

                @Override
                public void onLowMemory() {
                }
            });
        }
    }

    /**
     * Applies the adapted density to the activity. Does nothing before setDensity ran.
     * The last argument is kept for the callers' signature and is not used.
     */
    public static void setOrientation(Activity activity, String orientation, int unused) {
        if (appDisplayMetrics == null || appDensity == 0) {
            return;
        }
        float targetDensity = HEIGHT.equals(orientation)
                ? appDisplayMetrics.heightPixels / DESIGN_HEIGHT
                : appDisplayMetrics.widthPixels / DESIGN_WIDTH;
        float targetScaledDensity = targetDensity * (appScaledDensity / appDensity);
        int targetDensityDpi = (int) (160 * targetDensity);

        appDisplayMetrics.density = targetDensity;
        appDisplayMetrics.scaledDensity = targetScaledDensity;
        appDisplayMetrics.densityDpi = targetDensityDpi;

        DisplayMetrics activityDisplayMetrics = activity.getResources().getDisplayMetrics();
        activityDisplayMetrics.density = targetDensity;
        activityDisplayMetrics.scaledDensity = targetScaledDensity;
        activityDisplayMetrics.densityDpi = targetDensityDpi;
    }
}
