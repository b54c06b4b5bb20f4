/*
 * Fetches group data on an IO thread and publishes it as Resource values on three separate
 * LiveData streams: a first page of groups, later pages, and one group's members. Both paging
 * methods share loadGroups. On every call it downloads the full joined-group list and cuts the
 * requested window out of it locally. getMessageObservable exposes the shared LiveDataBus, so
 * screens can follow group changes alongside these results.
 */
package com.hyphenate.easeim.section.contact.viewmodels;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.easeim.common.livedatas.LiveDataBus;
import com.hyphenate.easeim.common.net.Resource;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.manager.EaseThreadManager;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;

/**
 * Joined groups (paged by row offset) and the members of one group.
 */
public class GroupContactViewModel extends AndroidViewModel {
    /**
     * First-page and next-page results are kept apart, so each reaches its own observers.
     */
    private final MutableLiveData<Resource<List<EMGroup>>> groupObservable = new MutableLiveData<>();
    private final MutableLiveData<Resource<List<EMGroup>>> moreGroupObservable = new MutableLiveData<>();
    private final MutableLiveData<Resource<List<EaseUser>>> groupMemberObservable = new MutableLiveData<>();

    public GroupContactViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<Resource<List<EMGroup>>> getGroupObservable() {
        return groupObservable;
    }

    public LiveData<Resource<List<EMGroup>>> getMoreGroupObservable() {
        return moreGroupObservable;
    }

    public LiveDataBus getMessageObservable() {
        return LiveDataBus.get();
    }

    public LiveData<Resource<List<EaseUser>>> getGroupMember() {
        return groupMemberObservable;
    }

    /**
     * First page: groups offset .. offset+size-1 of the joined groups.
     */
    public void loadGroupListFromServer(int offset, int size) {
        loadGroups(groupObservable, offset, size);
    }

    /**
     * Next page, starting at the given row offset.
     */
    public void loadMoreGroupListFromServer(int offset, int size) {
        loadGroups(moreGroupObservable, offset, size);
    }

    private void loadGroups(MutableLiveData<Resource<List<EMGroup>>> target, int offset, int size) {
        target.setValue(Resource.loading(null));
        EaseThreadManager.getInstance().runOnIOThread(() -> {
            try {
                // Every call fetches all joined groups from the server, so paging saves no network
                // work. The window is applied afterwards.
                List<EMGroup> all = EMClient.getInstance().groupManager().getJoinedGroupsFromServer();
                List<EMGroup> page = new ArrayList<>();
                if (all != null) {
                    // The window is [max(offset, 0), offset + size), clipped to the list. With 25
                    // groups, offset 20 and size 10 give indices 20–24 (5 groups), and offset 30
                    // gives an empty page. A negative offset shortens the page instead of shifting
                    // it: offset -3 with size 10 gives indices 0–6. A null list gives an empty
                    // page.
                    for (int i = Math.max(offset, 0); i < all.size() && i < offset + size; i++) {
                        page.add(all.get(i));
                    }
                }
                // An empty page is posted as success, not as an error.
                target.postValue(Resource.success(page));
            } catch (HyphenateException e) {
                target.postValue(Resource.error(e.getErrorCode(), e.getMessage()));
            }
        });
    }

    /**
     * Members of the group, owner first, then admins and members, as bare users (username only).
     */
    public void getGroupMembers(String groupId) {
        groupMemberObservable.setValue(Resource.loading(null));
        EaseThreadManager.getInstance().runOnIOThread(() -> {
            try {
                EMGroup group = EMClient.getInstance().groupManager().getGroupFromServer(groupId, true);
                List<String> names = new ArrayList<>();
                // The owner goes first when known. The contains check keeps each username once, at
                // its first position: an owner also listed as a member, or an admin repeated among
                // the members, appears only once. For example, owner a, admins [b] and members [a,
                // c] give [a, b, c].
                if (group.getOwner() != null) {
                    names.add(group.getOwner());
                }
                // The admins are copied into a new list, so addAll never changes the group's own
                // lists.
                List<String> rest = new ArrayList<>(group.getAdminList());
                rest.addAll(group.getMembers());
                for (String name : rest) {
                    if (!names.contains(name)) {
                        names.add(name);
                    }
                }
                List<EaseUser> users = new ArrayList<>();
                for (String name : names) {
                    // Only the username is filled in on each EaseUser.
                    users.add(new EaseUser(name));
                }
                groupMemberObservable.postValue(Resource.success(users));
            } catch (HyphenateException e) {
                groupMemberObservable.postValue(Resource.error(e.getErrorCode(), e.getMessage()));
            }
        });
    }
}
