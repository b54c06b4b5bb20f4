package com.hyphenate.easeim.common.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.hyphenate.easeim.common.db.DemoDbHelper;
import com.hyphenate.easeim.common.db.dao.EmUserDao;
import com.hyphenate.easeim.common.db.entity.EmUserEntity;
import com.hyphenate.easeui.domain.EaseUser;

import java.util.HashMap;
import java.util.Map;

/**
 * App-side IM data: the contact table of the logged-in user and the IM settings kept in
 * preferences (account, auto login, first install, message notification and sound).
 */
public class DemoModel {
    private static final String PREFS = "demo_model";
    private static final String KEY_CURRENT_USER_NAME = "current_username";
    private static final String KEY_CURRENT_USER_PWD = "current_user_pwd";
    private static final String KEY_AUTO_LOGIN = "auto_login";
    private static final String KEY_FIRST_INSTALL = "first_install";
    private static final String KEY_MSG_NOTIFICATION = "setting_msg_notification";
    private static final String KEY_MSG_SOUND = "setting_msg_sound";

    private final Context context;
    private final SharedPreferences prefs;

    public DemoModel(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.prefs = this.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private EmUserDao userDao() {
        return DemoDbHelper.getInstance(context).getUserDao();
    }

    public void insert(EmUserEntity entity) {
        EmUserDao dao = userDao();
        if (dao != null) {
            dao.insert(entity);
        }
    }

    /**
     * Friends and black-listed users of the logged-in user, keyed by IM username. getContact() is
     * 0 for a friend and 1 for a black-listed user.
     */
    public Map<String, EaseUser> getContactList() {
        Map<String, EaseUser> map = new HashMap<>();
        EmUserDao dao = userDao();
        if (dao != null) {
            for (EmUserEntity user : dao.loadUsers()) {
                map.put(user.getUsername(), user);
            }
        }
        return map;
    }

    /**
     * True when the user is a friend (stored with contact 0).
     */
    public boolean isContact(String username) {
        EmUserDao dao = userDao();
        if (dao == null || username == null) {
            return false;
        }
        EmUserEntity user = dao.loadUserByUserId(username);
        return user != null && user.getContact() == 0;
    }

    public void setCurrentUserName(String username) {
        prefs.edit().putString(KEY_CURRENT_USER_NAME, username).apply();
    }

    public String getCurrentUsername() {
        return prefs.getString(KEY_CURRENT_USER_NAME, "");
    }

    public void setCurrentUserPwd(String pwd) {
        prefs.edit().putString(KEY_CURRENT_USER_PWD, pwd).apply();
    }

    public String getCurrentUserPwd() {
        return prefs.getString(KEY_CURRENT_USER_PWD, "");
    }

    public void setAutoLogin(boolean autoLogin) {
        prefs.edit().putBoolean(KEY_AUTO_LOGIN, autoLogin).apply();
    }

    public boolean isAutoLogin() {
        return prefs.getBoolean(KEY_AUTO_LOGIN, false);
    }

    /**
     * True until makeNotFirstInstall is called, i.e. until the conversations were fetched from
     * the server once.
     */
    public boolean isFirstInstall() {
        return prefs.getBoolean(KEY_FIRST_INSTALL, true);
    }

    public void makeNotFirstInstall() {
        prefs.edit().putBoolean(KEY_FIRST_INSTALL, false).apply();
    }

    public boolean getSettingMsgNotification() {
        return prefs.getBoolean(KEY_MSG_NOTIFICATION, true);
    }

    public void setSettingMsgNotification(boolean on) {
        prefs.edit().putBoolean(KEY_MSG_NOTIFICATION, on).apply();
    }

    public boolean getSettingMsgSound() {
        return prefs.getBoolean(KEY_MSG_SOUND, true);
    }

    public void setSettingMsgSound(boolean on) {
        prefs.edit().putBoolean(KEY_MSG_SOUND, on).apply();
    }
}
