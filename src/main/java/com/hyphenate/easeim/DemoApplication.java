package com.hyphenate.easeim;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.ralnoria.common.base.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * IM part of the application. onCreate only keeps the instance and starts tracking activities;
 * the IM SDK is set up in init, which runs after the user has agreed to the privacy terms.
 */
public class DemoApplication extends BaseApplication {
    private static DemoApplication instance;

    private final ActivityLifecycle lifecycleCallbacks = new ActivityLifecycle();

    public static DemoApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Only records which activities exist; needs no consent.
        registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * Runs the common set-up and then the IM SDK set-up. Safe to call again.
     */
    @Override
    public void init() {
        super.init();
        DemoHelper.getInstance().init(this);
    }

    public ActivityLifecycle getLifecycleCallbacks() {
        return lifecycleCallbacks;
    }

    /**
     * Tracks live activities in creation order and how many are started, to tell whether the app
     * is in front and which activity is on top.
     */
    public static class ActivityLifecycle implements Application.ActivityLifecycleCallbacks {
        private final List<Activity> activities = new ArrayList<>();
        private Activity resumed;
        private int startedCount;

        /**
         * True while at least one activity of the app is started (visible).
         */
        public synchronized boolean isFront() {
            return startedCount > 0;
        }

        /**
         * The activity last resumed, or else the newest live one; null when none is alive.
         */
        public synchronized Activity current() {
            if (resumed != null) {
                return resumed;
            }
            return activities.isEmpty() ? null : activities.get(activities.size() - 1);
        }

        /**
         * Live activities, oldest first.
         */
        public synchronized List<Activity> getActivityList() {
            return new ArrayList<>(activities);
        }

        @Override
        public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activities.add(activity);
        }

        @Override
        public synchronized void onActivityStarted(Activity activity) {
            startedCount++;
        }

        @Override
        public synchronized void onActivityResumed(Activity activity) {
            resumed = activity;
        }

        @Override
        public synchronized void onActivityPaused(Activity activity) {
            if (resumed == activity) {
                resumed = null;
            }
        }

        @Override
        public synchronized void onActivityStopped(Activity activity) {
            if (startedCount > 0) {
                startedCount--;
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public synchronized void onActivityDestroyed(Activity activity) {
            activities.remove(activity);
            if (resumed == activity) {
                resumed = null;
            }
        }
    }
}
