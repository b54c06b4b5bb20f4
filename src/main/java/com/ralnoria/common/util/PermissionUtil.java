package com.ralnoria.common.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runtime and overlay permission helpers. The "should" checks read the denial flags that the
 * screens store through PreferenceManager: once the user has denied, the app sends them to the
 * system settings instead of asking again.
 */
public class PermissionUtil {
    public static final int REQUEST_LOCATION = 111;
    public static final int REQUEST_ALBUM = 112;
    public static final int REQUEST_FLOAT = 103;

    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    private static String storagePermission() {
        return Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    private static boolean granted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean checkLocation(Context context) {
        return granted(context, Manifest.permission.ACCESS_FINE_LOCATION) || granted(context, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public static boolean checkShouldLoacation() {
        return !PreferenceManager.getInstance().getBoolean("KEY_LOCATION_DENIED");
    }

    public static void requestLoacation(Activity activity) {
        ActivityCompat.requestPermissions(activity, LOCATION, REQUEST_LOCATION);
    }

    public static boolean checkFloatPermission(Context context) {
        return Settings.canDrawOverlays(context);
    }

    /**
     * Opens the system overlay setting; the answer comes back in onActivityResult with 103.
     */
    public static void requestFloatPermission(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, REQUEST_FLOAT);
    }

    public static boolean checkAlbumPermission(Context context) {
        return granted(context, storagePermission()) && granted(context, Manifest.permission.CAMERA);
    }

    public static boolean checkShouldAlbum() {
        PreferenceManager pm = PreferenceManager.getInstance();
        return !pm.getBoolean("KEY_ALBUM_DENIED") && !pm.getBoolean("KEY_STORAGE_DENIED") && !pm.getBoolean("KEY_CAMERA_DENIED");
    }

    /**
     * Request code 112; the order is storage, write storage, camera.
     */
    public static void requestAlbumPermission(Activity activity) {
        ActivityCompat.requestPermissions(activity,
                new String[]{storagePermission(), Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                REQUEST_ALBUM);
    }
}
