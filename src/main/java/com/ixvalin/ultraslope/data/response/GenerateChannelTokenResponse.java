/*
 * Pairs one RTC channel name with its token, so a caller can match each token to the channel names
 * it asked for.
 */
package com.ixvalin.ultraslope.data.response;

/**
 * RTC token of one channel.
 */
public class GenerateChannelTokenResponse {

    private String channelName;

    private String token;

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
