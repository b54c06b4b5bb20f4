/*
 * A Timber tree that, when enabled, appends each logged message with a local timestamp to a text
 * file on external storage named after the app package's last segment. Each call opens the file in
 * append mode, writes one line, flushes and closes it, so no writer is held between calls.
 */
package io.agora.openacall.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.TimeUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import timber.log.Timber;

public class FileLoggingTree extends Timber.Tree {
    private boolean Is_print = false;

    private String packageName;
    private String logFileName;
    private Context mContext;

    public FileLoggingTree(boolean Is_print, Context mContext) {
        this.Is_print = Is_print;
        this.mContext = mContext;

        this.packageName = mContext.getPackageName();
        // Keeps the text after the last dot, e.g. "com.example.app" gives "app"; with no dot
        // lastIndexOf returns -1, so the whole name is used.
        this.logFileName = packageName.substring(packageName.lastIndexOf(".") + 1);
    }

    @Override
    protected void log(final int priority, final String tag, final String message, final Throwable t) {
        // When disabled, every call returns before touching the file.
        if (!Is_print) {
            return;
        }

        String storageDir = "/storage/emulated/0/";
        if(TextUtils.isEmpty(storageDir)) {
            return;
        }

        String path = storageDir + "/" + logFileName + ".txt";
        File file = new File(path);
        Log.v("日志存储路径","file.path:" + file.getAbsolutePath() + ",message:" + message);

        BufferedWriter bw = null;
        try {
            bw =new BufferedWriter(new FileWriter(file, true));
            // Only the message is written; priority, tag and throwable are dropped.
            bw.append(TimeUtils.millis2String(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss") + ": " + message + "\n");
            bw.flush();
        } catch (IOException e) {
            Log.v("dyp","存储文件失败");
            e.printStackTrace();
        }finally {
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
