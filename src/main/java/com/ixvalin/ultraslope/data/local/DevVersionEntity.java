/*
 * Holds a device's model and version string together with server version info, and compares them
 * to decide whether a device update is needed. needUp and getDevCurrVersion both expect the device
 * version as text with one colon, followed by five dot-separated numbers. needUp also expects the
 * server version to have three dot parts. If a string has the wrong shape, the code logs it and
 * falls back to no update or an empty string.
 */
package com.ixvalin.ultraslope.data.local;

import android.text.TextUtils;
import android.util.Log;

import java.util.Arrays;

import com.ralnoria.common.data.response.HttpDevVersionInfo;

public class DevVersionEntity {
    String devModel;
    String devVersion;

    public String getDevModel() {
        return devModel;
    }

    public void setDevModel(String devModel) {
        this.devModel = devModel;
    }

    public HttpDevVersionInfo getInfo() {
        return info;
    }

    public void setInfo(HttpDevVersionInfo info) {
        this.info = info;
    }

    HttpDevVersionInfo info;

    public String getDevVersion() {
        return devVersion;
    }

    public void setDevVersion(String devVersion) {
        this.devVersion = devVersion;
    }

    /**
     * Returns false unless both info and devVersion are present and both strings split into the
     * expected shapes. A non-numeric part makes parseInt throw, which is caught, so the result
     * stays false. Equal versions also give false.
     */
    public boolean needUp() {
        boolean needUp = false;
        if (info != null && !TextUtils.isEmpty(devVersion)) {
            String dev[] = devVersion.split(":");
            if (dev.length != 2) {
                Log.e("liu", "设备dev 分割失败");
                return needUp;
            }
            Log.e("liu", "devsss[1=" + dev[1]);
            String devs[] = dev[1].split("\\.");
            Log.e("liu", "devs>>>" + devs.length);
            if (devs.length != 5) {
                Log.e("liu", "dev 222   dev 分割失败");
                return needUp;
            }
            String http[] = info.getVersion().split("\\.");

            if (http.length != 3) {
                Log.e("liu", "http 222   dev 分割失败");
                return needUp;
            }

            try {
                // Parts are compared in order. The device's third and fourth parts are joined as
                // text to match the server's third part, e.g. server "1.2.3" against device
                // "X:1.2.3.4.5" compares 3 with 34, so no update is needed.
                int[] httpv = {Integer.parseInt(http[0]), Integer.parseInt(http[1]), Integer.parseInt(http[2])};
                // Parsing each part drops leading zeros before the join, so "03" and "4" give 34.
                // The fifth device part is never compared.
                int[] devv = {Integer.parseInt(devs[0]), Integer.parseInt(devs[1]), Integer.parseInt("" + Integer.parseInt(devs[2]) + Integer.parseInt(devs[3]))};
                Log.e("liu", "httpv=" + Arrays.toString(httpv) + "    dev=" + Arrays.toString(devv));
                for (int i = 0; i < httpv.length; i++) {
                    if (httpv[i] != devv[i]) {
                        needUp = httpv[i] > devv[i];
                        return needUp;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return needUp;
    }

    /**
     * Builds the display form from the same five-part device string. For example, "A:01.2.3.04.9"
     * gives "1.2.34": parts are parsed to drop leading zeros, the third and fourth are joined and
     * the fifth is dropped. Unlike needUp, it does not catch number format errors.
     */
    public String getDevCurrVersion() {
        String dev[] = devVersion.split(":");
        if (dev.length != 2) {
            Log.e("liu", "设备dev 分割失败");
            return "";
        }
        Log.e("liu", "devsss[1=" + dev[1]);
        String devs[] = dev[1].split("\\.");
        Log.e("liu", "devs>>>" + devs.length);
        if (devs.length != 5) {
            Log.e("liu", "dev 222   dev 分割失败");
            return "";
        }

        return "" + Integer.parseInt(devs[0]) + "." + Integer.parseInt(devs[1]) + "." + Integer.parseInt(devs[2]) + "" + Integer.parseInt(devs[3]);
    }

}
