/*
 * Pairs the current password with the new one; both are plain strings set by the caller, and
 * nothing here checks or encodes them.
 */
package com.ixvalin.ultraslope.data.request;

/**
 * Body of changePassword.
 */
public class ChangePasswordReq {

    /**
     * The current (old) password.
     */
    private String password;

    private String newPassword;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}
