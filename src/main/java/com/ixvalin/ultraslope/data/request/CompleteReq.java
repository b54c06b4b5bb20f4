package com.ixvalin.ultraslope.data.request;

/**
 * Body of the deprecated complete call (profile completion after sign-up). Only the
 * fields that are set are sent.
 */
public class CompleteReq {

    private String nickname;

    private String avatarUrl;

    /**
     * "MALE" or "FEMALE".
     */
    private String gender;

    /**
     * "yyyy-MM-dd".
     */
    private String birthday;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
}
