/*
 * Keeps one IM user's contact rows in memory in an insertion-ordered map keyed by username. The
 * map is loaded once from a per-owner preferences file and rewritten there as one JSON string
 * after each change. Every public method is synchronized on the instance. The contact field splits
 * the same rows into friends (0) and black list (1).
 */
package com.hyphenate.easeim.common.db.dao;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.easeim.common.db.entity.EmUserEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The contact table of one IM user, kept in memory and saved as JSON in the user's own
 * preferences file.
 */
public class EmUserDao {
    private static final String KEY_USERS = "users";

    private final SharedPreferences prefs;
    private final Gson gson = new Gson();
    private final Map<String, EmUserEntity> users;

    public EmUserDao(Context context, String owner) {
        // The owner is part of the file name, so each IM user gets a separate file.
        prefs = context.getSharedPreferences("em_users_" + owner, Context.MODE_PRIVATE);
        Map<String, EmUserEntity> loaded = null;
        String json = prefs.getString(KEY_USERS, null);
        if (!TextUtils.isEmpty(json)) {
            // The TypeToken keeps the generic type, so Gson rebuilds a LinkedHashMap in the saved
            // order. A missing or empty string leaves the table empty.
            loaded = gson.fromJson(json, new TypeToken<LinkedHashMap<String, EmUserEntity>>() {}.getType());
        }
        users = loaded != null ? loaded : new LinkedHashMap<>();
    }

    public synchronized void insert(EmUserEntity user) {
        if (user == null || TextUtils.isEmpty(user.getUsername())) {
            return;
        }
        // Keyed by username, so inserting a stored user replaces the old row instead of
        // duplicating it.
        users.put(user.getUsername(), user);
        save();
    }

    public synchronized void insert(List<EmUserEntity> list) {
        for (EmUserEntity user : list) {
            if (user != null && !TextUtils.isEmpty(user.getUsername())) {
                users.put(user.getUsername(), user);
            }
        }
        // Saves once after the whole list, even when every entry was skipped.
        save();
    }

    public synchronized EmUserEntity loadUserByUserId(String username) {
        return users.get(username);
    }

    /**
     * Usernames of friends (contact 0).
     */
    public synchronized List<String> loadContactUsers() {
        List<String> names = new ArrayList<>();
        for (EmUserEntity user : users.values()) {
            if (user.getContact() == 0) {
                names.add(user.getUsername());
            }
        }
        return names;
    }

    /**
     * Usernames on the black list (contact 1).
     */
    public synchronized List<String> loadBlackUsers() {
        List<String> names = new ArrayList<>();
        for (EmUserEntity user : users.values()) {
            if (user.getContact() == 1) {
                names.add(user.getUsername());
            }
        }
        return names;
    }

    public synchronized List<EmUserEntity> loadUsers() {
        return new ArrayList<>(users.values());
    }

    public synchronized void deleteUser(String username) {
        // Writes only when a row was really removed.
        if (users.remove(username) != null) {
            save();
        }
    }

    public synchronized void clearUsers() {
        users.clear();
        save();
    }

    private void save() {
        // apply writes asynchronously and reports no failure.
        prefs.edit().putString(KEY_USERS, gson.toJson(users)).apply();
    }
}
