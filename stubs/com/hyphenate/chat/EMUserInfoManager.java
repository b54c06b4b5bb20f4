// Stand-in for the Hyphenate (Easemob) IM SDK: user attributes (nickname, avatar, ...) on the IM server.
package com.hyphenate.chat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hyphenate.EMError;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.Map;

public class EMUserInfoManager {

    EMUserInfoManager() {
    }

    /** Infos keyed by user id; unknown ids are left out. */
    public void fetchUserInfoByUserId(String[] userIds, EMValueCallBack<Map<String, EMUserInfo>> callback) {
        EMClient.getInstance().executor.execute(() -> {
            Map<String, EMUserInfo> map = new HashMap<>();
            try {
                if (userIds == null || userIds.length == 0) {
                    throw new HyphenateException(EMError.INVALID_PARAM, "no user ids");
                }
                JsonArray ids = new JsonArray();
                for (String id : userIds) {
                    if (id != null) {
                        ids.add(id);
                    }
                }
                JsonObject body = new JsonObject();
                body.add("ids", ids);
                JsonObject users = ImHttp.call("userinfo/fetch", body).getAsJsonObject("users");
                for (Map.Entry<String, JsonElement> e : users.entrySet()) {
                    JsonObject o = e.getValue().getAsJsonObject();
                    EMUserInfo info = new EMUserInfo();
                    info.setUserId(e.getKey());
                    info.setNickName(EMMessage.opt(o, "nickname"));
                    info.setAvatarUrl(EMMessage.opt(o, "avatarUrl"));
                    info.setEmail(EMMessage.opt(o, "email"));
                    info.setPhoneNumber(EMMessage.opt(o, "phone"));
                    info.setGender(o.has("gender") ? o.get("gender").getAsInt() : 0);
                    info.setSignature(EMMessage.opt(o, "sign"));
                    info.setBirth(EMMessage.opt(o, "birth"));
                    info.setExt(EMMessage.opt(o, "ext"));
                    map.put(e.getKey(), info);
                }
            } catch (HyphenateException e) {
                if (callback != null) {
                    callback.onError(e.getErrorCode(), e.getDescription());
                }
                return;
            }
            if (callback != null) {
                callback.onSuccess(map);
            }
        });
    }

    /** Saves the non-null fields of info as the logged-in user's attributes; the callback gets the user id. */
    public void updateOwnInfo(EMUserInfo info, EMValueCallBack<String> callback) {
        EMClient.getInstance().executor.execute(() -> {
            try {
                JsonObject body = new JsonObject();
                body.addProperty("nickname", info.getNickName());
                body.addProperty("avatarUrl", info.getAvatarUrl());
                body.addProperty("email", info.getEmail());
                body.addProperty("phone", info.getPhoneNumber());
                body.addProperty("gender", info.getGender());
                body.addProperty("sign", info.getSignature());
                body.addProperty("birth", info.getBirth());
                body.addProperty("ext", info.getExt());
                ImHttp.call("userinfo/update", body);
            } catch (HyphenateException e) {
                if (callback != null) {
                    callback.onError(e.getErrorCode(), e.getDescription());
                }
                return;
            }
            if (callback != null) {
                callback.onSuccess(EMClient.getInstance().getCurrentUser());
            }
        });
    }
}
