package com.hyphenate.easeui.app;

/**
 * Quiet-hours setting ("msg_type" or "voice_type"), stored as JSON by MuteManager.
 * Hours are "HH:mm" strings such as "23:00" and "08:00".
 */
public class AllMuteTimeBean {
    private boolean open;
    private String startHour;
    private String endHour;

    public AllMuteTimeBean() {
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public String getStartHour() {
        return startHour;
    }

    public void setStartHour(String startHour) {
        this.startHour = startHour;
    }

    public String getEndHour() {
        return endHour;
    }

    public void setEndHour(String endHour) {
        this.endHour = endHour;
    }
}
