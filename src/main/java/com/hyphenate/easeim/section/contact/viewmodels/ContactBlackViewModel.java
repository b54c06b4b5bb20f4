/*
 * Removes a user from the black list on an IO thread and publishes loading, success or error on
 * one LiveData. The loading state is set synchronously with setValue, so removeUserFromBlackList
 * must be called from the main thread.
 */
package com.hyphenate.easeim.section.contact.viewmodels;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.hyphenate.chat.EMClient;
import com.hyphenate.easeim.common.net.Resource;
import com.hyphenate.easeim.common.repositories.EMContactManagerRepository;
import com.hyphenate.easeui.manager.EaseThreadManager;
import com.hyphenate.exceptions.HyphenateException;

/**
 * Takes users off the black list.
 */
public class ContactBlackViewModel extends AndroidViewModel {
    private final MutableLiveData<Resource<Boolean>> resultObservable = new MutableLiveData<>();

    public ContactBlackViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<Resource<Boolean>> resultObservable() {
        return resultObservable;
    }

    /**
     * Removes the user from the black list, then re-syncs the local black list so the user is
     * a friend again there.
     */
    public void removeUserFromBlackList(String username) {
        resultObservable.setValue(Resource.loading(null));
        EaseThreadManager.getInstance().runOnIOThread(() -> {
            try {
                EMClient.getInstance().contactManager().removeUserFromBlackList(username);
                // Runs only after the server call has succeeded, inside the same try block, so a
                // failed removal never starts the re-sync. null is passed in place of a callback.
                new EMContactManagerRepository().getBlackContactList(null);
                resultObservable.postValue(Resource.success(true));
            } catch (HyphenateException e) {
                // The error Resource carries the SDK exception's code and message, and no re-sync
                // has happened at this point.
                resultObservable.postValue(Resource.error(e.getErrorCode(), e.getMessage()));
            }
        });
    }
}
