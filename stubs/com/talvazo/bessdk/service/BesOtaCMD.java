// Stand-in for the BES OTA SDK (com.talvazo.bessdk): the version query to the device. There is no handset here,
// so the device's answer comes from the system properties "bes.device.version" (the primary/left side, in the
// device's "x:a.b.c.d.e" form, default "BES:1.0.0.0.0") and "bes.device.rightVersion" (default: same as the left).
package com.talvazo.bessdk.service;

public class BesOtaCMD {
    private static volatile String rightVersion = "";

    /** The right side's version from the last version query, "" before any query. */
    public static String getRightVersion() {
        return rightVersion;
    }

    /** Asks the device for its version; returns the primary side's and keeps the right side's. */
    static String queryVersion() {
        String version = System.getProperty("bes.device.version", "BES:1.0.0.0.0");
        rightVersion = System.getProperty("bes.device.rightVersion", version);
        return version;
    }
}
