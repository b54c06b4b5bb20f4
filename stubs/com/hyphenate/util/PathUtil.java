// Stand-in for the Hyphenate (Easemob) IM SDK: the SDK's file directories (set up by EMClient.init and login).
package com.hyphenate.util;

import android.content.Context;

import java.io.File;

public class PathUtil {
    private static PathUtil instance;
    private File base;

    public static synchronized PathUtil getInstance() {
        if (instance == null) {
            instance = new PathUtil();
        }
        return instance;
    }

    /** Roots the directories under the app's files dir, one set per user. */
    public synchronized void initDirs(String appKey, String user, Context context) {
        File root = new File(context.getFilesDir(), "hyphenate");
        if (appKey != null && !appKey.isEmpty()) {
            root = new File(root, appKey.replace('#', '_'));
        }
        base = new File(root, user == null || user.isEmpty() ? "common" : user);
    }

    private synchronized File dir(String name) {
        File root = base != null ? base : new File(System.getProperty("java.io.tmpdir"), "hyphenate");
        File d = new File(root, name);
        d.mkdirs();
        return d;
    }

    public File getImagePath() {
        return dir("image");
    }

    public File getVoicePath() {
        return dir("voice");
    }

    public File getFilePath() {
        return dir("file");
    }
}
