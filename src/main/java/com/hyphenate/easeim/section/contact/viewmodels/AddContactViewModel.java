/*
 * Sends a friend request on an IO thread and reports its progress as Resource values on one
 * LiveData. addContact sets the loading state with setValue, so it must be called on the main
 * thread. The result arrives later through postValue.
 */
package com.hyphenate.easeim.section.contact.viewmodels;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.hyphenate.chat.EMClient;
import com.hyphenate.easeim.common.net.Resource;
import com.hyphenate.easeui.manager.EaseThreadManager;
import com.hyphenate.exceptions.HyphenateException;

/**
 * Sends a friend request through the IM contact manager.
 */
public class AddContactViewModel extends AndroidViewModel {
    private final MutableLiveData<Resource<Boolean>> addContactObservable = new MutableLiveData<>();

    public AddContactViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<Resource<Boolean>> getAddContact() {
        return addContactObservable;
    }

    /**
     * Posts loading, then true once the request is sent, or the IM error.
     */
    public void addContact(String username, String reason) {
        // setValue needs the main thread. The worker posts the result with postValue, so observers
        // still receive it on the main thread.
        addContactObservable.setValue(Resource.loading(null));
        EaseThreadManager.getInstance().runOnIOThread(() -> {
            try {
                // This is a blocking SDK call. A HyphenateException becomes an error Resource that
                // carries the SDK's error code and message.
                EMClient.getInstance().contactManager().addContact(username, reason);
                addContactObservable.postValue(Resource.success(true));
            } catch (HyphenateException e) {
                addContactObservable.postValue(Resource.error(e.getErrorCode(), e.getMessage()));
            }
        });
    }
}
