/*
 * Holds a channel name set at construction, plus a user id that stays null until setUId is called.
 */
package io.agora.openacall.model;

public class ChannelBean {
    private String UId;
    private String ChannelName;

    public String getChannelName() {
        return ChannelName;
    }

    public void setChannelName(String channelName) {
        ChannelName = channelName;
    }

    public String getUId() {
        return UId;
    }

    public void setUId(String uId) {
        UId = uId;
    }

    public ChannelBean(String channelName) {
        ChannelName = channelName;
    }
}
