/*
 * Loads one group's member usernames for the pick screen. getGroupMembers marks the observable as
 * loading on the caller's thread. Then, on an IO thread, it fetches the group with its members and
 * posts either the ordered list or the SDK error code and message.
 */
package com.hyphenate.easeim.section.group.viewmodels;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.easeim.common.net.Resource;
import com.hyphenate.easeui.manager.EaseThreadManager;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;

/**
 * The members of one group as IM usernames.
 */
public class GroupPickContactsViewModel extends AndroidViewModel {
    private final MutableLiveData<Resource<List<String>>> groupMembersObservable = new MutableLiveData<>();

    public GroupPickContactsViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<Resource<List<String>>> getGroupMembersObservable() {
        return groupMembersObservable;
    }

    /**
     * Fetches the group from the IM server and publishes its members: the owner first, then the
     * admins, then the ordinary members, each once.
     */
    public void getGroupMembers(String groupId) {
        // setValue must be called on the main thread, so callers must use it. Results later arrive
        // through postValue from the IO thread.
        groupMembersObservable.setValue(Resource.loading(null));
        EaseThreadManager.getInstance().runOnIOThread(() -> {
            try {
                // The true argument asks the server for the member list as well as the group info.
                EMGroup group = EMClient.getInstance().groupManager().getGroupFromServer(groupId, true);
                List<String> members = new ArrayList<>();
                if (group.getOwner() != null) {
                    members.add(group.getOwner());
                }
                // Admins come before plain members, and contains keeps each name's first position.
                // For example, owner o, admins [a] and members [a, b] give [o, a, b].
                List<String> rest = new ArrayList<>(group.getAdminList());
                rest.addAll(group.getMembers());
                for (String member : rest) {
                    if (!members.contains(member)) {
                        members.add(member);
                    }
                }
                groupMembersObservable.postValue(Resource.success(members));
            } catch (HyphenateException e) {
                groupMembersObservable.postValue(Resource.error(e.getErrorCode(), e.getMessage()));
            }
        });
    }
}
