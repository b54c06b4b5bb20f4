// Stand-in for the EaseIMKit (EaseUI) library: com.hyphenate.easeui.manager.EaseThreadManager,
// a shared background executor plus a main-thread handler.
package com.hyphenate.easeui.manager;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EaseThreadManager {
    private static volatile EaseThreadManager instance;

    private final ExecutorService ioThreadExecutor;
    private final Handler mainThreadHandler;

    private EaseThreadManager() {
        ioThreadExecutor = Executors.newCachedThreadPool();
        mainThreadHandler = new Handler(Looper.getMainLooper());
    }

    public static EaseThreadManager getInstance() {
        if (instance == null) {
            synchronized (EaseThreadManager.class) {
                if (instance == null) {
                    instance = new EaseThreadManager();
                }
            }
        }
        return instance;
    }

    public void runOnIOThread(Runnable runnable) {
        ioThreadExecutor.execute(runnable);
    }

    public void runOnMainThread(Runnable runnable) {
        mainThreadHandler.post(runnable);
    }

}
