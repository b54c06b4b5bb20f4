/*
 * Serves the conversation screens through LiveData streams. fetchConversationsFromServer posts
 * loading, fetches conversations from the IM server on the IO thread, then posts an error or the
 * locally stored list as EaseConversationInfo. loadConversationList skips the server and posts the
 * unwrapped conversation objects as a List<Object>, the shape SearchAdapter binds. The delete and
 * read streams are only exposed by this class; nothing here posts to them.
 */
package com.hyphenate.easeim.section.conversation.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.hyphenate.chat.EMClient;
import com.hyphenate.easeim.common.net.Resource;
import com.hyphenate.easeui.manager.EaseThreadManager;
import com.hyphenate.easeui.modules.conversation.EaseConversationListLayout;
import com.hyphenate.easeui.modules.conversation.model.EaseConversationInfo;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the conversation list, either from the local store or first from the IM server.
 */
public class ConversationListViewModel extends AndroidViewModel {
    /**
     * Fields are MutableLiveData but the getters return LiveData, so observers can read and cannot
     * post.
     */
    private final MutableLiveData<Resource<Boolean>> deleteObservable = new MutableLiveData<>();
    private final MutableLiveData<Resource<Boolean>> readObservable = new MutableLiveData<>();
    private final MutableLiveData<Resource<List<EaseConversationInfo>>> conversationInfoObservable = new MutableLiveData<>();
    private final MutableLiveData<Resource<List<Object>>> conversationObservable = new MutableLiveData<>();

    public ConversationListViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<Resource<Boolean>> getDeleteObservable() {
        return deleteObservable;
    }

    public LiveData<Resource<Boolean>> getReadObservable() {
        return readObservable;
    }

    public LiveData<Resource<List<EaseConversationInfo>>> getConversationInfoObservable() {
        return conversationInfoObservable;
    }

    public LiveData<Resource<List<Object>>> getConversationObservable() {
        return conversationObservable;
    }

    /**
     * Fetches the conversations from the IM server (on a first install the local store is empty),
     * then posts the sorted list.
     */
    public void fetchConversationsFromServer() {
        // setValue works only on the main thread, so this method must be called from it; the
        // worker thread below uses postValue instead.
        conversationInfoObservable.setValue(Resource.loading(null));
        EaseThreadManager.getInstance().runOnIOThread(() -> {
            try {
                EMClient.getInstance().chatManager().fetchConversationsFromServer();
            } catch (HyphenateException e) {
                conversationInfoObservable.postValue(Resource.error(e.getErrorCode(), e.getMessage()));
                // Returning here keeps a failed fetch from also posting a success afterwards.
                return;
            }
            // The list is read from the local store after the fetch, so it includes whatever the
            // fetch just stored.
            conversationInfoObservable.postValue(Resource.success(EaseConversationListLayout.loadConversations(getApplication())));
        });
    }

    /**
     * Posts the local conversations (pinned first, then latest message first) as EMConversation
     * objects.
     */
    public void loadConversationList() {
        EaseThreadManager.getInstance().runOnIOThread(() -> {
            List<Object> list = new ArrayList<>();
            for (EaseConversationInfo info : EaseConversationListLayout.loadConversations(getApplication())) {
                // Only the wrapped object is kept; the EaseConversationInfo wrapper is dropped.
                list.add(info.getInfo());
            }
            conversationObservable.postValue(Resource.success(list));
        });
    }
}
