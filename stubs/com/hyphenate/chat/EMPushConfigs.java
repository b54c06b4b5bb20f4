// Stand-in for the Hyphenate (Easemob) IM SDK: the user's push settings as kept by the IM server.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMPushConfigs {
    private final List<String> noPushGroups;

    EMPushConfigs(List<String> noPushGroups) {
        this.noPushGroups = noPushGroups;
    }

    public List<String> getNoPushGroups() {
        return new ArrayList<>(noPushGroups);
    }
}
