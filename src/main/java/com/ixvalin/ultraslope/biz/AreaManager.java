/*
 * Holds, for the life of the process, four flat lists of EaseUser entries, one per area level
 * (country, state, city, region), and the entry picked at each level. Each level links to the one
 * above through getParentId, so the filter methods return the children of a given parent id. The
 * list getters hand out the stored lists themselves, so data is loaded by adding to them directly.
 */
package com.ixvalin.ultraslope.biz;

import android.text.TextUtils;

import com.blankj.utilcode.util.CollectionUtils;
import com.hyphenate.easeui.domain.EaseUser;

import java.util.ArrayList;
import java.util.List;

/**
 * Area地区管理器
 */
public class AreaManager {

    /**
     * Each entry's getParentId names its parent at the level above; country entries have no filter
     * method of their own.
     */
    private List<EaseUser> mCountryEaseUsers = new ArrayList<>();
    private List<EaseUser> mStateEaseUsers = new ArrayList<>();
    private List<EaseUser> mCityEaseUsers = new ArrayList<>();
    private List<EaseUser> mRegionEaseUsers = new ArrayList<>();

    /**
     * Selections are independent fields; changing one does not clear the lower levels.
     */
    private EaseUser mSelCountryEaseUser;
    private EaseUser mSelStateEaseUser;
    private EaseUser mSelCityEaseUser;
    private EaseUser mSelRegionEaseUser;

    private AreaManager() {}

    private static final AreaManager ourInstance = new AreaManager();

    public static AreaManager getInstance() {
        return ourInstance;
    }

    public List<EaseUser> getCountryEaseUsers(){
        return mCountryEaseUsers;
    }

    public List<EaseUser> getStateEaseUsers(){
        return mStateEaseUsers;
    }

    public List<EaseUser> getCityEaseUsers(){
        return mCityEaseUsers;
    }

    public List<EaseUser> getRegionEaseUsers(){
        return mRegionEaseUsers;
    }

    public EaseUser getSelCountryEaseUser() {
        return mSelCountryEaseUser;
    }

    public void setSelCountryEaseUser(EaseUser selCountryEaseUser) {
        this.mSelCountryEaseUser = selCountryEaseUser;
    }

    public EaseUser getSelStateEaseUser() {
        return mSelStateEaseUser;
    }

    public void setSelStateEaseUser(EaseUser selStateEaseUser) {
        this.mSelStateEaseUser = selStateEaseUser;
    }

    public EaseUser getSelCityEaseUser() {
        return mSelCityEaseUser;
    }

    public void setSelCityEaseUser(EaseUser selCityEaseUser) {
        this.mSelCityEaseUser = selCityEaseUser;
    }

    public EaseUser getSelRegionEaseUser() {
        return mSelRegionEaseUser;
    }

    public void setSelRegionEaseUser(EaseUser selRegionEaseUser) {
        this.mSelRegionEaseUser = selRegionEaseUser;
    }

    public List<EaseUser> getStateEaseUserByCountryId(String countryId){
        // Returns a new list, empty when no states are loaded or countryId is empty. A state is
        // included only when its parent id equals countryId exactly.
        List<EaseUser> easeUsers = new ArrayList<>();
        if (CollectionUtils.isEmpty(mStateEaseUsers) || TextUtils.isEmpty(countryId)) {
            return easeUsers;
        }
        for (EaseUser easeUser : mStateEaseUsers) {
            if (TextUtils.equals(countryId, easeUser.getParentId())) {
                easeUsers.add(easeUser);
            }
        }
        return easeUsers;
    }

    public List<EaseUser> getCityEaseUserByStateId(String stateId){
        // Filters the city list by parent id in the same way; the result is a new list, never
        // null.
        List<EaseUser> easeUsers = new ArrayList<>();
        if (CollectionUtils.isEmpty(mCityEaseUsers) || TextUtils.isEmpty(stateId)) {
            return easeUsers;
        }
        for (EaseUser easeUser : mCityEaseUsers) {
            if (TextUtils.equals(stateId, easeUser.getParentId())) {
                easeUsers.add(easeUser);
            }
        }
        return easeUsers;
    }

    public List<EaseUser> getRegionEaseUserByCityId(String cityId){
        // Filters the region list by parent id in the same way; the result is a new list, never
        // null.
        List<EaseUser> easeUsers = new ArrayList<>();
        if (CollectionUtils.isEmpty(mRegionEaseUsers) || TextUtils.isEmpty(cityId)) {
            return easeUsers;
        }
        for (EaseUser easeUser : mRegionEaseUsers) {
            if (TextUtils.equals(cityId, easeUser.getParentId())) {
                easeUsers.add(easeUser);
            }
        }
        return easeUsers;
    }
}
