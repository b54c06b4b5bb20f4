package com.ralnoria.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralnoria.common.base.BaseApplication;
import com.ralnoria.common.widget.PreferencesHelper;

/**
 * App-wide flags, kept in the same preferences file as PreferencesHelper. Needs no context: it
 * uses BaseApplication.getAppContext(), so it works once the Application's onCreate has run.
 */
public class PreferenceManager {
    private static final String KEY_PRIVACY = "key_privacy";
    private static final String KEY_OTA_UPDATED_TIP = "key_ota_updated_tip";
    private static final String KEY_LAST_MSG_DATA = "key_last_msg_data";

    private static final PreferenceManager ourInstance = new PreferenceManager();

    public static PreferenceManager getInstance() {
        return ourInstance;
    }

    private PreferenceManager() {
    }

    private SharedPreferences sp() {
        return BaseApplication.getAppContext().getSharedPreferences(PreferencesHelper.DEFAULT_FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Whether the user agreed to the privacy policy.
     */
    public boolean getPrivacy() {
        return getBoolean(KEY_PRIVACY);
    }

    public void setPrivacy(boolean privacy) {
        setBoolean(KEY_PRIVACY, privacy);
    }

    /**
     * Whether to show the "handset updated" tip; set after a firmware update.
     */
    public boolean isOtaUpdatedTip() {
        return getBoolean(KEY_OTA_UPDATED_TIP);
    }

    public void setOtaUpdatedTip(boolean otaUpdatedTip) {
        setBoolean(KEY_OTA_UPDATED_TIP, otaUpdatedTip);
    }

    /**
     * sendAt of the newest system message the user has seen; "" if none.
     */
    public String getLastMsgData() {
        return sp().getString(KEY_LAST_MSG_DATA, "");
    }

    public void setLastMsgData(String lastMsgData) {
        sp().edit().putString(KEY_LAST_MSG_DATA, lastMsgData).apply();
    }

    public boolean getBoolean(String key) {
        return sp().getBoolean(key, false);
    }

    public void setBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }
}
