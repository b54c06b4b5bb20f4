// Stand-in for the EaseIMKit (EaseUI) library: com.hyphenate.easeui.manager.EaseAtMessageHelper,
// tracks the groups that hold an unread message mentioning the current user. A message mentions
// the user when its "em_at_list" attribute is "ALL" or a JSON array containing the user's id.
package com.hyphenate.easeui.manager;

import android.text.TextUtils;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EaseAtMessageHelper {
    public static final String MESSAGE_ATTR_AT_MSG = "em_at_list";
    public static final String MESSAGE_ATTR_VALUE_AT_MSG_ALL = "ALL";

    private static EaseAtMessageHelper instance = null;

    private final Set<String> atMeGroupList = new HashSet<>();

    public static synchronized EaseAtMessageHelper get() {
        if (instance == null) {
            instance = new EaseAtMessageHelper();
        }
        return instance;
    }

    private EaseAtMessageHelper() {
    }

    /** Remembers the groups of the given messages that mention the current user. */
    public void parseMessages(List<EMMessage> messages) {
        for (EMMessage message : messages) {
            if (message.getChatType() == EMMessage.ChatType.GroupChat && isAtMeMsg(message)) {
                synchronized (atMeGroupList) {
                    atMeGroupList.add(message.getTo());
                }
            }
        }
    }

    public boolean hasAtMeMsg(String groupId) {
        synchronized (atMeGroupList) {
            return atMeGroupList.contains(groupId);
        }
    }

    public void removeAtMeGroup(String groupId) {
        synchronized (atMeGroupList) {
            atMeGroupList.remove(groupId);
        }
    }

    public boolean isAtMeMsg(EMMessage message) {
        String atList = message.getStringAttribute(MESSAGE_ATTR_AT_MSG, null);
        if (TextUtils.isEmpty(atList)) {
            return false;
        }
        if (MESSAGE_ATTR_VALUE_AT_MSG_ALL.equalsIgnoreCase(atList.trim())) {
            return true;
        }
        String me = EMClient.getInstance().getCurrentUser();
        if (me == null) {
            return false;
        }
        try {
            JSONArray array = new JSONArray(atList);
            for (int i = 0; i < array.length(); i++) {
                if (me.equals(array.optString(i))) {
                    return true;
                }
            }
        } catch (JSONException e) {
            return false;
        }
        return false;
    }
}
