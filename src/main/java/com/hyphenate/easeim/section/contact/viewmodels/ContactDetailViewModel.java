/*
 * Offers two independent actions on a contact, each run on an IO thread and reported on its own
 * LiveData, so the screen can tell their results apart. Both methods set loading synchronously and
 * must therefore be called on the main thread. Each then makes a blocking SDK call and, only if it
 * succeeds, refreshes local state before posting success.
 */
package com.hyphenate.easeim.section.contact.viewmodels;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.hyphenate.chat.EMClient;
import com.hyphenate.easeim.DemoHelper;
import com.hyphenate.easeim.common.net.Resource;
import com.hyphenate.easeim.common.repositories.EMContactManagerRepository;
import com.hyphenate.easeui.manager.EaseThreadManager;
import com.hyphenate.exceptions.HyphenateException;

/**
 * Black-listing and deleting a contact from the profile screen.
 */
public class ContactDetailViewModel extends AndroidViewModel {
    private final MutableLiveData<Resource<Boolean>> blackObservable = new MutableLiveData<>();
    private final MutableLiveData<Resource<Boolean>> deleteObservable = new MutableLiveData<>();

    public ContactDetailViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<Resource<Boolean>> blackObservable() {
        return blackObservable;
    }

    public LiveData<Resource<Boolean>> deleteObservable() {
        return deleteObservable;
    }

    /**
     * Black-lists the user and re-syncs the local black list.
     */
    public void addUserToBlackList(String username, boolean both) {
        blackObservable.setValue(Resource.loading(null));
        EaseThreadManager.getInstance().runOnIOThread(() -> {
            try {
                // both is passed straight to the SDK. The local black list is re-synced only after
                // this call succeeds, passing null in place of a callback.
                EMClient.getInstance().contactManager().addUserToBlackList(username, both);
                new EMContactManagerRepository().getBlackContactList(null);
                blackObservable.postValue(Resource.success(true));
            } catch (HyphenateException e) {
                blackObservable.postValue(Resource.error(e.getErrorCode(), e.getMessage()));
            }
        });
    }

    /**
     * Deletes the friend on the server, then reloads the local contact list.
     */
    public void deleteContact(String username) {
        deleteObservable.setValue(Resource.loading(null));
        EaseThreadManager.getInstance().runOnIOThread(() -> {
            try {
                // Success starts the contact-list sync before posting success. ContactListFragment
                // reloads later, once the sync reports through "contact_update".
                EMClient.getInstance().contactManager().deleteContact(username);
                DemoHelper.getInstance().updateContactList();
                deleteObservable.postValue(Resource.success(true));
            } catch (HyphenateException e) {
                // A failed delete leaves the local contact list untouched, because the sync call
                // is skipped.
                deleteObservable.postValue(Resource.error(e.getErrorCode(), e.getMessage()));
            }
        });
    }
}
