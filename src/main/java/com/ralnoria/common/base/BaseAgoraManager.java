/*
 * Process-wide singleton holding the current channel, a local-play flag and a start timestamp.
 * Changing the channel through setData or cleanData posts an AgoraUserResponseEvent, so EventBus
 * subscribers can re-read getCurChannel. The flag and the timestamp change without any event.
 */
package com.ralnoria.common.base;

import com.ralnoria.common.data.event.AgoraUserResponseEvent;

import org.greenrobot.eventbus.EventBus;

public class BaseAgoraManager {
    public static final String SEPARATOR = "-";
    public static final String SEPARATOR2 = "&";
    private static final BaseAgoraManager ourInstance = new BaseAgoraManager();
    public static BaseAgoraManager getInstance() {
        return ourInstance;
    }


    private String curChannel;

    private BaseAgoraManager() {

    }

    public String getCurChannel() {
        return curChannel;
    }

    public void setData(String curChannel) {
        this.curChannel = curChannel;

        EventBus.getDefault().post(new AgoraUserResponseEvent());
    }

    public void cleanData() {
        this.curChannel = null;

        EventBus.getDefault().post(new AgoraUserResponseEvent());
    }

    private boolean isLocalPlay;

    public boolean isLocalPlay() {
        return isLocalPlay;
    }

    public void setLocalPlay(boolean localPlay) {
        isLocalPlay = localPlay;
    }

    /**
     * Stays 0 until setRtcBeginVoice stores the current wall-clock time in milliseconds.
     */
    private long rtcBeginVoice = 0 ;
    public long getRtcBeginVoice() {
        return rtcBeginVoice;
    }

    public void setRtcBeginVoice() {
        this.rtcBeginVoice = System.currentTimeMillis();
    }
}
