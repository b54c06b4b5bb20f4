/*
 * Keeps the signed-in user both in memory and as JSON in preferences under "key_user". saveUser
 * writes both, getUserResponse loads lazily from preferences on first use, and removeUserResponse
 * clears both.
 */
package com.ralnoria.common.biz;

import android.content.Context;

import com.google.gson.Gson;
import com.ralnoria.common.data.response.UserResponse;
import com.ralnoria.common.widget.PreferencesHelper;

public class UserManager {
    private static final String KEY_USER = "key_user";
    private static final UserManager ourInstance = new UserManager();

    public static UserManager getInstance() {
        return ourInstance;
    }

    private UserManager() { }

    private UserResponse userResponse;

    public void saveUser(Context ctx, UserResponse userResponse) {
        this.userResponse = userResponse;
        String value = new Gson().toJson(userResponse);
        PreferencesHelper.getInstance().setString(ctx, KEY_USER, value);
    }

    public UserResponse getUserResponse(Context ctx) {
        if (this.userResponse == null) {
            String json = PreferencesHelper.getInstance().getString(ctx, KEY_USER);
            // When nothing is stored, Gson returns null here, so the field stays null and the next
            // call reads preferences again.
            UserResponse userResponse = new Gson().fromJson(json, UserResponse.class);
            this.userResponse = userResponse;
        }
        return this.userResponse;
    }

    public void removeUserResponse(Context ctx) {
        this.userResponse = null;
        PreferencesHelper.getInstance().remove(ctx, KEY_USER);
    }
}
