// Stand-in for the Hyphenate (Easemob) IM SDK: push settings (the groups whose messages raise no
// notification), kept on the IM server and cached here.
package com.hyphenate.chat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;

public class EMPushManager {
    private List<String> noPushGroups;

    EMPushManager() {
    }

    /** Groups whose messages raise no notification, as last fetched or set; null before that. */
    public synchronized List<String> getNoPushGroups() {
        return noPushGroups == null ? null : new ArrayList<>(noPushGroups);
    }

    public EMPushConfigs getPushConfigsFromServer() throws HyphenateException {
        return new EMPushConfigs(store(ImHttp.get("push")));
    }

    public void updatePushServiceForGroup(List<String> groupIds, boolean noPush) throws HyphenateException {
        JsonArray ids = new JsonArray();
        for (String id : groupIds) {
            ids.add(id);
        }
        JsonObject body = new JsonObject();
        body.add("ids", ids);
        body.addProperty("noPush", noPush);
        store(ImHttp.call("push/groups", body));
    }

    private synchronized List<String> store(JsonObject r) {
        List<String> list = new ArrayList<>();
        for (JsonElement e : r.getAsJsonArray("noPushGroups")) {
            list.add(e.getAsString());
        }
        noPushGroups = list;
        return new ArrayList<>(list);
    }

    synchronized void clear() {
        noPushGroups = null;
    }
}
