package com.ixvalin.ultraslope.data.request;

/**
 * Body of login with phone and password. The reply data is the login token.
 */
public class LoginReq {

    private String prefix;

    /**
     * The phone number.
     */
    private String username;

    private String password;

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
