package com.ixvalin.ultraslope.data.request;

/**
 * Body of closeAccount. The password confirms the request.
 */
public class ReqCloseAccount {

    private String password;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
