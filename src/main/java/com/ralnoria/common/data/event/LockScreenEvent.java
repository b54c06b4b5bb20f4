package com.ralnoria.common.data.event;

/**
 * Posted when the slide lock of the talk screen is switched on or off.
 */
public class LockScreenEvent {

    private boolean lock;

    public LockScreenEvent(boolean lock) {
        this.lock = lock;
    }

    public boolean isLock() {
        return lock;
    }
}
