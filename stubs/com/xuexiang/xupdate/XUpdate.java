// Stand-in for the XUpdate library (com.xuexiang.xupdate): global settings plus the entry point for an update
// prompt (newBuild). Version checking against an update URL is not part of this stand-in; the app gives the
// UpdateEntity itself.
package com.xuexiang.xupdate;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.xuexiang.xupdate.entity.UpdateError;
import com.xuexiang.xupdate.listener.OnUpdateFailureListener;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Global update settings. In XUpdate, isWifiOnly, isGet, isAutoMode, supportSilentInstall and
 * param shape the version check and the install. This stub stores them but reads none of them,
 * apart from logging the params in init.
 */
public class XUpdate {
    static final String TAG = "XUpdate";
    private static final XUpdate INSTANCE = new XUpdate();

    Application application;
    boolean debug;
    boolean wifiOnly = true;
    boolean isGet = true;
    boolean autoMode;
    boolean silentInstall;
    final Map<String, Object> params = new LinkedHashMap<>();
    OnUpdateFailureListener failureListener;
    IUpdateHttpService httpService;

    private XUpdate() {
    }

    public static XUpdate get() {
        return INSTANCE;
    }

    public static UpdateManager.Builder newBuild(Context context) {
        return new UpdateManager.Builder(context);
    }

    public XUpdate debug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public XUpdate isWifiOnly(boolean wifiOnly) {
        this.wifiOnly = wifiOnly;
        return this;
    }

    public XUpdate isGet(boolean isGet) {
        this.isGet = isGet;
        return this;
    }

    public XUpdate isAutoMode(boolean autoMode) {
        this.autoMode = autoMode;
        return this;
    }

    /** A parameter sent with every update request. */
    public XUpdate param(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public XUpdate setOnUpdateFailureListener(OnUpdateFailureListener listener) {
        this.failureListener = listener;
        return this;
    }

    public XUpdate supportSilentInstall(boolean silentInstall) {
        this.silentInstall = silentInstall;
        return this;
    }

    public XUpdate setIUpdateHttpService(IUpdateHttpService service) {
        this.httpService = service;
        return this;
    }

    public void init(Application application) {
        this.application = application;
        log("init, params=" + params);
    }

    void log(String msg) {
        if (debug) {
            Log.d(TAG, msg);
        }
    }

    void onFailure(UpdateError error) {
        Log.e(TAG, "update failed: " + error.getCode() + " " + error.getMessage(), error.getCause());
        if (failureListener != null) {
            failureListener.onFailure(error);
        }
    }
}
