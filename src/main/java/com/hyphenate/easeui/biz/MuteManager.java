/*
 * Tracks muted users in two in-memory stores. One holds ids muted individually. The other maps
 * each group to a list of muted member ids, which may also hold the FULL_GROUP_MUTE marker. init
 * rebuilds both stores from a server response without saving them. The getters reload from shared
 * preferences only when a store is empty, and the add and remove methods load, change, then save
 * the whole store as JSON. The all-mute flag and the all-mute time records use preference keys
 * that include the current user's id, while the two mute stores use fixed keys.
 */
package com.hyphenate.easeui.biz;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.CollectionUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.easeui.app.AllMuteTimeBean;
import com.ralnoria.common.biz.UserManager;
import com.ralnoria.common.data.response.SilencesAllResponse;
import com.ralnoria.common.util.CommonUtils;
import com.ralnoria.common.widget.PreferencesHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MuteManager {
    private List<String> mDatas = new ArrayList<>();
    private Map<String, List<String>> mGroupDatas = new HashMap<>();
    /**
     * Marker stored in a group's list, among member ids, when the whole group is muted.
     */
    public static final String FULL_GROUP_MUTE = "fullgroupmute";

    private static final MuteManager ourInstance = new MuteManager();

    public static MuteManager getInstance() {
        return ourInstance;
    }

    private MuteManager() {
    }


    public void  init(SilencesAllResponse response){
        // Both stores are emptied first. A null response therefore leaves them empty, and the next
        // getDatas or getGroupDatas call falls back to preferences.
        if(mDatas.size() > 0){
            mDatas.clear();
        }
        if(mGroupDatas.size() > 0){
            mGroupDatas.clear();
        }

        if(response == null){
            return;
        }

        //处理单独人
        List<SilencesAllResponse.SilenceUsersBean> silenceUsers = response.getSilenceUsers();
        if(CollectionUtils.isEmpty(silenceUsers) == false){
            for(SilencesAllResponse.SilenceUsersBean silenceUsersBean : silenceUsers){
                // User ids are stored as strings via String.valueOf, matching the String ids used
                // by addData and removeData.
                mDatas.add(String.valueOf(silenceUsersBean.getSilenceUserId()));
            }
        }

        //处理全体群
        List<SilencesAllResponse.SilenceGroupsBean> silenceGroups = response.getSilenceGroups();
        if(CollectionUtils.isEmpty(silenceGroups) == false){
            for(SilencesAllResponse.SilenceGroupsBean silenceGroupsBean : silenceGroups){
                String groupId = silenceGroupsBean.getGroupId();
                // A group that appears both here and among member mutes gets one list holding the
                // marker plus the member ids. For example, group g with a full mute and user u
                // gives g -> [fullgroupmute, u].
                if(mGroupDatas.containsKey(groupId) == false){
                    mGroupDatas.put(groupId, new ArrayList<>());
                }
                List<String> list = mGroupDatas.get(groupId);
                list.add(MuteManager.FULL_GROUP_MUTE);
                mGroupDatas.put(groupId, list);
            }
        }

        //处理群成员
        List<SilencesAllResponse.SilenceGroupMembersBean> silenceGroupMembers = response.getSilenceGroupMembers();
        if(CollectionUtils.isEmpty(silenceGroupMembers) == false){
            for(SilencesAllResponse.SilenceGroupMembersBean silenceGroupMembersBean : silenceGroupMembers){
                String groupId = silenceGroupMembersBean.getGroupId();
                if(mGroupDatas.containsKey(groupId) == false){
                    mGroupDatas.put(groupId, new ArrayList<>());
                }
                List<String> list = mGroupDatas.get(groupId);
                list.add(silenceGroupMembersBean.getSilenceUserId());
                mGroupDatas.put(groupId, list);
            }
        }
    }

    /**
     * 根据系统缓存初始化历史禁言人数据
     *
     * @param context
     */
    public List<String> getDatas(Context context) {

        // An empty in-memory list triggers a reload from preferences, whether it was never filled,
        // was cleared or was emptied by removals. The reloaded list replaces it. With nothing
        // stored, the current empty list is returned.
        if (CommonUtils.isEmpty(mDatas)) {
            String dataJson = PreferencesHelper.getInstance().getString(context, getKey());
            if (!TextUtils.isEmpty(dataJson)) {
                Type type = new TypeToken<List<String>>() {
                }.getType();
                mDatas = new Gson().fromJson(dataJson, type);
            }
        }

        return mDatas;
    }

    /**
     * 缓存禁言人数据
     *
     * @param context
     */
    public void addData(Context context, String imId) {
        // Loads first so the saved JSON keeps earlier entries. Ids are appended without a
        // duplicate check, so adding an id twice stores it twice.
        mDatas = getDatas(context);
        mDatas.add(imId);
        String json = new Gson().toJson(mDatas);
        PreferencesHelper.getInstance().setString(context, getKey(), json);
    }

    public void removeData(Context context, String imId) {
        mDatas = getDatas(context);

        // List.remove(Object) drops only the first match, so the loop removes every copy left by
        // repeated addData calls.
        while(mDatas.contains(imId)){
            mDatas.remove(imId);
        }
        String json = new Gson().toJson(mDatas);
        PreferencesHelper.getInstance().setString(context, getKey(), json);
    }

    public void clear(Context context) {
        // Clears memory only. The stored JSON stays, so the next getDatas reloads it.
        if (!CommonUtils.isEmpty(mDatas)) {
            mDatas.clear();
        }
    }

    private String getAllMuteKey(Context context) {
        // The key is scoped to the current user's id, so each account keeps its own flag.
        return "key_all_mute_manager_" + UserManager.getInstance().getUserResponse(context).getId();
    }

    public boolean isAllMute(Context context) {
        String s = PreferencesHelper.getInstance().getString(context, getAllMuteKey(context));
        // Only the exact string "true" counts; a missing value means not muted.
        return "true".equals(s);
    }


    public void setAllMute(Context context, boolean isAllMute) {
        PreferencesHelper.getInstance().setString(context, getAllMuteKey(context), String.valueOf(isAllMute));
    }

    public Map<String, List<String>> getGroupDatas(Context context) {
        // Loaded with the raw Map.class, so Gson builds each value as a generic list of strings.
        // addGroupData and removeGroupData then use those values as List<String>.
        if(mGroupDatas == null || mGroupDatas.size() == 0){
            String groupKey = getGroupKey();
            String dataJsonString = PreferencesHelper.getInstance().getString(context, groupKey);
            if(TextUtils.isEmpty(dataJsonString) == false){
                mGroupDatas = new Gson().fromJson(dataJsonString, Map.class);
            }
        }
        return mGroupDatas;
    }

    public void addGroupData(Context context, String groupId, String imId) {
        this.mGroupDatas = getGroupDatas(context);
        if(mGroupDatas.containsKey(groupId) == false){
            mGroupDatas.put(groupId, new ArrayList<>());
        }
        List<String> imIds = mGroupDatas.get(groupId);
        imIds.add(imId);
        mGroupDatas.put(groupId, imIds);

        String json = new Gson().toJson(mGroupDatas);
        PreferencesHelper.getInstance().setString(context, getGroupKey(), json);
    }

    /**
     * 调用此方法后会立马更新sp数据
     * @param context
     * @param groupId
     * @param imId
     */
    public void removeGroupData(Context context, String groupId, String imId) {
        this.mGroupDatas = getGroupDatas(context);
        // An unknown group returns without saving. A group whose last id is removed keeps an empty
        // list under its key.
        if(mGroupDatas.containsKey(groupId) == false){
            return;
        }
        List<String> imIds = mGroupDatas.get(groupId);
        while(imIds.contains(imId)){
            imIds.remove(imId);
        }
        String json = new Gson().toJson(mGroupDatas);
        PreferencesHelper.getInstance().setString(context, getGroupKey(), json);
    }

    public void clearGroup(Context context) {
        // Memory only, like clear; the next getGroupDatas reloads the stored JSON.
        if (null != mGroupDatas && mGroupDatas.size() > 0) {
            mGroupDatas.clear();
        }
    }

    private String getAllMuteTimeKey(Context context , String type) {
        return "all_mute_time_" + UserManager.getInstance().getUserResponse(context).getId()+"_"+type;
    }

    /**
     * There are two cache slots. allMuteTimeBeanMsg is for type "msg_type", and allMuteTimeBean is
     * shared by every other type, even though their preference keys still differ by type.
     */
    private AllMuteTimeBean allMuteTimeBean;//全员禁言缓存对象
    private AllMuteTimeBean allMuteTimeBeanMsg;//消息类型全员禁言缓存对象

    public AllMuteTimeBean getAllMuteTime(Context context,String type) {
        if(TextUtils.equals("msg_type", type)) {
            // The record is read from preferences only while the slot is null. After one load or
            // save, the cached object is returned without rereading storage. The slot stays null
            // when nothing is stored.
            if(null == allMuteTimeBeanMsg) {
                String dataJsonString = PreferencesHelper.getInstance().getString(context, getAllMuteTimeKey(context ,type));
                if (TextUtils.isEmpty(dataJsonString) == false) {
                    allMuteTimeBeanMsg = new Gson().fromJson(dataJsonString, AllMuteTimeBean.class);
                }
            }
            return allMuteTimeBeanMsg;
        }
        if(null == allMuteTimeBean) {
            String dataJsonString = PreferencesHelper.getInstance().getString(context, getAllMuteTimeKey(context ,type));
            if (TextUtils.isEmpty(dataJsonString) == false) {
                allMuteTimeBean = new Gson().fromJson(dataJsonString, AllMuteTimeBean.class);
            }
        }

        return allMuteTimeBean;
    }

    /**
     * Updates the cache slot and the per-user, per-type preference entry together, so a later
     * getAllMuteTime returns this same object.
     */
    public void saveAllMuteTime(Context context,AllMuteTimeBean allMuteTimeBean,String type) {
        if(TextUtils.equals("msg_type", type)) {
            this.allMuteTimeBeanMsg = allMuteTimeBean;//保存到缓存
            //存到本地
            String json = new Gson().toJson(allMuteTimeBeanMsg);
            PreferencesHelper.getInstance().setString(context, getAllMuteTimeKey(context,type), json);
            return;
        }
        this.allMuteTimeBean = allMuteTimeBean;//保存到缓存
        //存到本地
        String json = new Gson().toJson(allMuteTimeBean);
        PreferencesHelper.getInstance().setString(context, getAllMuteTimeKey(context,type), json);
    }

    public void removeAllMuteTime(Context context,String type){
        // Clears both the slot and the stored entry, so the next get reads preferences again and
        // finds nothing.
        if(TextUtils.equals("msg_type", type)){
            allMuteTimeBeanMsg = null;
            PreferencesHelper.getInstance().remove(context, getAllMuteTimeKey(context,type));
            return;
        }
        allMuteTimeBean = null;
        PreferencesHelper.getInstance().remove(context, getAllMuteTimeKey(context,type));
    }


    private String getGroupKey() {
        return "key_mute_manager_group";
    }

    private String getKey() {
        return "key_mute_manager";
    }


}
