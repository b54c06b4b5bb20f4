/*
 * Holds the current channel id and a mode id derived from it. Whenever the mode id is set or
 * cleared, it posts an UpdateConversationsEvent on the default EventBus. A preference flag,
 * defaulting to true, controls whether a tip is shown.
 */
package com.hyphenate.easeui.biz;

import android.content.Context;
import android.text.TextUtils;

import com.ralnoria.common.data.event.UpdateConversationsEvent;
import com.ralnoria.common.data.local.Constant;
import com.ralnoria.common.widget.PreferencesHelper;

import org.greenrobot.eventbus.EventBus;

public class UpHillModelManager {

    private String upHillModeId;

    private String channelId;//频道Id

    private static final UpHillModelManager ourInstance = new UpHillModelManager();

    public static UpHillModelManager getInstance() {
        return ourInstance;
    }

    private UpHillModelManager() {
    }

    public String getUpHillModeId() {
        return upHillModeId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setUpHillModeId(String onChannelId) {
        channelId =onChannelId;
        // The mode id is the channel id with UP_HILL_MODE_SUFFIX appended. For example, channel
        // "c1" gives "c1" followed by the suffix.
        this.upHillModeId = onChannelId + Constant.UP_HILL_MODE_SUFFIX;

        EventBus.getDefault().post(new UpdateConversationsEvent());
    }

    public void clearUpHillModeId() {
        // channelId is left unchanged, so getChannelId still returns the last channel. The posted
        // event is flagged with setLeaveChannel(true).
        upHillModeId = null;

        UpdateConversationsEvent updateConversationsEvent = new UpdateConversationsEvent();
        updateConversationsEvent.setLeaveChannel(true);
        EventBus.getDefault().post(updateConversationsEvent);
    }

    public boolean isShowTip(Context context) {
        String s = PreferencesHelper.getInstance().getString(context, getTipKey());
        // A missing value defaults to true, so the tip shows until setShowTip(context, false) has
        // been saved.
        if (TextUtils.isEmpty(s)) {
            return true;
        }
        return "true".equals(s);
    }

    public void setShowTip(Context context, boolean isShow) {
        PreferencesHelper.getInstance().setString(context, getTipKey(), String.valueOf(isShow));
    }

    private String getTipKey() {
        return "tip_key";
    }
}
