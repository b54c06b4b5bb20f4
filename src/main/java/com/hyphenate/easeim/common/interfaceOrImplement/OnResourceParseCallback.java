package com.hyphenate.easeim.common.interfaceOrImplement;

/**
 * Handles a Resource in BaseActivity.parseResource. On success hideLoading then onSuccess run; on
 * error hideLoading, an error toast unless hideErrorMsg is set, then onError; while loading,
 * onLoading runs.
 */
public abstract class OnResourceParseCallback<T> {
    public boolean hideErrorMsg;

    public OnResourceParseCallback() {
    }

    /**
     * @param hideErrorMsg true to skip the error toast
     */
    public OnResourceParseCallback(boolean hideErrorMsg) {
        this.hideErrorMsg = hideErrorMsg;
    }

    public abstract void onSuccess(T data);

    public void onError(int code, String message) {
    }

    public void onLoading(T data) {
    }

    public void hideLoading() {
    }
}
