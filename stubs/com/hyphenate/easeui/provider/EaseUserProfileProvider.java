// Stand-in for the EaseIMKit (EaseUI) library: com.hyphenate.easeui.provider.EaseUserProfileProvider,
// the app-supplied lookup of user profiles by IM user name.
package com.hyphenate.easeui.provider;

import com.hyphenate.easeui.domain.EaseUser;

public interface EaseUserProfileProvider {
    /** @return the user, or null when unknown */
    EaseUser getUser(String username);
}
