/*
 * Caches chat user profiles and group avatar lists in one process-wide instance.
 * fetchUserInfoByUserId asks the chat SDK only for ids not yet in the user map and stores the
 * results. It then answers through ThreadUtils.doOnUIThread with users in the order requested.
 * fetchAvatarsByGroupId gathers a group's owner, admins and first page of members, resolves them
 * through that user lookup and caches the avatar URLs per group. Both caches live only in memory
 * and are never evicted.
 */
package com.hyphenate.easeui.biz;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.StringUtils;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCursorResult;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMUserInfo;
import com.hyphenate.easeui.domain.EaseUser;
import com.ralnoria.common.data.local.Constant;
import com.ralnoria.common.util.CommonUtils;
import com.ralnoria.common.util.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CacheUserManager {

    /**
     * Maps a user id to its profile. Entries are only added. An id the server did not return stays
     * absent, so each later lookup asks for it again.
     */
    private Map<String, EaseUser> map = new HashMap<>();
    private Map<String, List<String>> groupMemeberAvatarMap = new HashMap<>();//记录最近出现过的群名字，为设置群成员头像

    private static final CacheUserManager ourInstance = new CacheUserManager();

    public static CacheUserManager getInstance() {
        return ourInstance;
    }

    private CacheUserManager() {
    }


    private List<String> getNoExistImIds(List<String> imIds){
        List<String> mImIds = new ArrayList<>();
        if(CollectionUtils.isEmpty(imIds)){
            return mImIds;
        }
        for(String imId : imIds){
            if(!map.containsKey(imId)){
                mImIds.add(imId);
            }
        }

        return mImIds;
    }

    /**
     * Synchronized on the same lock the SDK callback takes, so reads here and writes there do not
     * interleave. When every id is already cached, the answer is given at once without a network
     * call.
     */
    public synchronized void fetchUserInfoByUserId(List<String> imIds, CacheUserManager.CallBack callBack){
        List<String> mImIds = getNoExistImIds(imIds);
        if(CollectionUtils.isEmpty(mImIds)){
            //立马执行doSuc
            doSuc(imIds, callBack);
            return;
        }

        String[] userIds = CommonUtils.listToArray(mImIds);
        EMClient.getInstance().userInfoManager().fetchUserInfoByUserId(userIds, new EMValueCallBack<Map<String, EMUserInfo>>() {
            @Override
            public void onSuccess(Map<String, EMUserInfo> value) {

                //解析
                List<EaseUser> easeUsers = parseUserInfo(value);
                // The SDK calls back after this method has returned, so the update must take the
                // lock again. Storing the users before doSuc is what lets the newly fetched users
                // appear in the result.
                synchronized (CacheUserManager.this) {
                    for(EaseUser easeUser : easeUsers){
                        map.put(easeUser.getUsername(), easeUser);
                    }
                    doSuc(imIds, callBack);
                }
            }

            @Override
            public void onError(int error, String errorMsg) {
                // Failures go through ThreadUtils.doOnUIThread like successes. Nothing is cached,
                // so a later call retries the same ids.
                if(callBack != null){
                    ThreadUtils.doOnUIThread(() -> {
                       callBack.doFail(error, errorMsg);
                    });
                }
            }
        });
    }

    /**
     * Builds one entry per requested id, in request order and including repeats. An id still
     * missing from the map yields null. For example, ids [a, b] with only a returned give [userA,
     * null].
     */
    private void doSuc(List<String> imIds, CallBack callBack){
        List<EaseUser> easeUsers = new ArrayList<>();

        for(String imId :imIds) {
            EaseUser easeUser = map.get(imId);
            easeUsers.add(easeUser);
        }

        if(callBack != null){
            ThreadUtils.doOnUIThread(() -> {
                callBack.doSuc(easeUsers);
            });
        }
    }

    /**
     * 解析，转换为EaseUser
     * @param value
     * @return
     */
    private List<EaseUser> parseUserInfo(Map<String, EMUserInfo> value) {
        List<EaseUser> easeUsers = new ArrayList<>();
        if(value != null && value.isEmpty() == false){
            Set<String> keys = value.keySet();
            for(String key : keys){
                EMUserInfo emUserInfo = value.get(key);
                EaseUser easeUser = new EaseUser(emUserInfo.getUserId());
                easeUser.setNickname(emUserInfo.getNickName());
                easeUser.setAvatar(emUserInfo.getAvatarUrl());
                easeUser.setEmail(emUserInfo.getEmail());
                easeUser.setGender(emUserInfo.getGender());
                easeUser.setBirth(emUserInfo.getBirth());
                easeUser.setSign(emUserInfo.getSignature());
                easeUser.setExt(emUserInfo.getExt());
                easeUsers.add(easeUser);
            }
        }

        return easeUsers;
    }

    public interface CallBack{
        void doSuc(List<EaseUser> easeUsers);
        void doFail(int error, String errorMsg);
    }

    /**
     * A cache hit calls back synchronously on the caller's thread. A miss answers later, from the
     * user lookup's doSuc. Every failure path reports doSuc with an empty list, because the
     * callback has no error method.
     */
    public synchronized void fetchAvatarsByGroupId(String groupId, CacheUserManager.GroupCallBack callBack) {

        if(groupMemeberAvatarMap.containsKey(groupId)){
            List<String> avatars = groupMemeberAvatarMap.get(groupId);
            // subList is a view over the cached list, so only what the caller sees is trimmed; the
            // full list stays cached.
            if(avatars.size() > Constant.MAX_GROUP_AVATAR_NUM){
                avatars = avatars.subList(0, Constant.MAX_GROUP_AVATAR_NUM);
            }
            if(callBack != null) {
                callBack.doSuc(groupId, avatars);
            }
            return;
        }

        EMClient.getInstance().groupManager().asyncGetGroupFromServer(groupId, new EMValueCallBack<EMGroup>() {
            @Override
            public void onSuccess(EMGroup value) {
                try{
                    // The order is owner, then admins, then members, so trimming to
                    // MAX_GROUP_AVATAR_NUM keeps the owner and admins first. Ids are not
                    // deduplicated.
                    List<String> ImUserIds = new ArrayList<>();//正常来说只要4个即可
                    //1-群主
                    String owner = value.getOwner();
                    ImUserIds.add(owner);

                    //2-管理
                    List<String> adminList = value.getAdminList();
                    if(CommonUtils.isEmpty(adminList) == false){
                        for(int i=0;i<adminList.size();i++){
                            ImUserIds.add(adminList.get(i));
                        }
                    }

                    // This is a blocking request for the first page of at most 10 members, using a
                    // null cursor. An exception from it, or from a null group value above, lands
                    // in the catch below.
                    EMCursorResult<String> stringEMCursorResult = EMClient.getInstance().groupManager().fetchGroupMembers(groupId, null, 10);
                    //3-普通成员
                    List<String> members = stringEMCursorResult.getData();
                    if(CommonUtils.isEmpty(members) == false){
                        for(int i=0;i<members.size();i++){
                            ImUserIds.add(members.get(i));
                        }
                    }

                    //查询用户信息
                    fetchUserInfoByUserId(ImUserIds, new CacheUserManager.CallBack() {
                        @Override
                        public void doSuc(List<EaseUser> easeUsers) {
                            List<String> avatars = new ArrayList<>();
                            for(EaseUser easeUser : easeUsers){
                                // Null users and null avatars both become empty strings, so the
                                // list keeps one slot per requested id.
                                avatars.add(easeUser == null ? "" : StringUtils.null2Length0(easeUser.getAvatar()));
                            }

                            // Stored untrimmed and only on success. Failures are not cached, so
                            // the next call for this group queries the server again.
                            groupMemeberAvatarMap.put(groupId, avatars);
                            List<String> avatars1 = avatars;
                            if(avatars.size() > Constant.MAX_GROUP_AVATAR_NUM){
                                avatars1 = avatars.subList(0, Constant.MAX_GROUP_AVATAR_NUM);
                            }
                            if(callBack != null) {
                                callBack.doSuc(groupId, avatars1);
                            }
                        }

                        @Override
                        public void doFail(int error, String errorMsg) {
                            if(callBack != null){
                                callBack.doSuc(groupId, new ArrayList<>());
                            }
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                    if(callBack != null){
                        callBack.doSuc(groupId, new ArrayList<>());
                    }
                }

            }

            @Override
            public void onError(int error, String errorMsg) {
                if(callBack != null){
                    callBack.doSuc(groupId, new ArrayList<>());
                }
            }
        });

    }

    public interface GroupCallBack{
        void doSuc(String groupId, List<String> avatars);
    }

}
