package com.hyphenate.easeim.common.repositories;

import android.content.Context;

import com.hyphenate.chat.EMClient;
import com.hyphenate.easeim.DemoHelper;
import com.hyphenate.easeim.common.interfaceOrImplement.ResultCallBack;
import com.hyphenate.easeui.manager.EaseThreadManager;

/**
 * Shared parts of the IM repositories: the SDK client, the app context, and running blocking SDK
 * calls off the main thread.
 */
public abstract class BaseEMRepository {

    protected EMClient getClient() {
        return EMClient.getInstance();
    }

    protected Context getContext() {
        return DemoHelper.getInstance().getContext();
    }

    protected void runOnIOThread(Runnable runnable) {
        EaseThreadManager.getInstance().runOnIOThread(runnable);
    }

    protected <T> void success(ResultCallBack<T> callBack, T value) {
        if (callBack != null) {
            callBack.onSuccess(value);
        }
    }

    protected void error(ResultCallBack<?> callBack, int code, String message) {
        if (callBack != null) {
            callBack.onError(code, message);
        }
    }
}
