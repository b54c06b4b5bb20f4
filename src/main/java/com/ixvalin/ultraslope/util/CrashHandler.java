/*
 * Installs itself as the process-wide uncaught exception handler and remembers the previous one.
 * On a crash it formats the stack trace with a timestamp and the thread name, logs it and appends
 * it to a file named after that timestamp. It then passes the exception on.
 */
package com.ixvalin.ultraslope.util;

import android.content.Context;

import com.ralnoria.common.util.LogUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes uncaught exceptions to a crash file in the log folder, then hands them to the handler
 * that was installed before (normally the system one, which ends the process).
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";
    /**
     * Created eagerly when the class loads; init must still be called to install it.
     */
    private static final CrashHandler ourInstance = new CrashHandler();

    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private Context mContext;

    public static CrashHandler getInstance() {
        return ourInstance;
    }

    private CrashHandler() {
    }

    /**
     * Repeated calls do not store this handler as its own predecessor, which would make
     * uncaughtException call itself.
     */
    public void init(Context context) {
        mContext = context.getApplicationContext();
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current != this) {
            mDefaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            // Any error while saving is swallowed so the previous handler still gets the crash.
            saveCrash(thread, ex);
        } catch (Throwable ignored) {
        }
        // Without a previous handler the method just returns.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    private void saveCrash(Thread thread, Throwable ex) throws Exception {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        ex.printStackTrace(pw);
        pw.flush();
        // The timestamp appears in both the text and the file name. Two crashes in the same second
        // append to one file, since the writer opens in append mode.
        String time = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.CHINA).format(new Date());
        String text = time + " thread=" + thread.getName() + "\n" + sw;
        LogUtils.F(TAG, text);
        File file = LogUtils.makeDIRAndCreateFile(LogUtils.LOG_FILE_PATH + "crash_" + time + ".log");
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(text);
        }
    }
}
