package com.hyphenate.easeim.common.db;

import android.content.Context;
import android.text.TextUtils;

import com.hyphenate.chat.EMClient;
import com.hyphenate.easeim.common.db.dao.EmUserDao;

/**
 * Gives the local tables of the IM user currently logged in. Nothing is open while no user is
 * logged in, and getUserDao then returns null.
 */
public class DemoDbHelper {
    private static volatile DemoDbHelper instance;

    private final Context context;
    private String currentUser;
    private EmUserDao userDao;

    private DemoDbHelper(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static DemoDbHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (DemoDbHelper.class) {
                if (instance == null) {
                    instance = new DemoDbHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * Opens the tables of the given user; a different user replaces the open ones.
     */
    public synchronized void initDb(String user) {
        if (TextUtils.isEmpty(user)) {
            closeDb();
            return;
        }
        if (!user.equals(currentUser) || userDao == null) {
            currentUser = user;
            userDao = new EmUserDao(context, user);
        }
    }

    public synchronized void closeDb() {
        currentUser = null;
        userDao = null;
    }

    /**
     * The contact table of the logged-in user, or null when nobody is logged in.
     */
    public synchronized EmUserDao getUserDao() {
        String user = EMClient.getInstance().getCurrentUser();
        if (TextUtils.isEmpty(user)) {
            return null;
        }
        initDb(user);
        return userDao;
    }
}
