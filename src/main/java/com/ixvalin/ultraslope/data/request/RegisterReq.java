/*
 * Combines phone and prefix, the chosen password, the SMS code and a device id. Each field is a
 * plain string with a getter and setter, and nothing is checked or derived here.
 */
package com.ixvalin.ultraslope.data.request;

/**
 * Body of register. The reply data is the login token.
 */
public class RegisterReq {

    private String phone;

    private String prefix;

    private String password;

    /**
     * Unique id of this device.
     */
    private String deviceNo;

    /**
     * The SMS code received on that phone.
     */
    private String code;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
