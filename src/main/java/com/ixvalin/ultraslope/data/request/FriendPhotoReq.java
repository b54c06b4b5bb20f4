package com.ixvalin.ultraslope.data.request;

/**
 * Body of the friend phone lookup.
 */
public class FriendPhotoReq {

    /**
     * Phone numbers from the address book, joined into one string.
     */
    private String phone;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
