/*
 * The phone with its prefix names the account, the SMS code sent to it confirms the reset, and
 * password carries the replacement. Nothing is checked here.
 */
package com.ixvalin.ultraslope.data.request;

/**
 * Body of resetPasswordWithPhone (forgotten password).
 */
public class ResetPasswordWithPhoneReq {

    private String prefix;

    private String phone;

    /**
     * The new password.
     */
    private String password;

    /**
     * SMS code received on prefix + phone.
     */
    private String code;

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
