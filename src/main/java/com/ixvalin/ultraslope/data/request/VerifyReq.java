package com.ixvalin.ultraslope.data.request;

/**
 * Body of verify: checks an SMS code before registering or resetting a password.
 */
public class VerifyReq {

    private String phone;

    private String prefix;

    /**
     * "1" when registering, "2" when resetting the password.
     */
    private String type;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
