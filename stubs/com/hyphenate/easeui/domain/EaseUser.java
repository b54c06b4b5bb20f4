// Stand-in for the EaseIMKit (EaseUI) library: com.hyphenate.easeui.domain.EaseUser, the UI-side
// user profile, including the project fork's extra fields (mute, uphill, code, myId, parentId,
// realNickName, phone).
package com.hyphenate.easeui.domain;

import com.hyphenate.easeui.utils.EaseCommonUtils;

import java.io.Serializable;

public class EaseUser implements Serializable {
    private static final long serialVersionUID = 1L;

    private String username;
    private String nickname;
    private String initialLetter;
    private String avatar;
    private String email;
    private String birth;
    private String sign;
    private String ext;
    private int gender;
    /** 0: friend, 1: in the blacklist, 3: not a friend. */
    private int contact;

    // fork additions
    private boolean mute;
    private boolean uphill;
    private String code;
    private String myId;
    private String parentId;
    private String realNickName;
    private String phone;

    public EaseUser() {
    }

    public EaseUser(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /** Falls back to the username while no nickname is set. */
    public String getNickname() {
        return nickname == null || nickname.isEmpty() ? username : nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /** Computed from the nickname (A-Z or "#") when it was never set. */
    public String getInitialLetter() {
        if (initialLetter == null) {
            initialLetter = EaseCommonUtils.getLetter(getNickname());
        }
        return initialLetter;
    }

    public void setInitialLetter(String initialLetter) {
        this.initialLetter = initialLetter;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getContact() {
        return contact;
    }

    public void setContact(int contact) {
        this.contact = contact;
    }

    public boolean isMute() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public boolean isUphill() {
        return uphill;
    }

    public void setUphill(boolean uphill) {
        this.uphill = uphill;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMyId() {
        return myId;
    }

    public void setMyId(String myId) {
        this.myId = myId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getRealNickName() {
        return realNickName;
    }

    public void setRealNickName(String realNickName) {
        this.realNickName = realNickName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
