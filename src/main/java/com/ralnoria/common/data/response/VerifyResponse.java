package com.ralnoria.common.data.response;

/**
 * Reply of verify. The app only waits for success.
 */
public class VerifyResponse {

    private String phone;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
