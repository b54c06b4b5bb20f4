package io.agora.openacall.model;

/**
 * The local uid and the channel currently joined. reset clears the channel after leaving.
 */
public class EngineConfig {

    public int mUid;

    public String mChannel;

    public EngineConfig() {
    }

    public void reset() {
        mChannel = null;
    }
}
