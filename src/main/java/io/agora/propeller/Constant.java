/*
 * Reads the RTC SDK version once at class load, using "undefined" if the lookup throws anything.
 */
package io.agora.propeller;

import io.agora.rtc2.RtcEngine;

public class Constant {
    public static final String MEDIA_SDK_VERSION;

    static {
        String version;
        try {
            version = RtcEngine.getSdkVersion();
        } catch (Throwable e) {
            version = "undefined";
        }
        MEDIA_SDK_VERSION = version;
    }

}
