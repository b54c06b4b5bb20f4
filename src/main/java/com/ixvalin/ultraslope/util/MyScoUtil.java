/*
 * Thin guards around AudioUtils Bluetooth SCO calls. Each of the four methods does nothing unless
 * the SppConnectHelper singleton reports a connection. Otherwise it starts, stops, enables or
 * disables SCO using the application instance.
 */
package com.ixvalin.ultraslope.util;

import com.ixvalin.ultraslope.MApplication;
import com.ralnoria.common.util.AudioUtils;

import io.agora.blue.wela.SppConnectHelper;

public class MyScoUtil {

    public static void startSco(){
        if(!SppConnectHelper.getInstance().isConnected()){
            return;
        }
        // The check runs on every call, so if the connection drops after startSco, a later stopSco
        // is skipped.
        AudioUtils.startSco(MApplication.getInstance());
    }

    public static void stopSco(){
        if(!SppConnectHelper.getInstance().isConnected()){
            return;
        }
        AudioUtils.stopSco(MApplication.getInstance());
    }

    public static void enableSco(){
        if(!SppConnectHelper.getInstance().isConnected()){
            return;
        }
        AudioUtils.setScoOn(MApplication.getInstance(), true);
    }

    public static void disableSco(){
        if(!SppConnectHelper.getInstance().isConnected()){
            return;
        }
        AudioUtils.setScoOn(MApplication.getInstance(), false);
    }
}
