package com.hyphenate.easeim.common.repositories;

import com.hyphenate.chat.EMGroup;
import com.hyphenate.easeim.common.interfaceOrImplement.ResultCallBack;
import com.hyphenate.exceptions.HyphenateException;

import java.util.List;

/**
 * Group calls to the IM server.
 */
public class EMGroupManagerRepository extends BaseEMRepository {

    public EMGroupManagerRepository() {
    }

    /**
     * Fetches all joined groups from the server (which also refreshes the local group cache). The
     * callback, which may be null, runs on a background thread.
     */
    public void getAllGroups(ResultCallBack<List<EMGroup>> callBack) {
        runOnIOThread(() -> {
            try {
                List<EMGroup> groups = getClient().groupManager().getJoinedGroupsFromServer();
                success(callBack, groups);
            } catch (HyphenateException e) {
                error(callBack, e.getErrorCode(), e.getMessage());
            }
        });
    }
}
