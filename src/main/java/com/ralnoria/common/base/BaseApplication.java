/*
 * Application base that stores the application context in a static field during onCreate and
 * applies density. ApiClient is initialised only when init is called.
 */
package com.ralnoria.common.base;

import android.app.Application;
import android.content.Context;

import com.ralnoria.common.data.remote.ApiClient;
import com.ralnoria.common.util.Desity;

public class BaseApplication extends Application {
	private static Context context;

	public BaseApplication() {
	}

	public static boolean isConnectBlue = false;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		Desity.setDensity(this);
	}

	public void init() {
        ApiClient.getInstance().init(this);
	}


	public static Context getAppContext() {
		// Null until onCreate has run.
		return context;
	}
}
