package com.hyphenate.easeim.section.group.viewmodels;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.easeim.common.livedatas.LiveDataBus;
import com.hyphenate.easeim.common.net.Resource;
import com.hyphenate.easeui.manager.EaseThreadManager;
import com.hyphenate.easeui.model.EaseEvent;
import com.hyphenate.exceptions.HyphenateException;

/**
 * One group's details for the detail and announcement screens: the group, its announcement,
 * leaving or dissolving it, and clearing its chat history. The blocking IM calls run on an IO
 * thread and their results are posted as Resources.
 */
public class GroupDetailViewModel extends AndroidViewModel {
    private final MutableLiveData<Resource<EMGroup>> groupObservable = new MutableLiveData<>();
    private final MutableLiveData<Resource<String>> announcementObservable = new MutableLiveData<>();
    /**
     * Raw on purpose: GroupDetailActivity reads it with an EMGroup callback and
     * ModifyGroupAnnouncementActivity with a String one. Only setGroupAnnouncement posts to it
     * (the new announcement), and each screen has its own view model, so the detail screen never
     * receives a value here.
     */
    @SuppressWarnings("rawtypes")
    private final MutableLiveData<Resource> refreshObservable = new MutableLiveData<>();
    private final MutableLiveData<Resource<Boolean>> leaveGroupObservable = new MutableLiveData<>();
    private final MutableLiveData<Resource<Boolean>> clearHistoryObservable = new MutableLiveData<>();
    private final MutableLiveData<Boolean> offPushObservable = new MutableLiveData<>();

    public GroupDetailViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<Resource<EMGroup>> getGroupObservable() {
        return groupObservable;
    }

    public LiveData<Resource<String>> getAnnouncementObservable() {
        return announcementObservable;
    }

    @SuppressWarnings("rawtypes")
    public LiveData<Resource> getRefreshObservable() {
        return refreshObservable;
    }

    public LiveData<Resource<Boolean>> getLeaveGroupObservable() {
        return leaveGroupObservable;
    }

    public LiveData<Resource<Boolean>> getClearHistoryObservable() {
        return clearHistoryObservable;
    }

    /**
     * True after the group's push setting changed. Nothing posts to it yet.
     */
    public LiveData<Boolean> offPushObservable() {
        return offPushObservable;
    }

    public LiveDataBus getMessageChangeObservable() {
        return LiveDataBus.get();
    }

    /**
     * Fetches the group from the IM server (which also refreshes the SDK's cached copy).
     */
    public void getGroup(String groupId) {
        groupObservable.setValue(Resource.loading(null));
        EaseThreadManager.getInstance().runOnIOThread(() -> {
            try {
                groupObservable.postValue(Resource.success(
                        EMClient.getInstance().groupManager().getGroupFromServer(groupId)));
            } catch (HyphenateException e) {
                groupObservable.postValue(Resource.error(e.getErrorCode(), e.getMessage()));
            }
        });
    }

    public void getGroupAnnouncement(String groupId) {
        EaseThreadManager.getInstance().runOnIOThread(() -> {
            try {
                announcementObservable.postValue(Resource.success(
                        EMClient.getInstance().groupManager().fetchGroupAnnouncement(groupId)));
            } catch (HyphenateException e) {
                announcementObservable.postValue(Resource.error(e.getErrorCode(), e.getMessage()));
            }
        });
    }

    /**
     * Owner or admin only; the other members are told by the IM server.
     */
    @SuppressWarnings("unchecked")
    public void setGroupAnnouncement(String groupId, String announcement) {
        refreshObservable.setValue(Resource.loading(null));
        EaseThreadManager.getInstance().runOnIOThread(() -> {
            try {
                EMClient.getInstance().groupManager().updateGroupAnnouncement(groupId, announcement);
                refreshObservable.postValue(Resource.success(announcement));
            } catch (HyphenateException e) {
                refreshObservable.postValue(Resource.error(e.getErrorCode(), e.getMessage()));
            }
        });
    }

    public void leaveGroup(String groupId) {
        quit(groupId, false);
    }

    /**
     * Owner only: dissolves the group for every member.
     */
    public void destroyGroup(String groupId) {
        quit(groupId, true);
    }

    /**
     * Leaves or dissolves the group, then removes its conversation and posts the same
     * "group_change" leave event the IM listener posts when the user is removed, so open chat
     * and list screens close or reload.
     */
    private void quit(String groupId, boolean destroy) {
        leaveGroupObservable.setValue(Resource.loading(null));
        EaseThreadManager.getInstance().runOnIOThread(() -> {
            try {
                if (destroy) {
                    EMClient.getInstance().groupManager().destroyGroup(groupId);
                } else {
                    EMClient.getInstance().groupManager().leaveGroup(groupId);
                }
                EMClient.getInstance().chatManager().deleteConversation(groupId, true);
                EaseEvent event = new EaseEvent("group_change", EaseEvent.TYPE.GROUP_LEAVE);
                event.message = groupId;
                LiveDataBus.get().with("group_change").postValue(event);
                leaveGroupObservable.postValue(Resource.success(true));
            } catch (HyphenateException e) {
                leaveGroupObservable.postValue(Resource.error(e.getErrorCode(), e.getMessage()));
            }
        });
    }

    /**
     * Deletes every message of the group's conversation; the conversation itself stays. A group
     * without a conversation counts as cleared.
     */
    public void clearHistory(String groupId) {
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(groupId);
        if (conversation != null) {
            conversation.clearAllMessages();
        }
        clearHistoryObservable.setValue(Resource.success(true));
    }
}
