package com.ixvalin.ultraslope.data.request;

/**
 * Body of getValidCode: asks the server to send an SMS code to prefix + phone.
 */
public class GetValidCodeReq {

    private String phone;

    /**
     * Dialling code as shown in the area-code list, e.g. "+86".
     */
    private String prefix;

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
}
