/*
 * Keeps one process-wide manager that hands out SQLite databases copied from the APK's assets.
 * initManager must be called before getManager, which otherwise returns null. getDatabase reuses
 * an open handle for the name. Otherwise it copies the asset into the databases folder when no
 * file exists yet, then opens that file read-write and caches the handle.
 */
package com.ixvalin.ultraslope;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Opens SQLite databases shipped in assets. On first use a database is copied into the app's
 * databases folder; opened databases are kept and reused.
 */
public class AssetsDatabaseManager {
    private static AssetsDatabaseManager sInstance;

    private final Context mContext;
    private final Map<String, SQLiteDatabase> mDatabases = new HashMap<>();

    public static synchronized void initManager(Context context) {
        if (sInstance == null) {
            // The application context is kept so the singleton does not hold on to an activity.
            sInstance = new AssetsDatabaseManager(context.getApplicationContext());
        }
    }

    public static synchronized AssetsDatabaseManager getManager() {
        return sInstance;
    }

    private AssetsDatabaseManager(Context context) {
        mContext = context;
    }

    /**
     * Returns the opened database, or null if the asset cannot be copied.
     */
    public synchronized SQLiteDatabase getDatabase(String name) {
        SQLiteDatabase db = mDatabases.get(name);
        if (db != null && db.isOpen()) {
            return db;
        }
        File file = mContext.getDatabasePath(name);
        // An existing file is never overwritten, so a changed asset is not picked up once a copy
        // exists.
        if (!file.exists() && !copyAsset(name, file)) {
            return null;
        }
        db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // Replaces any closed handle cached under the same name.
        mDatabases.put(name, db);
        return db;
    }

    private boolean copyAsset(String name, File target) {
        File dir = target.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return false;
        }
        // Writing to a .tmp file and renaming it means a partial copy never sits at the real path.
        File tmp = new File(target.getPath() + ".tmp");
        try (InputStream in = mContext.getAssets().open(name); OutputStream out = new FileOutputStream(tmp)) {
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at the end of the stream, and the > 0 test ends the loop then.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } catch (Exception e) {
            tmp.delete();
            return false;
        }
        return tmp.renameTo(target);
    }
}
