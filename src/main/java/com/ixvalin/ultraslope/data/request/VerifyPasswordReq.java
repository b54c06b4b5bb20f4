package com.ixvalin.ultraslope.data.request;

/**
 * Body of verifyPassword: checks the current password.
 */
public class VerifyPasswordReq {

    private String password;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
