package com.hyphenate.easeim.common.repositories;

import com.hyphenate.easeim.DemoHelper;

/**
 * Account state of the IM client and the loading done right after login.
 */
public class EMClientRepository extends BaseEMRepository {

    public EMClientRepository() {
    }

    /**
     * Whether the last login asked to be kept; set on login and cleared on logout.
     */
    public boolean isAutoLogin() {
        return DemoHelper.getInstance().getModel().isAutoLogin();
    }

    public void setAutoLogin(boolean autoLogin) {
        DemoHelper.getInstance().getModel().setAutoLogin(autoLogin);
    }

    public boolean isLoggedIn() {
        return DemoHelper.getInstance().isLoggedIn();
    }

    /**
     * Loads the stored conversations and groups of the logged-in user into memory. Blocking.
     */
    public void loadAllConversationsAndGroups() {
        getClient().chatManager().loadAllConversations();
        getClient().groupManager().loadAllGroups();
    }

    /**
     * Fetches the joined groups from the server in the background.
     */
    public void getAllJoinGroup() {
        new EMGroupManagerRepository().getAllGroups(null);
    }
}
