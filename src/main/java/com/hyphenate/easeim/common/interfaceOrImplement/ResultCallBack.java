package com.hyphenate.easeim.common.interfaceOrImplement;

/**
 * Outcome of a repository call. Either method may be called off the main thread.
 */
public abstract class ResultCallBack<T> {

    public abstract void onSuccess(T value);

    public abstract void onError(int error, String errorMsg);
}
