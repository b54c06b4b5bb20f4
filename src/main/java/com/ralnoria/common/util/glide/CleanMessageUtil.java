/*
 * Deletes the app's internal cache directory and, when external storage is mounted, the external
 * cache directory as well. Each tree is walked depth-first, and the root directories themselves
 * are removed too.
 */
package com.ralnoria.common.util.glide;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Clears the app's cache directories.
 */
public class CleanMessageUtil {

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    private static boolean deleteDir(File dir) {
        if (dir == null) {
            return false;
        }
        if (dir.isDirectory()) {
            String[] children = dir.list();
            if (children != null) {
                for (String child : children) {
                    // Stops at the first child that cannot be deleted, which leaves the remaining
                    // children and this directory in place.
                    if (!deleteDir(new File(dir, child))) {
                        return false;
                    }
                }
            }
        }
        // Files are deleted at once; a directory is deleted only after it has been emptied,
        // because File.delete fails on a non-empty directory.
        return dir.delete();
    }
}
