/*
 * Carries the phone, its dialling prefix and the SMS code as plain strings, with nothing checked
 * or combined here.
 */
package com.ixvalin.ultraslope.data.request;

/**
 * Body of loginWithSms. The reply data is the login token.
 */
public class LoginWithSmsReq {

    private String phone;

    private String code;

    private String prefix;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }
}
