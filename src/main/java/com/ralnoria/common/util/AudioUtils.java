/*
 * Toggles the Bluetooth SCO voice link through the system AudioManager, fetched anew from the
 * given context on each call. startSco switches to communication mode before starting SCO, and
 * stopSco stops SCO before going back to normal mode.
 */
package com.ralnoria.common.util;

import android.content.Context;
import android.media.AudioManager;

/**
 * Bluetooth SCO (headset voice link) switches.
 */
public class AudioUtils {

    private static AudioManager audioManager(Context context) {
        return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public static void startSco(Context context) {
        AudioManager am = audioManager(context);
        am.setMode(AudioManager.MODE_IN_COMMUNICATION);
        am.startBluetoothSco();
    }

    public static void stopSco(Context context) {
        AudioManager am = audioManager(context);
        am.stopBluetoothSco();
        am.setMode(AudioManager.MODE_NORMAL);
    }

    public static void setScoOn(Context context, boolean on) {
        audioManager(context).setBluetoothScoOn(on);
    }
}
