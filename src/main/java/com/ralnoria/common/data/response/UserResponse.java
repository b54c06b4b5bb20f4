package com.ralnoria.common.data.response;

import java.io.Serializable;

/**
 * An app user as the server sends it. Also the body of modifyUser, with only the changed
 * fields set (Gson leaves out nulls), and kept on the device with Gson.
 */
public class UserResponse implements Serializable {

    /**
     * App user id.
     */
    private String id;

    /**
     * User id carried by location and face rows.
     */
    private String userId;

    /**
     * IM user name; numeric.
     */
    private String imId;

    private String imPassword;

    /**
     * The "UltraSlope ID" the user picks.
     */
    private String identifyId;

    private String nickname;

    private String avatarUrl;

    private String phone;

    /**
     * "MALE" or "FEMALE".
     */
    private String gender;

    /**
     * "yyyy-MM-dd".
     */
    private String birthday;

    private String nation;

    private String province;

    private String city;

    private String address;

    private String signature;

    /**
     * "YES" active, "NO" banned, "PRE" or empty while the profile is incomplete.
     */
    private String status;

    private String latitude;

    private String longitude;

    /**
     * Set on the device only: already added in the new-friend list.
     */
    private boolean hasAdd;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getImId() {
        return imId;
    }

    public void setImId(String imId) {
        this.imId = imId;
    }

    public String getImPassword() {
        return imPassword;
    }

    public void setImPassword(String imPassword) {
        this.imPassword = imPassword;
    }

    public String getIdentifyId() {
        return identifyId;
    }

    public void setIdentifyId(String identifyId) {
        this.identifyId = identifyId;
    }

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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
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

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public boolean isHasAdd() {
        return hasAdd;
    }

    public void setHasAdd(boolean hasAdd) {
        this.hasAdd = hasAdd;
    }
}
