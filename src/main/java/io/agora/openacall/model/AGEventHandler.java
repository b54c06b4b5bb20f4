package io.agora.openacall.model;

/**
 * Receives the RTC engine events that MyEngineEventHandler forwards. Events without a method of
 * their own arrive through onExtraCallback with a type code: 7 remote muted (uid, muted),
 * 8 volume (AudioVolumeInfo[]), 9 error (code, description), 10 quality, 13 interruption,
 * 18 audio route, 19 active speaker (uid), 20 remote audio state text.
 */
public interface AGEventHandler {

    void onJoinChannelSuccess(String channel, int uid, int elapsed);

    void onUserJoin(int uid, int elapsed);

    void onUserOffline(int uid, int reason);

    void onExtraCallback(int type, Object... data);
}
