package com.hyphenate.easeim.common.repositories;

import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.EMLog;

/**
 * Push settings on the IM server.
 */
public class EMPushManagerRepository extends BaseEMRepository {
    private static final String TAG = "EMPushManagerRepository";

    public EMPushManagerRepository() {
    }

    /**
     * Refreshes the push settings (such as the groups with push turned off) from the server in the
     * background.
     */
    public void fetchPushConfigsFromServer() {
        runOnIOThread(() -> {
            try {
                getClient().pushManager().getPushConfigsFromServer();
            } catch (HyphenateException e) {
                EMLog.e(TAG, "fetchPushConfigsFromServer: " + e.getMessage());
            }
        });
    }
}
