package com.ralnoria.common.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work on a background pool or on the main thread.
 */
public class ThreadUtils {

    public interface ThreadTask {
        void doOnThread();
    }

    public interface CallBack {
        void doCallBack();
    }

    public interface UITask {
        void doOnUI();
    }

    private static final ExecutorService IO = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void doOnIOThread(ThreadTask task) {
        IO.execute(task::doOnThread);
    }

    /**
     * Runs the task in the background, then the callback on the main thread.
     */
    public static void doOnIOThread(ThreadTask task, CallBack callBack) {
        IO.execute(() -> {
            task.doOnThread();
            if (callBack != null) {
                MAIN.post(callBack::doCallBack);
            }
        });
    }

    /**
     * Runs at once when already on the main thread, else posts to it.
     */
    public static void doOnUIThread(UITask task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.doOnUI();
        } else {
            MAIN.post(task::doOnUI);
        }
    }
}
