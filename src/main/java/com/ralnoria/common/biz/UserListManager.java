package com.ralnoria.common.biz;

import com.ralnoria.common.data.response.UserResponse;

import java.util.HashMap;
import java.util.Map;

public class UserListManager {
    private static final UserListManager ourInstance = new UserListManager();

    public static UserListManager getInstance() {
        return ourInstance;
    }

    private UserListManager() {
    }

    private Map<String, UserResponse> map = new HashMap<>();

    /**
     * Returns the live shared map, not a copy; changes reach every caller.
     */
    public Map<String, UserResponse> getMap() {
        return map;
    }
}
