/*
 * Reads and writes string values in one private SharedPreferences file through a singleton created
 * when the class loads. Each call fetches the file from the Context it is given.
 */
package com.ralnoria.common.widget;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesHelper {
	public static final String DEFAULT_FILE_NAME = "preferences";
	public static final String KEY_TOKEN = "token";

	private static PreferencesHelper ourInstance = new PreferencesHelper();

	public static synchronized PreferencesHelper getInstance() {
		return ourInstance;
	}

	private PreferencesHelper() {
	}

	public String getString(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences(DEFAULT_FILE_NAME, Context.MODE_PRIVATE);
		// A missing key returns an empty string rather than null.
		return sp.getString(key, "");
	}

	public void setString(Context context, String key, String data) {
		SharedPreferences sp = context.getSharedPreferences(DEFAULT_FILE_NAME, Context.MODE_PRIVATE);
		// apply() updates the in-memory values at once and writes to disk in the background, so no
		// success result is returned.
		sp.edit().putString(key, data).apply();
	}

	public void remove(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences(DEFAULT_FILE_NAME, Context.MODE_PRIVATE);
		// Removing a key that is not stored leaves the file unchanged.
		sp.edit().remove(key).apply();
	}
}
