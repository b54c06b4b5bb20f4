// Stand-in for the Agora RTC SDK 4.x (io.agora.rtc2): channel options passed to joinChannel; null means "not set".
package io.agora.rtc2;

public class ChannelMediaOptions {
    public Boolean autoSubscribeVideo;
}
