package com.ixvalin.ultraslope.data.request;

/**
 * Body of resetPhone: moves the account to a new phone number.
 */
public class ResetPhoneReq {

    private String newPhone;

    /**
     * SMS code sent to the new phone.
     */
    private String newCode;

    private String newPrefix;

    public String getNewPhone() {
        return newPhone;
    }

    public void setNewPhone(String newPhone) {
        this.newPhone = newPhone;
    }

    public String getNewCode() {
        return newCode;
    }

    public void setNewCode(String newCode) {
        this.newCode = newCode;
    }

    public String getNewPrefix() {
        return newPrefix;
    }

    public void setNewPrefix(String newPrefix) {
        this.newPrefix = newPrefix;
    }
}
