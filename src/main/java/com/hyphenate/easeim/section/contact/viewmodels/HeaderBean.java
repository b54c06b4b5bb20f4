package com.hyphenate.easeim.section.contact.viewmodels;

/**
 * One header row of a contact or group list: an icon resource and a label.
 */
public class HeaderBean {
    private int imgResId;
    private String name;

    public int getImgResId() {
        return imgResId;
    }

    public void setImgResId(int imgResId) {
        this.imgResId = imgResId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
